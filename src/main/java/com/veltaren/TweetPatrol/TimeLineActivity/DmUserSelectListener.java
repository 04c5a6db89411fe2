/*
 * Reloads the DM timeline when another account is picked. It clears the rows and adapter, then
 * points currentUserId, partnerRow, streamKey "!DM:<id>" and the Twitter client at that account.
 * Finally it refreshes the stream.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

/*
 * アカウントを切り替えたら、そのアカウントのDMを表示する
 */
class DmUserSelectListener implements UserRowListener {
	final DmActivity activity;

	DmUserSelectListener(DmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserSelected(UserRow row) {
		// Picking the account already shown does nothing.
		if (activity.currentUserId != row.userId) {
			activity.tweetRows.clear();
			activity.adapter.reset();
			activity.currentUserId = row.userId;
			activity.partnerRow = row;
			activity.streamKey = "!DM:" + row.userId;
			activity.twitter = TwitterClients.getTwitterInstance(activity, row.userId);
			activity.loadStream(activity.streamKey, true);
		}
	}
}
