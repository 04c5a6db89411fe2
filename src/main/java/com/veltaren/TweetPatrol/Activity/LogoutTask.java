/*
 * Logs accounts out in a background progress task. It drops the WebView session cookies once, then
 * for each given account id clears that client's access token, shuts down its async client,
 * removes the stored token and removes the user from the app. The work always reports true, and
 * the account list must hold Long values because each element is cast.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.Twitter;

public class LogoutTask extends ProgressTask {

	private final String tag = TweetPatrolActivity.TAG + "#" + LogoutTask.class.getSimpleName();

	final TweetPatrolActivity activity;

	private ArrayList accountIds;

	public LogoutTask(TweetPatrolActivity activity, Context context,
			ArrayList accountIds) {
		super(context);
		this.activity = activity;

		AppLog.debug(tag, "Logout start");

		this.accountIds = accountIds;

	}

	@SuppressWarnings("deprecation")
	protected Boolean logoutInBackground(Void... params) {

		AppLog.debug(tag, "doInBackground start");

		// Cookie破棄
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();

		Iterator accountIterator = accountIds.iterator();
		while (accountIterator.hasNext()) {
			// A non-Long element throws ClassCastException here and ends the loop midway, so
			// accounts earlier in the list are already logged out.
			long accountId = (Long) accountIterator.next();

			Twitter twitter = TwitterClients.getTwitterInstance(
					activity.hostActivity, accountId);
			twitter.setOAuthAccessToken(null);

			AppLog.debug(tag, "shutdown start");
			TwitterClients.getAsyncTwitterInstance(activity.hostActivity,
					accountId).shutdown();
			AppLog.debug(tag, "shutdown end");

			TwitterClients.removeAccessToken(accountId);

			// アプリのユーザから削除
			activity.app.removeUserById(accountId);

		}

		return true;

	}

	@Override
	protected void finishTask(Boolean result) {

		AppLog.debug(tag, "onPostExecute start");

		super.finishTask(result);

	}

	/**
	 * AsyncTask entry point on the worker thread; it forwards to logoutInBackground, which holds
	 * the actual steps.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		return logoutInBackground((Void[]) params);
	}

}
