/*
 * Opens the user list screen for a tweet when its detail row is clicked. It sends the tweet row
 * and mode value 5 as extras and starts the screen for a result with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class UserListListener implements OnDetailClickListener {

	UserListListener(TweetDetailActivity activity, TweetRow tweetRow) {
		this.activity = activity;
		this.tweet = tweetRow;
	}

	@Override
	public void onDetailClick() {

		Intent intent = new Intent(activity.hostActivity, UserListActivity.class);
		intent.putExtra("tweetRow", tweet);
		intent.putExtra("mode", 5);

		activity.startActivityForResult(intent, 0);

	}
	
	final TweetDetailActivity activity;
	private final TweetRow tweet;
}
