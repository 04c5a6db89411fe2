/*
 * Fetches one timeline page in doInBackground, stores the converted rows under the task's key and
 * then refreshes the list. Paging comes from buildPaging and the client from the task's account. A
 * TwitterException goes to the app's handler, and the statuses gathered before it are still
 * converted and stored.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/*
 * ホームタイムライン(キーが!HOME:)、またはユーザー(グループなら全員分)のタイムラインを読む
 */
public class UserTimeLineTask extends TimeLineLoadTask {
	private static final String TAG = UserTimeLineTask.class.getSimpleName();

	public UserTimeLineTask(TimeLineParams params) {
		super(params);
	}

	@Override
	protected ArrayList doInBackground(Void... p) {
		AppLog.debug(TAG, "doInBackground start key=" + params.key);
		ArrayList statuses = new ArrayList();
		Paging paging = buildPaging();
		Twitter twitter = TwitterClients.getTwitterInstance(params.activity, params.userId);
		try {
			if (params.key.startsWith("!HOME:")) {
				statuses.addAll(twitter.getHomeTimeline(paging));
			} else {
				// The sort runs in finally, so a run cut short by one user's error still comes out
				// newest first: ids 5, 9, 7 become 9, 7, 5.
				try {
					for (Object user : params.userRows) {
						statuses.addAll(twitter.getUserTimeline(((UserRow) user).userId, paging));
					}
				} finally {
					// 複数ユーザー分を新しい順に並べる
					Collections.sort(statuses, new Comparator<twitter4j.Status>() {
						@Override
						public int compare(twitter4j.Status lhs, twitter4j.Status rhs) {
							return Long.valueOf(rhs.getId()).compareTo(lhs.getId());
						}
					});
				}
			}
		} catch (TwitterException e) {
			app.handleTwitterError(e);
			e.printStackTrace();
		}
		// A null result stores nothing and is passed on as it is.
		ArrayList rows = convertStatuses(statuses, twitter);
		if (rows != null) {
			TweetDataStore.storeTweetRows(params.activity, rows, params.key);
		}
		return rows;
	}

	@Override
	protected void handleResult(ArrayList rows) {
		super.handleResult(rows);
		updateList();
	}
}
