/*
 * Holds the content URI and projection for the NotificationData table, which pairs each kindKey
 * with a notifyTime.
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class NotificationDataColumns implements BaseColumns {
	public static final Uri contentUri = Uri.parse("content://com.veltaren.TweetPatrol.NotificationData");
	public static final String[] projection = {
		_ID,
		"kindKey",
		"notifyTime"
	};
}
