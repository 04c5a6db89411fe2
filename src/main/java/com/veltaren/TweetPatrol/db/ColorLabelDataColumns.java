/*
 * Holds the content URI and projection for the ColorLabelData table, which pairs a userId with a
 * colorId, matching DatabaseHelper's columns.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class ColorLabelDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.ColorLabelData");
	public static final String[] projection = {
		_ID,
		"userId",
		"colorId"
	};
}
