/*
 * Switches the mentions screen to another account. When a different user row is picked, the
 * listener clears the shown tweets and the adapter's loading state, points the activity's stream
 * key and Twitter client at that account, and then reloads the stream.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.TwitterClients;

/*
 * アカウントを切り替えたら、そのアカウントへのメンションを表示する
 */
class MentionsSelectListener implements UserRowListener {
	final MentionsTimeLineActivity activity;

	MentionsSelectListener(MentionsTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserSelected(UserRow row) {
		// Picking the account that is already shown does nothing, so the list is not cleared or
		// reloaded.
		if (activity.currentUserId != row.userId) {
			activity.tweetRows.clear();
			activity.adapter.reset();
			activity.currentUserId = row.userId;
			activity.userRow = row;
			activity.streamKey = "!MENTIONS:" + row.userId;
			activity.twitter = TwitterClients.getTwitterInstance(activity, row.userId);
			activity.loadStream(activity.streamKey, true);
		}
	}
}
