/*
 * Starts the OAuth login. On a background thread it clears the current access token, shuts down a
 * freshly created async client, fetches a request token for the activity's callback URL and stores
 * it on the activity; back on the UI thread it opens the authorization URL in a browser. A spinner
 * dialog that cannot be cancelled is shown before and dismissed after, and Twitter errors become a
 * toast via progress updates.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.TwitterException;

class RequestTokenTask extends AsyncTask<Void, String, String> {

	final TwitterOAuthActivity activity;

	ProgressDialog progressDialog;

	RequestTokenTask(TwitterOAuthActivity activity) {
		this.activity = activity;
	}

	protected String doInBackground(Void... params) {

		AppLog.debug(activity.logTag, "doInBackground start");

		// Stays null on a TwitterException, so onPostExecute skips launching the browser.
		String url = null;
		try {

			activity.twitter.setOAuthAccessToken(null);

			AppLog.debug(activity.logTag, "shutdown start");
			TwitterClients.createAsyncTwitterInstance(activity.activity)
					.shutdown();
			AppLog.debug(activity.logTag, "shutdown end");

			activity.requestToken = activity.twitter
					.getOAuthRequestToken(activity.oauthCallbackUrl);

			// トークンの内容はログに出さない
			AppLog.debug(activity.logTag, "getOAuthRequestToken = "
					+ (activity.requestToken != null));

			url = activity.requestToken.getAuthorizationURL();

		} catch (TwitterException e) {
			// publishProgress routes the error message to onProgressUpdate, because a toast must
			// be shown on the UI thread.
			publishProgress(activity.app.handleTwitterError(e));
			e.printStackTrace();
		}

		return url;
	}

	protected void onPostExecute(String url) {
		AppLog.debug(activity.logTag, "onPostExecute start");

		// The dismiss is wrapped so that a dialog whose window is already detached does not crash
		// the callback.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (url != null) {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			activity.startActivity(intent);
		}

	}

	@Override
	protected void onPreExecute() {

		progressDialog = new ProgressDialog(activity.activity);
		progressDialog.setMessage(activity.activity
				.getString(R.string.server_access));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... messages) {
		Toast.makeText(activity.activity, messages[0], Toast.LENGTH_SHORT)
				.show();
	}

}
