package com.veltaren.TweetPatrol.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class StateChangeListener implements com.handmark.pulltorefresh.library.h {
    final UserListActivity activity;

    StateChangeListener(UserListActivity act) {
        super();
        activity = act;
    }

    @Override
    public void a(PullToRefreshBase refreshView, State state, Mode mode) {
        activity.loadingLayout.onPullEvent(state, mode);
    }
}
