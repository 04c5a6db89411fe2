/*
 * Logs the tap, then starts TimeLineActivity from the owner's activity with the row as "userRow",
 * with request code 0. Every start is marked with "externalCall" set to true.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

/**
 * Opens the timeline of the user shown in the row.
 */
class UserRowTimelineClickListener implements View.OnClickListener {
	final UserLinear owner;
	private final UserRow row;

	UserRowTimelineClickListener(UserLinear owner, UserRow row) {
		this.owner = owner;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(owner.tag, "userLine.onClick");
		Intent intent = new Intent(owner.activity, TimeLineActivity.class);
		intent.putExtra("userRow", row);
		// isMine is put only when TwitterClients holds an access token for the row's user id.
		// Otherwise the extra is left out rather than set to false.
		if (TwitterClients.hasAccessToken(row.userId)) {
			intent.putExtra("isMine", true);
		}
		intent.putExtra("externalCall", true);
		owner.activity.startActivityForResult(intent, 0);
	}
}
