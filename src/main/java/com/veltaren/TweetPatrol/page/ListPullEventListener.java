/*
 * Passes each pull state and mode of the list view to the action button fragment. It also starts a
 * list refresh itself when the state becomes MANUAL_REFRESHING.
 */
package com.veltaren.TweetPatrol.page;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListPullEventListener implements
		PullToRefreshBase.OnPullEventListener {
	final ListPatrolFragment owner;

	ListPullEventListener(ListPatrolFragment o) {
		owner = o;
	}

	@Override
	public void onPullEvent(PullToRefreshBase pulltorefreshbase, PullToRefreshBase.State state,
			PullToRefreshBase.Mode mode) {
		owner.activity.getActionButtonFragment().onPullStateChanged(state, mode);
		// PullToRefresh 2.1.1's setRefreshing() does not call the OnRefreshListener: start the load here
		if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
			new ListRefreshListener(owner).onRefresh(pulltorefreshbase);
		}
	}
}
