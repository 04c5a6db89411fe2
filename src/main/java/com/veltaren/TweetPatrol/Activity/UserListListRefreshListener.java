/*
 * Starts a reload of the lists. It hides the action button through setButtonVisible(false, true)
 * and then calls the activity's loadList; the base argument is unused.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserListListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final UserListListActivity activity;

    UserListListRefreshListener(UserListListActivity activity) {
    	this.activity=activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase base) {
        AppLog.debug(UserListListActivity.LISTS_TAG, "onRefresh start");
        activity.actionButtonFragment.setButtonVisible(false, true);
        activity.loadList();
    }
}
