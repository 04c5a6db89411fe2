/*
 * Holds the content URI and the column list for the AppendedData table, matching the columns
 * DatabaseHelper creates for that table.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class AppendedDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.AppendedData");
	/**
	 * A query using this projection returns its columns in this order, so cursor index 0 is _id
	 * and index 13 is directUrl.
	 */
	public static final String[] projection = {
		_ID,
		"kindKey",
		"tweetId",
		"kind",
		"sequence",
		"userId",
		"profileName",
		"screenName",
		"profileImageUrl",
		"expandedUrl",
		"thumbnailUrl",
		"largeImageUrl",
		"hashtag",
		"directUrl"
	};
}
