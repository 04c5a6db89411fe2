/*
 * Detail-click handler on the user screen that opens the direct message activity for the shown
 * user, passing its id as the userId extra and starting it for a result with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class DirectMessageClickListener implements OnDetailClickListener {

	final UserActivity activity;

	DirectMessageClickListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetailClick() {

		AppLog.debug(UserActivity.TAG, "onDetailClicked start");

		Intent intent = new Intent(activity.hostActivity, DmActivity.class);
		intent.putExtra("userId", activity.userRow.userId);
		activity.startActivityForResult(intent, 0);
	}
}
