/*
 * Opens the search timeline for the retweeting user's screen name when its detail row is clicked.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class RetweetMentionSearchListener implements OnDetailClickListener {

	RetweetMentionSearchListener(TweetDetailActivity activity, TweetRow rtTweetRow) {
		this.activity = activity;
		this.tweet = rtTweetRow;
	}
	
	@Override
	public void onDetailClick() {

		Intent intent = new Intent(activity.hostActivity, SearchTimeLineActivity.class);
		// Uses retweetScreenName, not screenName, with a leading @, so carol gives @carol;
		// externalCall is sent as true.
		intent.putExtra("query", "@" + tweet.retweetScreenName);
		intent.putExtra("externalCall", true);
		activity.startActivityForResult(intent, 0);
	}
	
	final TweetDetailActivity activity;

	private final TweetRow tweet;
}
