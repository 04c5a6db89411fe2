/*
 * Starts a new user list load on refresh. It hides the action buttons, which UserListLoader shows
 * again when the page arrives, then calls the activity's startLoad.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final UserListActivity activity;

    UserListRefreshListener(UserListActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AppLog.debug(UserListActivity.USER_LIST_TAG, "onRefresh start");
        activity.actionButtonFragment.setButtonVisible(false, true);
        activity.startLoad();
    }
}
