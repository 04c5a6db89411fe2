/*
 * Holds the content URI and projection for the GroupData table, where each row ties one user's
 * profile fields to a groupId and groupName.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class GroupDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.GroupData");
	public static final String[] projection = {
		_ID,
		"groupId",
		"groupName",
		"userId",
		"profileName",
		"screenName",
		"profileImageUrl"
	};
}
