package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener2 implements PullToRefreshBase.OnRefreshListener {
    final UserListActivity activity;

    RefreshListener2(UserListActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AppLog.debug(UserListActivity.TAG5, "onRefresh start");
        activity.actionButtonFragment.setButtonVisible(false, true);
        activity.startLoad();
    }
}
