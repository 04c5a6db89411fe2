/*
 * Applies the account picked in the user picker to TweetActivity by storing the row as
 * postingUser, its userId as screenName, and a Twitter client for that id.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

/**
 * ユーザ選択画面でユーザクリック時の処理
 */
class TweetUserSelectListener implements UserRowListener {
	
	final TweetActivity activity;
	
	TweetUserSelectListener(TweetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserSelected(UserRow row) {
		activity.postingUser = row;
		activity.screenName = row.userId;
		activity.twitter = TwitterClients.getTwitterInstance(activity.hostActivity, activity.screenName);
	}
}
