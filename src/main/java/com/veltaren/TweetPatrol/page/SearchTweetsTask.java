/*
 * Runs a keyword search for a search page in the background and turns the results into tweet rows.
 * loadTweets builds a Query from the keyword data and loadMode, and searches with a client for the
 * keyword's account. It converts up to pageSize statuses into rows and fills in mention images. It
 * then stores the rows, cancels the keyword's notification and clears the page keyword's
 * new-arrival flag. handleResult then rebuilds the adapter, finishes the pull, restores the scroll
 * position for new or gap loads, and enables pulling from both ends once rows exist.
 */
package com.veltaren.TweetPatrol.page;

import android.app.NotificationManager;
import android.view.View;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineParams;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.TwitterException;

class SearchTweetsTask extends TimeLineLoadTask {

	private final String logTag;
	final SearchPage owner;
	/**
	 * View given focus both when the task is built and when it finishes.
	 */
	private View anchorView;

	public SearchTweetsTask(SearchPage o, TimeLineParams p, View v) {
		super(p);
		owner = o;
		logTag = SearchPage.TAG + "#" + SearchTweetsTask.class.getSimpleName();
		anchorView = v;
		anchorView.requestFocus();
	}

	/**
	 * Returns null for a missing or empty keyword, an unknown loadMode, a failed search or no
	 * results; otherwise it returns the built rows.
	 */
	protected ArrayList loadTweets(Void... p) {
		AppLog.debug(logTag, "doInBackground start");
		if (params.keyWordData.keyWord == null
				|| params.keyWordData.keyWord.equals(""))
			return null;
		String s = params.keyWordData.keyWord;
		if (!params.keyWordData.isIncludeRetweet())
			s += " -rt";
		ArrayList arraylist = new ArrayList();
		QueryResult queryresult = null;
		Query query = new Query();
		query.setCount(pageSize);
		query.setQuery(s);
		if (params.keyWordData.isSelectLang())
			query.setLang(owner.getResources().getConfiguration().locale
					.getLanguage());
		// Going by the log lines, mode 0 loads newer tweets, 1 older ones and 2 the gap between
		// two known ids; any other mode returns before searching.
		switch (params.loadMode) {
		default:
			return null;

		case 0:
			AppLog.debug(logTag, "LOAD_NEW_ARRIVALS");
			// The since bound excludes its own id, so one below maxId brings back the current
			// newest tweet too. For example, maxId 500 gives since 499.
			query.setSinceId(maxId - 1L);
			break;

		case 1:
			AppLog.debug(logTag, "LOAD_PAST");
			// For example, minId 300 gives max 299, so the search starts just below the oldest
			// loaded tweet.
			query.setMaxId(minId - 1L);
			break;

		case 2:
			AppLog.debug(logTag, "LOAD_DURING");
			query.setSinceId(duringSinceId - 1L);
			query.setMaxId(duringMaxId - 1L);
			break;
		}
		
		// The client is rebuilt for the keyword's account and stored on the page before the search
		// call.
		owner.twitter = TwitterClients.getTwitterInstance(params.activity,
				params.keyWordData.accountUserId);
		try {
			AppLog.debug(logTag, " mTwitter.search call query=" + query);
			queryresult = owner.twitter.search(query);
			AppLog.debug(logTag, " mTwitter.search end");
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}
		if (queryresult != null) {
			AppLog.debug(logTag,
					"statusList count=" + queryresult.getTweets().size());
			arraylist.addAll(queryresult.getTweets());
		} else {
			AppLog.debug(logTag, "statusList is null");
		}
		if (arraylist.size() >= 1) {
			twitter4j.Status status;
			TweetRow tweetrow;
			HashMap hashmap;
			ArrayList rows;
			// At most pageSize rows are built, even if the search returned more.
			int i = pageSize;
			if (i > arraylist.size())
				i = arraylist.size();
			hashmap = new HashMap();
			rows = new ArrayList();
			tweetrow = null;
			for (int j = 0; j < i; j++) {
				boolean flag = false;
				// New and gap loads pass true to TweetRow; past loads pass false.
				if (params.loadMode == 0
						|| params.loadMode == 2)
					flag = true;
				status = (twitter4j.Status) arraylist.get(j);
				tweetrow = new TweetRow(status, params.key, params.userId,
						app, flag);
				// Reaching the tweet at duringSinceId ends the loop without adding it. It is still
				// the row later passed to appendGap.
				if (duringSinceId == tweetrow.tweetId)
					break;
				// hashmap is filled across all rows and handed to loadMiniProfileImageUrls in one
				// call after the loop.
				tweetrow.setAppended(status, app, hashmap);
				rows.add(tweetrow);
				loadedCount++;
			}
			appendGap(rows, tweetrow);
			try {
				app.loadMiniProfileImageUrls(owner.twitter, hashmap);
			} catch (TwitterException e1) {
				e1.printStackTrace();
			}
			// This runs after the image lookup, so each mention takes its image value from
			// getScreenNameById.
			Iterator row = rows.iterator();
			while (row.hasNext()) {
				Iterator mentions = ((TweetRow) row.next()).userMentions
						.iterator();
				while (mentions.hasNext()) {
					UserMention usermention = (UserMention) mentions.next();
					usermention.userMiniProfileImageUrl = app
							.getScreenNameById(usermention.userId);
				}
			}
			arraylist = rows;
			applyResults(arraylist);			
			TweetDataStore.storeTweetRows(params.activity, arraylist,
					params.key);
			// Tag and id together select this keyword's notification. For example, keyword 7 gives
			// the tag "!QUERY_LATEST:7".
			String s1 = (new StringBuilder("!QUERY_LATEST:")).append(
					params.keyWordData.id).toString();
			NotificationManager notificationmanager = (NotificationManager) owner.activity
					.getSystemService("notification");
			// the keyword's notification id is offset from its own id
			notificationmanager.cancel(s1, 0x1dcd6500 + params.keyWordData.id);
			// owner.keyWordData may be null, and then the flag update is skipped.
			if (owner.keyWordData != null) {
				owner.keyWordData.setNewArrivalTweet(false);
				TweetDataStore.updateKeyWord(params.activity, owner.keyWordData);
			}
			// Observers of newSearchUri are told that new search rows were stored.
			owner.activity.getContentResolver().notifyChange(
					TweetPatrolApp.newSearchUri, null);
		} else {
			arraylist = null;
		}
		return arraylist;
	}

	/**
	 * The base class handles the rows first; the adapter is rebuilt afterwards.
	 */
	@Override
	protected void handleResult(ArrayList arraylist) {
		AppLog.debug(logTag, "onPostExecute start");
		super.handleResult(arraylist);
		params.adapter.rebuild();
		params.adapter.notifyDataSetChanged();
		params.pullList.onRefreshComplete();
		params.actionButtons.setButtonVisible(true, true);
		// Unless the app keeps refreshed timelines at the top, new and gap loads return to
		// scrollPosition, while past loads keep the current place.
		if (!app.isTlRefreshAtTop()) {
			switch (params.loadMode) {
			case 0:
			case 2:
				params.listView.setSelection(scrollPosition);
				break;
			default:
				break;
			}
		}
		// Once any rows exist, the list can be pulled from both ends.
		if (params.tweetRows.size() > 0)
			params.pullList.setMode(PullToRefreshBase.Mode.BOTH);
		anchorView.requestFocus();
	}

	@Override
	protected ArrayList doInBackground(Void... p) {
		return loadTweets((Void[]) p);
	}
}
