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
	}
}
