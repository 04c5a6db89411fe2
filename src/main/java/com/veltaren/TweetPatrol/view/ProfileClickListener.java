/*
 * Opens a user's profile screen: on click it logs a debug line, then starts UserActivity from the
 * TweetLinear's activity with the UserRow as the userRow extra, started for a result with request
 * code 0.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;

class ProfileClickListener   implements View.OnClickListener {
	final TweetLinear tweetLinear;

	private final UserRow userRow;
	

	ProfileClickListener(TweetLinear tweetLinear, UserRow userRow) {
		this.tweetLinear = tweetLinear;
	
		this.userRow = userRow;
	}

	public void onClick(View v) {
		AppLog.debug(this.tweetLinear.tag, "profileImageURL.onClick");
		Intent intent = new Intent(this.tweetLinear.activity, UserActivity.class);
		intent.putExtra("userRow", this.userRow);
		this.tweetLinear.activity.startActivityForResult(intent, 0);
	}
}
