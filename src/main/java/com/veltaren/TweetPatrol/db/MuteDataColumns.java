/*
 * Holds the content URI and projection for the MuteData table, which keeps per-userId tweet and
 * retweet values.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class MuteDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.MuteData");
	public static final String[] projection = {
		_ID,
		"userId",
		"tweet",
		"retweet"
	};
}
