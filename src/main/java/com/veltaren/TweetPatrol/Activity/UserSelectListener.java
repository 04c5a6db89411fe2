/*
 * When a different account is picked, switches the activity to it. It stores the account's userId
 * as accountId, builds a matching Twitter client and passes the refresh icon id to
 * onActionSelected. Picking the current account does nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

class UserSelectListener implements UserRowListener {
	final UserListListActivity activity;
    UserSelectListener(UserListListActivity activity) {
    	this.activity = activity;
	}

	@Override
	public void onUserSelected(UserRow row) {
        if (this.activity.accountId != row.userId) {
            this.activity.accountId = row.userId;
            this.activity.twitter = TwitterClients.getTwitterInstance(this.activity.hostActivity, this.activity.accountId);
            this.activity.onActionSelected(R.drawable.ic_menu_refresh);
        }
    }
}
