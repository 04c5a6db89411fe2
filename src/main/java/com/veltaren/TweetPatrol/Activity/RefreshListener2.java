package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener2 implements com.handmark.pulltorefresh.library.i {
    final UserListActivity activity;

    RefreshListener2(UserListActivity act) {
        super();
        activity = act;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
        AppLog.debug(UserListActivity.TAG5, "onRefresh start");
        activity.loadingLayout.update(false, true);
        activity.startLoad2();
    }
}
