/*
 * Asks the stream start activity to begin a stream for the tweet's author. It sends service value
 * 1 and the author's screen name, with no prefix, as the query.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class StreamStartListener implements OnDetailClickListener {

	StreamStartListener(TweetDetailActivity activity, TweetRow tweetRow) {
		this.activity = activity;
		this.tweet = tweetRow;
	}
	
	@Override
	public void onDetailClick() {

		Intent intent = new Intent(activity.hostActivity, StreamStartRequestActivity.class);
		intent.putExtra("service", 1);
		intent.putExtra("query", tweet.screenName);

		// Request code 0, the same as the other launchers here.
		activity.startActivityForResult(intent, 0);
	}
	
	final TweetDetailActivity activity;

	private final TweetRow tweet;
}
