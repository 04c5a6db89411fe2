/*
 * Opens the tweet's client developer address in whatever app handles ACTION_VIEW for that URI when
 * the detail row this listener is attached to is clicked on the tweet detail screen.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.net.Uri;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ClientOpenListener implements OnDetailClickListener {

	ClientOpenListener(TweetDetailActivity activity, TweetRow tweetRow) {
		this.activity = activity;
		this.tweet = tweetRow;
	}

	@Override
	public void onDetailClick() {

		Uri uri = Uri.parse(tweet.clientDeveloper);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);

	}
	
	final TweetDetailActivity activity;
	private final TweetRow tweet;
}
