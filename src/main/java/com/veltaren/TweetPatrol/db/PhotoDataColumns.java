/*
 * Holds the content URI and projection for the PhotoData table; directUrl and favorite are the
 * columns added by later schema versions.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class PhotoDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.PhotoData");
	public static final String[] projection = {
		_ID,
		"tweetId",
		"userId",
		"screenName",
		"sequence",
		"thumbnailUrl",
		"largeImageUrl",
		"directUrl",
		"favorite"
	};
}
