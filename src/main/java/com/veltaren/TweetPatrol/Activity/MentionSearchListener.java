/*
 * Opens the search timeline for the tweet author's screen name when its detail row is clicked.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class MentionSearchListener implements OnDetailClickListener {

	MentionSearchListener(TweetDetailActivity activity, TweetRow tweetRow) {
		this.activity = activity;
		this.tweet = tweetRow;
	}
	
	@Override
	public void onDetailClick() {
				
		Intent intent = new Intent(activity.hostActivity, SearchTimeLineActivity.class);
		// The query is the screen name with a leading @, so alice gives @alice, and externalCall
		// is sent as true.
		intent.putExtra("query", "@" + tweet.screenName);
		intent.putExtra("externalCall", true);
		activity.startActivityForResult(intent, 0);

	}
	
	final TweetDetailActivity activity;

	private final TweetRow tweet;
}
