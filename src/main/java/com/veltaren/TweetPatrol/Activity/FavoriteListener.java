/*
 * Keeps local storage and the activity's result in step with a tweet's favorite state. Setting a
 * favorite marks the activity's tweet, stores it under a per-account favorite key and returns
 * result code 5. Clearing a favorite deletes the tweet from that key, rewrites its stored tweet
 * data and returns result code 6. Both paths put the updated tweet in the tweet_row extra.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.view.OnFavoriteStatusChangeListener;

import java.util.ArrayList;

class FavoriteListener implements OnFavoriteStatusChangeListener {

	FavoriteListener(TweetDetailActivity activity, TweetRow tweetRow) {
		this.activity = activity;
		this.tweet = tweetRow;
	}

	@Override
	public void onFavoriteStatusChanged(long tweetId, boolean isSet) {

		if (isSet) {
			// The key joins the favorite kind with the account user id, so account 42 gives
			// !FAVORITE:42.
			String keyStr = "!FAVORITE" + ":" + String.valueOf(activity.accountUserId);

			activity.tweetRow.isFavorited = true;

			ArrayList<TweetRow> tweets = new ArrayList<TweetRow>();
			tweets.add(activity.tweetRow);

			TweetDataStore.storeTweetRows(activity.hostActivity, tweets, keyStr);

			Intent intent = new Intent();
			intent.putExtra("tweet_row", activity.tweetRow);

			activity.setResult(5, intent);

		} else {
			String keyStr = "!FAVORITE" + ":" + String.valueOf(activity.accountUserId);

			TweetDataStore.deleteTweetDataByKindAndId(activity.hostActivity, keyStr, tweet.tweetId);

			activity.tweetRow.isFavorited = false;

			TweetDataStore.updateTweetData(activity.hostActivity, activity.tweetRow.putTweetData());

			Intent intent = new Intent();
			intent.putExtra("tweet_row", activity.tweetRow);

			activity.setResult(6, intent);
		}

	}
	
	final TweetDetailActivity activity;
	private final TweetRow tweet;
}
