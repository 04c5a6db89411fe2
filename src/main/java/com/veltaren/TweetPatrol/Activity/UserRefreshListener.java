package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Reloads the shown user's data on pull-to-refresh.
 */
class UserRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final UserActivity activity;

	UserRefreshListener(UserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		AppLog.debug(UserActivity.TAG, "onRefresh start extraScreenName="
				+ activity.userRow.screenName);

		// Add the task to the AsyncTask Thread Pool in order to
		// parallelize it. Android 3.0+ only
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// honeycomb
			new UserDataLoader(activity, activity.hostActivity,
					activity.userRow.userId, activity.userRow.screenName)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

		} else {
			// Launch the task the normal way.
			// It will be executed thread by thread (serially).
			new UserDataLoader(activity, activity.hostActivity,
					activity.userRow.userId, activity.userRow.screenName)
					.execute(new Void[0]);
		}

	}
}
