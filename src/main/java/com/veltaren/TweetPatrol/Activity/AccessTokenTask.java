/*
 * Exchanges the OAuth verifier for an access token off the UI thread, using the request token and
 * Twitter client held by the OAuth activity. It then hands the token back to that activity, or
 * shows an authentication error toast when the exchange produced none.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.auth.AccessToken;

class AccessTokenTask extends AsyncTask<String, Boolean, AccessToken> {

	final TwitterOAuthActivity activity;

	AccessTokenTask(TwitterOAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected AccessToken doInBackground(String... params) {

		// Stays null when the exchange throws, which onPostExecute reads as failure.
		AccessToken accessToken = null;

		try {
			AppLog.debug(activity.logTag, "getOAuthAccessToken call");
			accessToken = activity.twitter.getOAuthAccessToken(
					activity.requestToken, params[0]);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return accessToken;

	}

	@Override
	protected void onPostExecute(AccessToken accessToken) {

		// トークンの内容はログに出さない
		AppLog.debug(activity.logTag, "onPostExecute start accessToken="
				+ (accessToken != null));

		if (accessToken != null) {

			activity.gotAccessToken(accessToken);

		}
		else {

			activity.showToast(activity.activity.getText(
					R.string.authentication_error).toString());
		}
	}

}
