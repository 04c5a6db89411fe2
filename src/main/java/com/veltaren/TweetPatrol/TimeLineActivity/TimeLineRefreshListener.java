/*
 * Starts a timeline load when the list is refreshed. It stamps the last-updated label with the
 * current date and time, hides the action buttons, clears the image cache, and then runs the
 * activity's newer or older task.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TimeLineRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final BaseTimeLineActivity activity;

	TimeLineRefreshListener(BaseTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		AppLog.debug(activity.logTag, "onRefresh start");
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// The buttons come back when the task's updateList calls setButtonVisible(true, true).
		activity.actionButtonFragment.setButtonVisible(false, true);
		activity.app.cleanImageCache();
		TimeLineLoadTask task;
		// setRefreshing()による読込(更新ボタン、ツイート送信後など)は新着
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START
				|| refreshView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
			AppLog.debug(activity.logTag, "LoadTimeLineWeb start LOAD_NEW_ARRIVALS");
			task = activity.createNewerTask();
		} else {
			AppLog.debug(activity.logTag, "LoadTimeLineWeb start LOAD_PAST");
			task = activity.createOlderTask();
		}
		// On Honeycomb and later, the thread pool executor keeps this load from waiting behind
		// other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}
}
