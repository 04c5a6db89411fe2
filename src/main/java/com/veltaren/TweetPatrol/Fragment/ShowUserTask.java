/*
 * Fetches one fixed Twitter user profile in the background with a newly created client and opens
 * UserActivity with it. fetchUser stores the User in a field and returns false after handing any
 * TwitterException to the app's error handler. onPostExecute runs on the UI thread and starts the
 * activity only on success, wrapping the user in a UserRow extra. The given context is used both
 * to build the client and to start the activity.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

class ShowUserTask extends AsyncTask<Void, Void, Boolean> {
	private final String tag = ShowUserTask.class.getSimpleName();

	private Context context;
	final MenuDialog owner;

	/**
	 * Written on the background thread and read in onPostExecute, where AsyncTask makes the value
	 * visible. It is null whenever the lookup failed.
	 */
	private User user;

	// 開発者アカウントのユーザデータ取得
	public ShowUserTask(MenuDialog owner, Context context) {
		super();
		this.owner = owner;
		AppLog.debug(tag, "showUserTask start");
		this.context = context;
	}

	protected Boolean fetchUser(Void... params) {

		AppLog.debug(tag, "doInBackground start");

		Twitter mTwitter = TwitterClients.createTwitterInstance(context);
		user = null;
		try {
			AppLog.debug(tag, "mTwitter.showUser call");
			user = mTwitter.showUser("example_dev");
			AppLog.debug(tag, "mTwitter.showUser end");
		} catch (TwitterException e) {
			owner.app.handleTwitterError(e);
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		AppLog.debug(tag, "onPostExecute start");
		super.onPostExecute(result);

		if (result) {
			UserRow row = new UserRow(user);

			// ユーザーの情報をUserActivityに渡して画面遷移する
			Intent intent = new Intent(context, UserActivity.class);
			intent.putExtra("userRow", row);
			context.startActivity(intent);
		}

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return fetchUser(params);
	}

}
