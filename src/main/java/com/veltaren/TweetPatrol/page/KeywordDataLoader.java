/*
 * Background task that builds one KeywordEntry per stored keyword, attaching the newer of the
 * tweets stored under its "!QUERY:" and "!QUERY_LATEST:" kinds. doInBackground reads the keywords
 * and tweets off the main thread. onPostExecute then replaces the fragment's keywords list with
 * the result, notifies the adapter, and shows the empty message only when there are no keywords.
 * onPreExecute records the start time, which is logged with the elapsed time at the end.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loads the keywords and the newest tweet for each of them in the background.
 */
class KeywordDataLoader extends AsyncTask {
	final KeywordPatrolFragment owner;

	private final String logTag = KeywordPatrolFragment.TAG + "#"
			+ KeywordDataLoader.class.getSimpleName();

	private long endTime;

	private Context context;

	private ArrayList entries;

	private int count;

	private long startTime;

	public KeywordDataLoader(KeywordPatrolFragment instance, Context context) {
		this.owner = instance;

		AppLog.debug(logTag, "KeyWordDataLoader start");

		this.entries = new ArrayList();

		this.context = context;
	}

	protected ArrayList loadKeywords(Void... unused) {
		AppLog.debug(logTag, "doInBackground start");

		ArrayList keywords = TweetDataStore.selectKeyWords(context);

		entries.clear();

		for (Object o : keywords) {
			KeyWordData keyword = (KeyWordData) o;

			KeywordEntry entry = new KeywordEntry(owner);
			entry.keywordData = keyword;

			String queryId = "!QUERY:" + keyword.id;
			TweetData queryTweet = TweetDataStore.findLatestTweetByKind(
					owner.activity, queryId);

			String id = "!QUERY_LATEST:" + keyword.id;
			TweetData latestTweet = TweetDataStore.findLatestTweetByKind(
					owner.activity, id);

			Calendar queryDate = Calendar.getInstance();
			// Missing tweets fall back to a 1970 date so any parsed tweet date compares as newer.
			queryDate.set(1970, 1, 1);

			Calendar latestDate = Calendar.getInstance();
			latestDate.set(1970, 1, 1);

			if (queryTweet != null) {
				queryDate = DateFormats.parseIso(queryTweet.tweetDate);
			}

			if (latestTweet != null) {
				latestDate = DateFormats.parseIso(latestTweet.tweetDate);
			}

			// Use whichever of the two tweets is newer
			TweetData tweet = null;
			// With only the query tweet, its date is not before 1970, so it is kept; with only the
			// latest tweet, 1970 is before its date, so it wins; equal dates keep the query tweet;
			// with neither, tweet stays null.
			if (queryDate.before(latestDate)) {
				tweet = latestTweet;
			} else {
				tweet = queryTweet;
			}

			if (tweet != null) {
				// Entries without a tweet keep latestTweet null, and the adapter then hides the
				// tweet view.
				entry.latestTweet = new TweetRow(tweet, owner.app);
			}

			entries.add(entry);
		}

		return entries;
	}

	protected void showKeywords(ArrayList entries) {
		// Runs on the main thread, so the fragment's list is changed before the adapter is told to
		// redraw.
		owner.keywords.clear();
		owner.keywords.addAll(this.entries);

		owner.adapter.notifyDataSetChanged();

		if (owner.keywords.size() > 0) {
			owner.emptyText.setVisibility(View.GONE);
		} else {
			owner.emptyText.setVisibility(View.VISIBLE);
		}

		endTime = System.currentTimeMillis();

		AppLog.debug(logTag, "onPostExecute() Count=" + count + ", Time=" + (endTime - startTime) + "msec");
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadKeywords((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showKeywords((ArrayList) result);
	}
	
	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();

		count = 0;
	}

}
