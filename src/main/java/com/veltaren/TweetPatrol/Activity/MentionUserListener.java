/*
 * Opens the user screen for a mentioned user when the mention's detail row is clicked.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class MentionUserListener implements OnDetailClickListener {

	MentionUserListener(TweetDetailActivity activity, UserMention userMention) {
		this.activity = activity;
		this.mention = userMention;
	}

	@Override
	public void onDetailClick() {

		// A UserRow is built from the mention itself rather than looked up, and is then sent as
		// the userRow extra.
		UserRow userRow = new UserRow(mention);

		Intent intent = new Intent(activity.hostActivity, UserActivity.class);
		intent.putExtra("userRow", userRow);
		activity.startActivityForResult(intent, 0);

	}
	final TweetDetailActivity activity;
	private final UserMention mention;
}
