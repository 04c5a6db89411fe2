/*
 * Logs the tap under the owner's tag, then starts UserActivity from the owner's activity with
 * request code 0. The whole UserRow goes in as the "userRow" extra, so UserRow must be a type that
 * putExtra accepts.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * Opens the profile of the user shown in the row.
 */
class UserProfileClickListener implements View.OnClickListener {
	final UserLinear owner;
	private final UserRow row;

	UserProfileClickListener(UserLinear owner, UserRow row) {
		this.owner = owner;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(owner.tag, "profileImageArea.onClick");
		Intent intent = new Intent(owner.activity, UserActivity.class);
		intent.putExtra("userRow", row);
		owner.activity.startActivityForResult(intent, 0);
	}
}
