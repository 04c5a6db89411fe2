/*
 * Background task that posts a tweet for the composer activity and reports the outcome.
 * doInBackground hands off to postTweet, which builds a status update from the text plus the
 * optional reply target, location and image, and sends it. When the post succeeds, postTweet also
 * records mentioned users and hashtags as suggestions. finishTask then either shows a success
 * message, sets result code 3 and closes the composer, or shows an error and leaves the composer
 * open.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.provider.SearchRecentSuggestions;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.HashTagEntity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.db.SuggestData;
import com.veltaren.TweetPatrol.task.ProgressTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import twitter4j.GeoLocation;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.TwitterException;

class TweetPostTask extends ProgressTask {
	
	/**
	 * Post Tweet
	 */
	public TweetPostTask(TweetActivity activity, Context context, String tweet) {
		super(context);
		this.text = tweet;
		this.activity = activity;
	}

	/**
	 * Posts the tweet with the optional reply target, location and image,
	 * then stores mentioned users and hashtags as search suggestions.
	 */
	protected Boolean postTweet(Void... args) {
		AppLog.debug(TweetActivity.TAG, "doInBackground start");

		boolean isSuccess = false;
		
		// A fresh client is fetched for the composer's screen name and stored on the activity
		// before posting.
		activity.twitter = TwitterClients.getTwitterInstance(activity.hostActivity, activity.screenName);
		
		twitter4j.Status twStatus = null;
		try {
			StatusUpdate statusUpdate = new StatusUpdate(text); 

			// When the composer holds a tweet row, this post becomes a reply to that tweet.
			if (activity.tweetRow != null) {
				statusUpdate.setInReplyToStatusId(activity.tweetRow.tweetId);
			}
			// Location is attached only when both coordinates are non-zero, so latitude 0 with
			// longitude 10 sends no location.
			if (activity.latitude != 0 && activity.longitude != 0) {
				GeoLocation location = new GeoLocation(activity.latitude, activity.longitude);
				AppLog.debug(TweetActivity.TAG, "geo=" + location);
				statusUpdate.setDisplayCoordinates(true);
				statusUpdate.setLocation(location);
			}
			// When an image path is set, that file is uploaded as media.
			if (null != activity.imagePath) {
				File file = new File(activity.imagePath);
				statusUpdate.setMedia(file);
			}
			
			twStatus = activity.twitter.updateStatus(statusUpdate);

			isSuccess = true;
		} catch (TwitterException e) {
			// Errors go to the app's handler with one extra rule that maps status 403 to the
			// duplicate-tweet message; isSuccess stays false.
			ArrayList<ErrorRule> rules = new ArrayList<ErrorRule>();
			ErrorRule duplicateTweet = new ErrorRule();
			duplicateTweet.statusCode = 403;
			duplicateTweet.statusMessage = activity.getString(R.string.tweet_duplicate);
			rules.add(duplicateTweet);
			activity.app.handleTwitterErrorWithRules(e, rules);
			e.printStackTrace();
		}
		
		// twStatus is non-null only after updateStatus has returned, so suggestions are recorded
		// only for tweets that were posted.
		if(twStatus != null) {
			String keyStr = "!HOME" + ":" + String.valueOf(activity.screenName);
			
			// The row is keyed under the home kind for this screen name, so alice gives
			// !HOME:alice.
			TweetRow twRow = new TweetRow(twStatus, keyStr, activity.screenName, activity.app, true);
			
			HashMap hashMap = new HashMap();
			
			twRow.setAppended(twStatus, activity.app, hashMap);

			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity.hostActivity,
					"com.veltaren.TweetPatrol.search", 1);
			
			for (UserMention userMention : twRow.userMentions) {

				// Mentions carrying the poster's own user id are skipped.
				if (userMention.userId != twRow.userId) {
					SuggestData sqlData = new SuggestData(3, userMention.screenName);
					TweetDataStore.touchSuggest(activity.hostActivity, sqlData);
				}
			}
			
			for (HashTagEntity entity : twRow.hashTags) {
				// Hashtags are saved as recent search queries with a leading #.
				suggestions.saveRecentQuery("#"
						+ entity.hashtag, null);
			}
		}
		
		return isSuccess;
	}

	@Override
	protected void finishTask(Boolean isSucsess) {
		AppLog.debug(TweetActivity.TAG, "onPostExecute start");
		
		super.finishTask(isSucsess);

		if (isSucsess) {
			activity.showMessageRes(R.string.tweet_success);
			activity.setResult(3);
			activity.finish();
		} else {
			activity.showMessageRes(R.string.tweet_error);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return postTweet((Void[]) params);
	}

	private String text;
	
	final TweetActivity activity;

}
