/*
 * Opens the search timeline for a user mentioned in the tweet when that mention's detail row is
 * clicked. It searches for @ followed by the mention's screen name, with externalCall set to true.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class MentionSearchTimeLineListener implements OnDetailClickListener {

	MentionSearchTimeLineListener(TweetDetailActivity activity, UserMention userMention) {
		this.activity = activity;
		this.mention = userMention;
	}

	@Override
	public void onDetailClick() {
		Intent intent = new Intent(activity.hostActivity, SearchTimeLineActivity.class);
		// A mention of bob gives the query @bob.
		intent.putExtra("query", "@" + mention.screenName);
		intent.putExtra("externalCall", true);
		activity.startActivityForResult(intent, 0);

	}
	final TweetDetailActivity activity;

	private final UserMention mention;
}
