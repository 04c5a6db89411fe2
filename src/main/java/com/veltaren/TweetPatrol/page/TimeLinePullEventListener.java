package com.veltaren.TweetPatrol.page;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase$Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase$State;

class TimeLinePullEventListener implements com.handmark.pulltorefresh.library.h {
    final BaseTimeLineFragment fragment;

    TimeLinePullEventListener(BaseTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase refreshView, PullToRefreshBase$State pullEvent, PullToRefreshBase$Mode mode) {
        fragment.activity.actionButtonFragment.onPullStateChanged(pullEvent, mode);
    }

}
