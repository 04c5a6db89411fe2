/*
 * Sets up the app's data for an account that has just authorized, behind a spinner dialog. In the
 * background it loads that user's profile and stores it as the app's own patrolled account,
 * refreshes following users, and copies saved searches into search suggestions and keywords. It
 * also adds the default users when no user rows existed beforehand, refreshes user lists and
 * reloads user data. Afterwards it restarts the home stream service if it was running, opens the
 * main activity and finishes the OAuth activity, even when setup failed.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.SearchRecentSuggestions;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.Iterator;

import twitter4j.ResponseList;
import twitter4j.SavedSearch;
import twitter4j.TwitterException;
import twitter4j.User;

class UserInitTask extends AsyncTask<Long, Void, Boolean> {

	private final String tag;

	final TwitterOAuthActivity activity;

	/**
	 * startTime and endTime measure the run from onPreExecute to onPostExecute for the debug log.
	 */
	private long startTime;

	private long endTime;

	private int count;

	private ProgressDialog progressDialog;

	private Context context;

	public UserInitTask(TwitterOAuthActivity activity, Context context) {
		super();
		this.activity = activity;
		tag = activity.logTag + "#" + UserInitTask.class.getSimpleName();
		AppLog.debug(tag, "SetInitData start");
		this.context = context;
	}

	protected Boolean doInBackground(Long... param) {

		// The account id to initialize must be passed as the first execute argument; it is read
		// here and again below.
		AppLog.debug(tag, "doInBackground start param[0]=" + param[0]);

		long currentAccountId = param[0];

		// Computed before this account is added below, because that add would make the check
		// false; it is true only when the app held no user rows yet.
		boolean addNewDefaultList = false;
	
		// 新規ユーザの場合はリストを生成する
		if (activity.app.hasUserRows() == false) {
			addNewDefaultList = true;
		}

		// Twitterインスタンスの生成・・・このユーザで実行
		activity.twitter = TwitterClients.getTwitterInstance(context,
				currentAccountId);

		try {

			// ##### 現在のユーザのデータを初期化する
			AppLog.debug(tag, "showUser call userId=" + currentAccountId);
			twitter4j.User user;

			user = activity.twitter.showUser(currentAccountId);

			UserData userData = new UserData(user);
			userData.rating = 5;
			userData.myAcount = "true";

			// フォローフラグは常にONに
			userData.setPatrol(true);

			// 設定済みなので一度削除
			activity.app.removeUserData(userData);

			activity.app.addUserDataNoCheck(userData);

			// ##### フォローリストデータ・フレンドリストデータの読み込み追加
			TweetDataStore.refreshFollowingUsers(context, currentAccountId);

			// 検索ワードの設定
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					activity.activity, "com.veltaren.TweetPatrol.search", 1);

			ResponseList<SavedSearch> searchWord = activity.twitter
					.getSavedSearches();
			AppLog.debug(tag, "searchWord.size() = " + searchWord.size());
			// i counts stored keywords. Every saved search goes into suggestions, but only the
			// first two become keywords unless the pro version is active; with three searches in a
			// free build, the third is a suggestion only.
			int i = 0;
			for (SavedSearch search : searchWord) {
				AppLog.debug(tag, "saveRecentQuery = " + search.getQuery());
				suggestions.saveRecentQuery(search.getQuery(), null);
				if (i < 2 || TweetDataStore.isProVersion()) {
					KeyWordData wordData = new KeyWordData(search.getQuery(),
							currentAccountId);
					TweetDataStore.insertKeyWord(context, wordData);
					i++;
				}
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (TwitterException e) {
			activity.app.handleTwitterError(e);
			e.printStackTrace();
			return false;

		}

		// ##### デフォルトリストのデータ新規追加
		if (addNewDefaultList == true) {

			// Any failure while adding default users is printed and setup continues.
			try {
				AppLog.debug(tag, "lookupUsers start");
				ResponseList<twitter4j.User> listUser = activity.twitter
						.lookupUsers(TweetPatrolApp.defaultScreenNames);

				for (Iterator iterator = listUser.iterator(); iterator
						.hasNext();) {
					User defaultUser = (User) iterator.next();

					UserData defaultUserData = new UserData(defaultUser);
					defaultUserData.setPatrol(true);

					activity.app.addUserDataNoCheck(defaultUserData);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		TweetDataStore.refreshUserLists(context, activity.twitter,
				activity.app);

		activity.app.loadUserData();

		return true;

	}

	protected void onPostExecute(Boolean result) {

		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// ---------------------------------------------------------
		// 一度でもサービスが起動した場合は　実行されている可能性があるので
		// ---------------------------------------------------------
		if (result && TweetDataStore.isServiceRunning(activity.activity, HomeStreamService.class)) {

			// Sent only when setup succeeded and the service is already running.
			Intent serviceIntent = new Intent(activity.activity,
					HomeStreamService.class);

			// 開始モード -> 明示
			serviceIntent.putExtra("startKind", 3);
			activity.activity.startService(serviceIntent);
		}
		// ---------------------------------------------------------

		// ホームアクティビティ呼び出し
		Intent intent = new Intent(activity.activity,
				TweetPatrolActivity.class);
		activity.startActivity(intent);
		activity.finish();

		endTime = System.currentTimeMillis();
		AppLog.debug(tag, "onPostExecute() Count=" + count + ", Time="
				+ (endTime - startTime) + "msec");

	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the worker starts; the dialog cannot be cancelled, so the
		// user waits until onPostExecute dismisses it.
		startTime = System.currentTimeMillis();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getText(R.string.initial_data_set));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

}
