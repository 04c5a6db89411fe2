/*
 * Forwards each pull state change to the action buttons, and on a manual refresh starts a load
 * through a new TimeLineRefreshListener.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TimeLinePullEventListener implements PullToRefreshBase.OnPullEventListener {
	final BaseTimeLineActivity activity;

	TimeLinePullEventListener(BaseTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
		activity.actionButtonFragment.onPullStateChanged(state, mode);
		// PullToRefresh 2.1.1のsetRefreshing()はOnRefreshListenerを呼ばないので、ここで読込を始める
		if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
			// A fresh listener is built each time because it holds nothing beyond the activity.
			new TimeLineRefreshListener(activity).onRefresh(refreshView);
		}
	}
}
