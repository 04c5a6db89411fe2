package com.veltaren.TweetPatrol.page;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

class TimeLinePullEventListener implements PullToRefreshBase.OnPullEventListener {
    final BaseTimeLineFragment fragment;

    TimeLinePullEventListener(BaseTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State pullEvent, PullToRefreshBase.Mode mode) {
        fragment.activity.actionButtonFragment.onPullStateChanged(pullEvent, mode);
        // PullToRefresh 2.1.1のsetRefreshing()はOnRefreshListenerを呼ばないので、ここで読込を始める
        if (pullEvent == PullToRefreshBase.State.MANUAL_REFRESHING) {
            new TimeLineRefreshListener(fragment).onRefresh(refreshView);
        }
    }

}
