/*
 * Fills in missing user ids on tweets once a user list has loaded. Each tweet whose userId is 0 is
 * matched against every loaded user by exact screen name. Each match sets the id and saves the
 * tweet at once.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.task.UserListCallback;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;

class UserIdResolver implements UserListCallback {

	final TweetPatrolActivity activity;

	private final ArrayList tweets;

	UserIdResolver(TweetPatrolActivity activity, ArrayList tweets) {
		this.activity = activity;
		this.tweets = tweets;
	}

	@Override
	public void onUsersLoaded(ArrayList userRows) {

		for (Iterator iterator = tweets.iterator(); iterator.hasNext();) {
			TweetData tweetData = (TweetData) iterator.next();

			if (tweetData.userId != 0) {
				continue;
			}

			// The inner loop does not stop at the first match, so duplicate screen names make the
			// last match win and save the tweet once per match.
			for (Iterator userIterator = userRows.iterator(); userIterator
					.hasNext();) {
				UserData userData = (UserData) userIterator.next();

				// 類似スクリーン名のユーザのみ取得・・・現在　スクリーン名のみ
				if (tweetData.screenName.equals(userData.screenName)) {
					AppLog.debug(TweetPatrolActivity.TAG, "screenName="
							+ tweetData.screenName + " userId->" + userData.userId);
					tweetData.userId = userData.userId; // ユーザIDの設定

					// 更新するユーザデータは即座に保存
					TweetDataStore.updateTweetData(activity.hostActivity,
							tweetData);

				}

			}

		}

	}
}
