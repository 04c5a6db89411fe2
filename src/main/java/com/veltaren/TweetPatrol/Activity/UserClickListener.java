/*
 * Opens the user screen for a given user row when its detail row is clicked. It passes the row as
 * the userRow extra and starts the screen for a result with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class UserClickListener implements OnDetailClickListener {
	
	UserClickListener(TweetDetailActivity activity, UserRow userRow) {
		this.activity = activity;
		this.user = userRow;
	}

	@Override
	public void onDetailClick() {

		Intent intent = new Intent(activity.hostActivity, UserActivity.class);
		intent.putExtra("userRow", user);
		activity.startActivityForResult(intent, 0);

	}
	
	final TweetDetailActivity activity;
	private final UserRow user;
}
