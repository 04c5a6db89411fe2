/*
 * Records the account picked in the create-list dialog on ListPatrolFragment and replaces the
 * fragment's twitter client with one for that account.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

class UserSelectedListener implements UserRowListener {
	final ListPatrolFragment owner;

	UserSelectedListener(ListPatrolFragment o) {
		owner = o;
	}

	@Override
	public void onUserSelected(UserRow row) {
		owner.selectedUserId = row.userId;
		owner.twitter = TwitterClients.getTwitterInstance(owner.activity,
				owner.selectedUserId);
	}
}
