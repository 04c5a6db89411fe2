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
    }

}
