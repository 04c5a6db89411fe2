/*
 * Holds the content URI and projection for the FollowingData table, which links an account's user
 * id and screen name to a followed user.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class FollowingDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.FollowingData");
	public static final String[] projection = {
		_ID,
		"acountUserId",
		"acountScreenName",
		"followingUserId",
		"followingScreenName"
	};
}
