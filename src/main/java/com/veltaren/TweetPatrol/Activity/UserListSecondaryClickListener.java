/*
 * Works like the plain user list click handler except that it passes mode 1: it opens the user
 * list activity for the row given at construction and starts it for a result with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class UserListSecondaryClickListener implements OnDetailClickListener {

	final UserActivity activity;

	private final UserRow row;

	UserListSecondaryClickListener(UserActivity activity, final UserRow row) {
		this.activity = activity;
		this.row = row;
	}

	@Override
	public void onDetailClick() {

		AppLog.debug(UserActivity.TAG, "onDetailClicked start");
		Intent intent = new Intent(activity.hostActivity,
				UserListActivity.class);
		intent.putExtra("userRow", row);
		intent.putExtra("mode", 1);
		activity.startActivityForResult(intent, 0);
		
	}
}
