/*
 * Holds the content URI and projection for the ColumnPageData table; DatabaseHelper stores
 * pageEnabled as text, while the other page fields are integers.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class ColumnPageDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.ColumnPageData");
	public static final String[] projection = {
		_ID,
		"pageIndex",
		"pageKind",
		"pageTitle",
		"pageEnabled"
	};
}
