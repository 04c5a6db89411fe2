/*
 * Fetches one page of a list's tweets using the list id and the base class's paging, and converts
 * them to rows. The rows are cached only when the list is stored locally. On completion, the rows
 * are merged and the list is redrawn.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/*
 * リストのタイムラインを読む(page/UserListLoadTaskと同じ)
 */
class UserListTimeLineTask extends TimeLineLoadTask {
	private final String TAG = UserListTimeLineActivity.TAG + "#" + UserListTimeLineTask.class.getSimpleName();
	final UserListTimeLineActivity activity;

	UserListTimeLineTask(UserListTimeLineActivity activity, TimeLineParams params) {
		super(params);
		this.activity = activity;
	}

	@Override
	protected ArrayList doInBackground(Void... p) {
		AppLog.debug(TAG, "doInBackground start listId=" + params.loadedId);
		List statuses = null;
		Twitter twitter = TwitterClients.getTwitterInstance(activity, params.userId);
		try {
			statuses = twitter.getUserListStatuses(params.loadedId, buildPaging());
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}
		ArrayList rows = convertStatuses(statuses, twitter);
		// 保存しているリストだけキャッシュする
		if (rows != null && TweetDataStore.selectUserList(activity, params.loadedId) != null) {
			TweetDataStore.storeTweetRows(activity, rows, params.key);
		}
		return rows;
	}

	@Override
	protected void handleResult(ArrayList rows) {
		// The merge must happen before updateList redraws.
		super.handleResult(rows);
		updateList();
	}
}
