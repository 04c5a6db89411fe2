/*
 * Retweets one status as a given user in a background progress task. The worker replaces the
 * detail activity's Twitter client with one for that user and calls retweet. On success the
 * UI-thread step marks the shown tweet as retweeted by the current user, stores it, returns it to
 * the caller with result code 7 and finishes the detail activity.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.TwitterException;

class TweetRetweetLoader extends ProgressTask {

	private final String tag = TweetDetailActivity.DETAIL_TAG + "#"
			+ TweetRetweetLoader.class.getSimpleName();

	final TweetDetailActivity activity;

	/**
	 * Set by the worker and read in finishTask; it is non-null only after a successful retweet,
	 * which is the only case in which finishTask reads it.
	 */
	private twitter4j.Status status = null;

	private long retweetId;

	private long userId;

	public TweetRetweetLoader(TweetDetailActivity activity, Context context,
			long retweetId, long userId) {
		super(context);
		this.activity = activity;
		AppLog.debug(tag, "DataLoader start");
		this.retweetId = retweetId;
		this.userId = userId;
	}

	/**
	 * リツイートスレッドからの呼び出し用処理メソッド
	 */
	protected Boolean retweetInBackground(Void... params) {

		AppLog.debug(tag, "doInBackground start");

		activity.twitter = TwitterClients.getTwitterInstance(context, userId);

		try {

			AppLog.debug(tag, "mTwitter.retweetStatus call");
			status = activity.twitter.retweetStatus(retweetId);

			AppLog.debug(tag,
					"mTwitter.retweetStatus end mStatus.getId="
							+ status.getId());

		} catch (TwitterException e) {

			// A single rule pairs status code 403 with the duplicate-retweet message and is passed
			// to the app's error handler together with the exception.
			ArrayList<ErrorRule> rules = new ArrayList<ErrorRule>();
			ErrorRule rule = new ErrorRule();
			rule.statusCode = 403;
			rule.statusMessage = activity.getString(R.string.retweet_duplicate);
			rules.add(rule);
			activity.app.handleTwitterErrorWithRules(e, rules);
			e.printStackTrace();
			return false;

		}

		return true;

	}

	@Override
	protected void finishTask(Boolean result) {

		AppLog.debug(tag, "onPostExecute start");

		super.finishTask(result);

		// On failure nothing further happens here, and the detail screen stays open.
		if (result == true) {

			Toast.makeText(context, R.string.tweet_retweeted, Toast.LENGTH_SHORT)
					.show();

			// リツイート済とする
			activity.tweetRow.currentUserRetweetId = status.getId();
			activity.tweetRow.isRetweetedByMe = true;
			// ツイートを保存する
			TweetData tweetData = activity.tweetRow.putTweetData();
			TweetDataStore.updateTweetData(activity.hostActivity, tweetData);

			// 処理結果をメインアクティビティに返す
			Intent data = new Intent();
			data.putExtra("tweet_row", activity.tweetRow);
			activity.setResult(7, data);

			// 親アクティビティに通知
			activity.finish();

		}

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return retweetInBackground((Void[]) params);
	}

}
