/*
 * Holds the content URI and projection for the KeyWordData table; the capitalised KeyWord column
 * name matches the one DatabaseHelper declares.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class KeyWordDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.KeyWordData");
	public static final String[] projection = {
		_ID,
		"KeyWord",
		"includeRetweet",
		"selectLang",
		"acountUserId",
		"notify",
		"newArrivalTweet"
	};
}
