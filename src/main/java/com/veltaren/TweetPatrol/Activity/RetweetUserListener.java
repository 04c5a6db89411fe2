/*
 * Opens the user screen for the retweeting user. It first looks the user up in the app by id. When
 * that lookup finds nothing, it builds a minimal user row from the retweet fields on the tweet.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class RetweetUserListener implements OnDetailClickListener {
	
	RetweetUserListener(TweetDetailActivity activity, TweetRow tweetRow) {
		this.activity = activity;
		this.tweet = tweetRow;
	}

	@Override
	public void onDetailClick() {

		UserRow userRow;

		userRow = activity.app.findUserRowById(tweet.retweetUserId);
		
		// The fallback row is marked as neither the account's own user nor patrolled. It carries
		// only the id, the screen and profile names, and the image URL.
		if (null == userRow) {

			userRow = new UserRow();

			userRow.userId = tweet.retweetUserId;
			userRow.screenName = tweet.retweetScreenName;
			userRow.profileName = tweet.retweetProfileName;
			userRow.profileImageUrl = tweet.retweetProfileImageURL;
			userRow.isMyAcount = false;
			userRow.isPatrol = false;
		}

		Intent intent = new Intent(activity.hostActivity, UserActivity.class);
		intent.putExtra("userRow", userRow);
		activity.startActivityForResult(intent, 0);

	}
	
	final TweetDetailActivity activity;

	private final TweetRow tweet;
}
