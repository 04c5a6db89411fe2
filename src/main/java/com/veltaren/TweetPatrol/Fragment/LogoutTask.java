/*
 * Logs one account out on a background thread and then restarts the main screen. logout clears
 * webkit session cookies, drops the OAuth token on the account's Twitter client and shuts down its
 * async client. It then removes the stored access token and removes the user from the app.
 * finishTask notifies the MenuDialog's LogoutListener, then finishes and relaunches through the
 * owner's activity, so the owner's activity and app fields must already be set by its
 * onCreateDialog.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.AsyncTwitter;
import twitter4j.Twitter;

public class LogoutTask extends ProgressTask {
	private final String tag = MenuDialog.TAG + "#" + LogoutTask.class.getSimpleName();

	private long accountId;
	final MenuDialog owner;

	public LogoutTask(MenuDialog owner, Context context, long accountId) {
		super(context);
		this.owner = owner;
		AppLog.debug(tag, "Logout start");
		this.accountId = accountId;

	}

	protected Boolean logout(Void... params) {

		AppLog.debug(tag, "doInBackground start");

		// The CookieSyncManager instance is created before CookieManager is used, as older webkit
		// versions require.
		CookieSyncManager.createInstance(context);
		// Clear browser cookies,requires webkit.
		CookieManager.getInstance().removeSessionCookie();

		Twitter twitter = TwitterClients.getTwitterInstance(owner.activity, accountId);
		twitter.setOAuthAccessToken(null);
		AppLog.debug(tag, "shutdown start");
		AsyncTwitter phTwitter = TwitterClients.getAsyncTwitterInstance(owner.activity, accountId);
		phTwitter.shutdown();
		AppLog.debug(tag, "shutdown end");

		// remove access token
		TwitterClients.removeAccessToken(accountId);

		// refresh my account
		owner.app.removeUserById(accountId);

		// There is no false return, so finishTask receives true whenever this method completes.
		return true;
	}

	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(tag, "onPostExecute start");
		super.finishTask(result);

		if (result) {
			if (owner.listener != null) {
				owner.listener.onLogout();
			}
		}

		owner.activity.finish();

		Intent intent = new Intent(owner.activity, TweetPatrolActivity.class);
		owner.activity.startActivity(intent);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return logout(params);
	}

}
