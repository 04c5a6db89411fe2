/*
 * Starts a background RefreshUserListTask for the list page, first calling setButtonVisible(false,
 * true) on the action buttons. The pull-to-refresh view calls it on user pulls, and
 * ListPullEventListener calls it for MANUAL_REFRESHING states.
 */
package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final ListPatrolFragment owner;

	ListRefreshListener(ListPatrolFragment o) {
		owner = o;
	}

	@Override
	public void onRefresh(PullToRefreshBase pulltorefreshbase) {
		AppLog.debug(ListPatrolFragment.TAG, "onRefresh start");
		owner.activity.getActionButtonFragment().setButtonVisible(false, true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new RefreshUserListTask(owner,
					owner.activity).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new RefreshUserListTask(owner,
					owner.activity).execute(new Void[0]);
		}
	}
}
