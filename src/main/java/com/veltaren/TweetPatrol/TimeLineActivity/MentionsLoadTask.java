/*
 * Loads one page of the account's mentions in the background. It uses the client for params.userId
 * with buildPaging, converts the statuses with convertStatuses, and stores them under params.key
 * when conversion returns rows. handleResult then updates the list.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

class MentionsLoadTask extends TimeLineLoadTask {
	private final String TAG = MentionsTimeLineActivity.TAG + "#" + MentionsLoadTask.class.getSimpleName();
	final MentionsTimeLineActivity activity;

	MentionsLoadTask(MentionsTimeLineActivity activity, TimeLineParams params) {
		super(params);
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... p) {
		AppLog.debug(TAG, "doInBackground start");
		List statuses = null;
		Twitter twitter = TwitterClients.getTwitterInstance(activity, params.userId);
		try {
			// A failed call is reported through app.handleTwitterError and leaves statuses null,
			// which convertStatuses then receives.
			statuses = twitter.getMentionsTimeline(buildPaging());
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}
		ArrayList rows = convertStatuses(statuses, twitter);
		// Stores only a non-null result; the same value is returned either way.
		if (rows != null) {
			TweetDataStore.storeTweetRows(activity, rows, params.key);
		}
		return rows;
	}

	@Override
	protected void handleResult(ArrayList rows) {
		super.handleResult(rows);
		updateList();
	}
}
