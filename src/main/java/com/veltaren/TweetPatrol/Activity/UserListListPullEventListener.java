/*
 * Forwards every pull-state change to the action button fragment. When the state becomes
 * MANUAL_REFRESHING, it runs a fresh UserListListRefreshListener, so a programmatic refresh also
 * hides the button and reloads the lists.
 */
package com.veltaren.TweetPatrol.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserListListPullEventListener implements PullToRefreshBase.OnPullEventListener {
    final UserListListActivity activity;

    UserListListPullEventListener(UserListListActivity activity) {
    	this.activity=activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
		activity.actionButtonFragment.onPullStateChanged(state, mode);
		// PullToRefresh 2.1.1's setRefreshing() does not call the OnRefreshListener: start the load here
		if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
			new UserListListRefreshListener(activity).onRefresh(pullToRefreshBase);
		}
    }
}
