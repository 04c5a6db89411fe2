/*
 * Applies the sender chosen in the user picker to SendDmActivity. The row's userId is stored in
 * the activity's screenName field and used at once to get a matching Twitter client.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

/**
 * 送信元選択行のクリックイベント処理
 * 選択されたユーザを取得しActivityに反映
 */
class SendDmUserSelectListener implements UserRowListener {
	
	final SendDmActivity activity;
	
	SendDmUserSelectListener(SendDmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserSelected(UserRow row) {
		activity.screenName = row.userId;
		activity.twitter = TwitterClients.getTwitterInstance(activity.hostActivity, activity.screenName);
	}

}
