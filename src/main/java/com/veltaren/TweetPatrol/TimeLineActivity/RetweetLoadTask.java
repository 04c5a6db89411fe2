/*
 * Loads the account's own tweets that others retweeted, using the base class's paging for the
 * current load mode, and turns them into rows without writing them to the cache. On completion,
 * the base class merges the rows and updateList redraws the list.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/*
 * リツイートされた自分のツイートを読む(キャッシュしない)
 */
class RetweetLoadTask extends TimeLineLoadTask {
	private final String TAG = RetweetLoadTask.class.getSimpleName();
	final RetweetTimeLineActivity activity;

	RetweetLoadTask(RetweetTimeLineActivity activity, TimeLineParams params) {
		super(params);
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... p) {
		AppLog.debug(TAG, "doInBackground start");
		List statuses = null;
		Twitter twitter = TwitterClients.getTwitterInstance(activity, params.userId);
		try {
			statuses = twitter.getRetweetsOfMe(buildPaging());
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}
		return convertStatuses(statuses, twitter);
	}

	@Override
	protected void handleResult(ArrayList rows) {
		// The merge must run before updateList so that the redraw sees the new rows.
		super.handleResult(rows);
		updateList();
	}
}
