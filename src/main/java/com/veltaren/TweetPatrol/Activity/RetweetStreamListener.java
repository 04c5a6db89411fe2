/*
 * Asks the stream start activity to begin a stream for the retweeting user. It sends service value
 * 1 and the retweet screen name as the query.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class RetweetStreamListener implements OnDetailClickListener {

	RetweetStreamListener(TweetDetailActivity activity, TweetRow rtTweetRow) {
		this.activity = activity;
		this.tweet = rtTweetRow;
	}
	
	@Override
	public void onDetailClick() {

		Intent intent = new Intent(activity.hostActivity, StreamStartRequestActivity.class);
		intent.putExtra("service", 1);
		// Unlike the hashtag stream launcher, this one adds no prefix to the query.
		intent.putExtra("query", tweet.retweetScreenName);

		activity.startActivityForResult(intent, 0);
	}
	
	final TweetDetailActivity activity;
	private final TweetRow tweet;
}
