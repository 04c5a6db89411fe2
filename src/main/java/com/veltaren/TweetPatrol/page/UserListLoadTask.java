/*
 * Loads one page of a user list's timeline in the background for GroupPatrolPage. It takes the
 * list id from params.lastRefreshTime and the account from the page's userId. The statuses become
 * TweetRows, capped at pageSize and cut off at duringSinceId. They then get a gap marker, mention
 * images and local storage. handleResult applies them to the page's adapter and list.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineParams;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.TwitterException;

class UserListLoadTask extends TimeLineLoadTask {
	private final String TAG = GroupPatrolPage.TAG + "#" + UserListLoadTask.class.getSimpleName();

    final GroupPatrolPage owner;

	public UserListLoadTask(GroupPatrolPage aGroupPatrolPage, TimeLineParams params) {
		super(params);
        owner = aGroupPatrolPage;
	}

	protected ArrayList loadTweets(Void... params) {
		AppLog.debug(TAG, "doInBackground start");
		List statusList = null;
		ArrayList rows = new ArrayList();

		Paging paging = buildPaging();
		// The client is rebuilt for the list owner's account on every load and stored on the page,
		// and the image lookup below uses it too.
		owner.twitter = TwitterClients.getTwitterInstance(owner.activity,
				owner.userId);

		try {
			AppLog.debug(TAG, " mTwitter.getUserListStatuses start listId="+ this.params.lastRefreshTime + ", paging=" + paging );

			statusList = owner.twitter.getUserListStatuses(this.params.lastRefreshTime, paging);
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}

		if (statusList != null) {
			AppLog.debug(TAG, "statusList count=" + statusList.size());
			rows.addAll(statusList);
		} else {
			AppLog.debug(TAG, "statusList is null");
		}

		// A failed request and an empty list both end here with null.
		if (rows.size() < 1)
			return null;

		// Example: pageSize 20 with 15 statuses gives count 15; with 30 statuses only the first 20
		// are used.
		int count = pageSize;

		if (count > rows.size()) {
			count = rows.size();
		}

		HashMap map = new HashMap();
		ArrayList tweetRows = new ArrayList();

		twitter4j.Status tweet = null;
		TweetRow tweetRow = null;
		for (int i = 0; i < count; i++) {
			boolean append = ((this.params.loadMode == 0) || (this.params.loadMode == 2));
			tweet = (twitter4j.Status) rows.get(i);
			tweetRow = new TweetRow(tweet, this.params.key, this.params.userId, app, append);

			// The row matching duringSinceId is built but not added. Because tweetRow still points
			// at it, appendGap receives that row rather than the last one added.
			if (duringSinceId == tweetRow.tweetId)
				break;

			tweetRow.setAppended(tweet, app, map);
			tweetRows.add(tweetRow);
			loadedCount += 1;
		}

		appendGap(tweetRows, tweetRow);

		try {
			app.loadMiniProfileImageUrls(owner.twitter, map);
		} catch (TwitterException e) {
			e.printStackTrace();
		}

		// This loop runs after loadMiniProfileImageUrls, so the per-mention lookups come after the
		// batch load of the users gathered in map.
		for (TweetRow row : (ArrayList<TweetRow>) tweetRows) {
			for (UserMention userMention : (ArrayList<UserMention>) row.userMentions) {
				userMention.userMiniProfileImageUrl = app
						.getScreenNameById(userMention.userId);
			}
		}

		applyResults(tweetRows);
		Object list = TweetDataStore.selectUserList(owner.activity,
				this.params.lastRefreshTime);

		// Rows are stored under params.key only while the list still exists locally.
		if (list != null) {
			TweetDataStore.storeTweetRows(this.params.activity, tweetRows, this.params.key);
		}
		return tweetRows;
	}

	@Override
	protected void handleResult(ArrayList result) {
		super.handleResult(result);
        owner.adapter.rebuild();
        owner.adapter.notifyDataSetChanged();
        owner.pullList.onRefreshComplete();

        owner.activity.actionButtonFragment.setButtonVisible(true, true);

		// Modes 0 and 2 restore scrollPosition unless isTlRefreshAtTop is set; mode 1 never
		// scrolls.
		if (!app.isTlRefreshAtTop()) {
			switch (params.loadMode) {
			case 0:
			case 2:
                owner.listView.setSelection(scrollPosition);
			}
		}

		// Pulling from both ends is enabled once the page has items.
		if (owner.items.size() > 0)
            owner.pullList
					.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected ArrayList doInBackground(
			Void... args) {
		return loadTweets((Void[]) args);
	}
}
