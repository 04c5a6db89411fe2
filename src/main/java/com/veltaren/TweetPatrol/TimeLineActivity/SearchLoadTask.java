/*
 * Runs a keyword search for the search timeline. The query is built from the keyword data, with
 * optional retweet exclusion and device language, and is bounded by tweet ids according to the
 * load mode. On the background thread, the results are converted to rows and cached under the
 * stream key. The same step cancels the keyword's notification, clears its new-arrival flag and
 * notifies search observers. handleResult then merges the rows, redraws the list and gives focus
 * back to the focusArea view.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;

class SearchLoadTask extends TimeLineLoadTask {
	private final String TAG = SearchLoadTask.class.getSimpleName();
	final SearchTimeLineActivity activity;
	private View focusArea;

	SearchLoadTask(SearchTimeLineActivity activity, TimeLineParams params, View focusArea) {
		super(params);
		this.activity = activity;
		this.focusArea = focusArea;
		// Focus moves to focusArea as soon as the task is built, and again after the load
		// finishes.
		this.focusArea.requestFocus();
	}

	@Override
	protected ArrayList doInBackground(Void... p) {
		AppLog.debug(TAG, "doInBackground start");
		// A missing or empty keyword returns null without a request, so handleResult only removes
		// the loading rows.
		if (params.keyWordData.keyWord == null || params.keyWordData.keyWord.equals("")) {
			return null;
		}
		String queryText = params.keyWordData.keyWord;
		if (!params.keyWordData.isIncludeRetweet()) {
			// When retweets are not wanted, the text gets " -rt" appended; for example, cat
			// becomes "cat -rt".
			queryText += " -rt";
		}
		Query query = new Query();
		query.setCount(pageSize);
		query.setQuery(queryText);
		if (params.keyWordData.isSelectLang()) {
			// The language filter uses the device locale's language code.
			query.setLang(activity.getResources().getConfiguration().locale.getLanguage());
		}
		switch (params.loadMode) {
		case 0:
			AppLog.debug(TAG, "LOAD_NEW_ARRIVALS");
			// Bounds are offset by one from the shown ids. For example, maxId 500 sends since 499,
			// so tweet 500 comes back and convertStatuses can stop at it because duringSinceId
			// equals maxId.
			query.setSinceId(maxId - 1L);
			break;
		case 1:
			AppLog.debug(TAG, "LOAD_PAST");
			// Max id minId - 1 asks only for tweets older than the oldest shown one; for example,
			// minId 200 sends max 199.
			query.setMaxId(minId - 1L);
			break;
		case 2:
			AppLog.debug(TAG, "LOAD_DURING");
			// Both ends of the gap range from the constructor are offset by one in the same way.
			query.setSinceId(duringSinceId - 1L);
			query.setMaxId(duringMaxId - 1L);
			break;
		default:
			// Any other mode returns null without a request.
			return null;
		}
		// The client is chosen by the keyword's account, not by params.userId.
		Twitter twitter = TwitterClients.getTwitterInstance(params.activity, params.keyWordData.accountUserId);
		QueryResult result = null;
		try {
			AppLog.debug(TAG, " mTwitter.search call query=" + query);
			result = twitter.search(query);
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}
		// A failed search passes null, which convertStatuses turns into a null result.
		ArrayList rows = convertStatuses(result != null ? result.getTweets() : null, twitter);
		if (rows != null) {
			TweetDataStore.storeTweetRows(activity, rows, params.key);
			// Once rows exist, the keyword's notification is cancelled by a tag and id that both
			// come from the keyword id.
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// the keyword's notification id is offset from its own id
			notificationManager.cancel("!QUERY_LATEST:" + params.keyWordData.id, 0x1dcd6500 + params.keyWordData.id);
			// Only the activity's current keyword has its new-arrival flag cleared and saved.
			if (activity.keyWordData != null) {
				activity.keyWordData.setNewArrivalTweet(false);
				TweetDataStore.updateKeyWord(activity, activity.keyWordData);
			}
			// Anything observing the new-search URI is told that the data changed.
			activity.getContentResolver().notifyChange(TweetPatrolApp.newSearchUri, null);
		}
		return rows;
	}

	@Override
	protected void handleResult(ArrayList rows) {
		AppLog.debug(TAG, "onPostExecute start");
		super.handleResult(rows);
		// updateList runs after the merge, and focus is requested last so it lands on focusArea
		// after the redraw.
		updateList();
		focusArea.requestFocus();
	}
}
