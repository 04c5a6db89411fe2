/*
 * Passes each pull state and direction of the trend list to the action-button fragment. Starts a
 * trend refresh when the list enters manual refreshing.
 */
package com.veltaren.TweetPatrol.page;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TrendPullEventListener implements PullToRefreshBase.OnPullEventListener {
    final TrendFragment fragment;

    TrendPullEventListener(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        fragment.activity.getActionButtonFragment().onPullStateChanged(state, direction);
        // PullToRefresh 2.1.1's setRefreshing() doesn't call the OnRefreshListener, so the refresh starts here
        if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
            // Each manual refresh builds a new TrendRefreshListener for the same fragment.
            new TrendRefreshListener(fragment).onRefresh(refreshView);
        }
    }
}
