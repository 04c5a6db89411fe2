/*
 * Plain view click listener that opens the photo screen for a tweet. It passes the whole tweet row
 * as the tweetRow extra and starts the screen for a result with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Row.TweetRow;

/**
 * Open PhotoActivity
 */
class PhotoOpenListener implements View.OnClickListener {
	
	PhotoOpenListener(TweetDetailActivity parent, TweetRow tweetRow) {
		this.activity = parent;
		this.tweet = tweetRow;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity.hostActivity, PhotoActivity.class);
		intent.putExtra("tweetRow", tweet);
		activity.startActivityForResult(intent, 0);
	}
	
	final TweetDetailActivity activity;
	private final TweetRow tweet;
}
