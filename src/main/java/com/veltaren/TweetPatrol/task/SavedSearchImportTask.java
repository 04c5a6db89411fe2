/*
 * Imports each account's Twitter saved searches into the app's recent search suggestions, then
 * shows a toast for success or failure. Every account id from TwitterClients is queried in turn.
 * Each query is saved under the "com.veltaren.TweetPatrol.search" authority, in queries-only mode.
 */
package com.veltaren.TweetPatrol.task;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.ResponseList;
import twitter4j.SavedSearch;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class SavedSearchImportTask extends ProgressTask {

	private final String tag = SavedSearchImportTask.class.getSimpleName();

	public SavedSearchImportTask(Context context) {
		super(context);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The toast reports the boolean result from doInBackground.
		if (result) {
			Toast.makeText(context, R.string.import_complete, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AppLog.debug(tag, "doInBackground start");
		// The authority and the DATABASE_MODE_QUERIES mode must match those of the suggestions
		// provider, or the saved queries will not reach it.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
				context,
				"com.veltaren.TweetPatrol.search",
				SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

		// import twitter saved searches to search history.
		for (long userId : TwitterClients.getAllUserIds()) {
			Twitter twitter = TwitterClients.getTwitterInstance(context, userId);
			ResponseList<SavedSearch> searchWord = null;
			try {
				searchWord = twitter.getSavedSearches();
			} catch (TwitterException e) {
				e.printStackTrace();
				// One account's failure aborts the whole import with false. Queries already saved
				// for earlier accounts stay in the history.
				return false;
			}
			AppLog.debug(tag, "searchWord.size() = " + searchWord.size());
			for (SavedSearch search : searchWord) {
				AppLog.debug(tag, "saveRecentQuery = " + search.getQuery());
				// The second argument is null because queries-only mode stores no second display
				// line.
				suggestions.saveRecentQuery(search.getQuery(), null);
			}
		}
		return true;
	}
}
