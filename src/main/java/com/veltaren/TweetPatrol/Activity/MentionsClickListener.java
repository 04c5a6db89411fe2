/*
 * Detail-click handler on the user screen that opens the mentions timeline, passing the whole
 * userRow as an extra and starting it for a result with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class MentionsClickListener implements OnDetailClickListener {

	final UserActivity activity;

	MentionsClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetailClick() {

		AppLog.debug(UserActivity.TAG, "onDetailClicked start");
		Intent intent = new Intent(activity.hostActivity,
				MentionsTimeLineActivity.class);
		intent.putExtra("userRow", activity.userRow);

		activity.startActivityForResult(intent, 0);
	}
}
