/*
 * Forwards every pull-to-refresh state change on the user list to the action button fragment. When
 * the list enters manual refreshing, it starts a load through a UserListRefreshListener.
 */
package com.veltaren.TweetPatrol.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class StateChangeListener implements PullToRefreshBase.OnPullEventListener {
    final UserListActivity activity;

    StateChangeListener(UserListActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, State state, Mode mode) {
        activity.actionButtonFragment.onPullStateChanged(state, mode);
        // PullToRefresh 2.1.1's setRefreshing() does not call the OnRefreshListener: start the load here
        if (state == State.MANUAL_REFRESHING) {
            // A new listener is built for each such event; it holds only the activity, so nothing
            // is lost between events.
            new UserListRefreshListener(activity).onRefresh(refreshView);
        }
    }
}
