/*
 * Confirmation callback that restarts the main screen whatever the answer: it finishes the host
 * activity and then starts a new TweetPatrolActivity, ignoring the confirmed flag.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;
import com.veltaren.TweetPatrol.util.AppLog;

class TweetPatrolRestarter implements ConfirmResultListener {

	final TweetPatrolActivity activity;

	TweetPatrolRestarter(TweetPatrolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed(boolean confirmed) {
		AppLog.debug(TweetPatrolActivity.TAG, "onSelect!!");

		// 終了
		activity.hostActivity.finish();
		// 再起動
		Intent intent = new Intent(activity.hostActivity,
				TweetPatrolActivity.class);
		activity.hostActivity.startActivity(intent);

	}

}
