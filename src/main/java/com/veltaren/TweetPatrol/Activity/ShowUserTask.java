/*
 * Looks up a user by screen name on behalf of RedirectActivity and opens the screen that mode
 * selects. doInBackground calls showUser on the activity's client. onPostExecute wraps the User in
 * a UserRow and starts UserActivity for mode 0, or TimeLineActivity with isMine for mode 1. Both
 * intents are marked externalCall. On failure the activity is left open, and an unknown mode just
 * closes it.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.TwitterException;
import twitter4j.User;

/**
 * 外部からユーザ表示指定を受けた場合のタスク
 */
class ShowUserTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * The log tag is built from RedirectActivity's tag so log lines from this task are grouped
	 * with their activity.
	 */
	private final String tag = RedirectActivity.TAG + "#" + ShowUserTask.class.getSimpleName();
	
	final RedirectActivity activity;
	private String screenName;
	private User user;
	private int mode;
	
	/**
	 * コンストラクタ
	 * @param screenName ユーザのスクリーンネーム
	 * @param mode ユーザ表示かタイムライン表示かを渡す
	 */
	public ShowUserTask(RedirectActivity activity, Context context, String screenName, int mode) {
		super();
		this.activity = activity;
		AppLog.debug(tag, "showUserTask start");
		this.screenName = screenName;
		this.mode = mode;
	}
	
	// バックグラウンドで動作（非同期）
	@Override
	protected Boolean doInBackground(Void... args) {
		AppLog.debug(tag, "doInBackground start");
		
		// user is reset so that a failed lookup never leaves a previous result behind.
		user = null;
		
		try {
			AppLog.debug(tag, "mTwitter.showUser call mScreenName=" + screenName);
			user = activity.twitter.showUser(screenName);
			AppLog.debug(tag, "mTwitter.showUser end");
			return true;
			
		} catch (TwitterException e) {
			// The app's shared error handler reports the failure; returning false afterwards makes
			// onPostExecute do nothing.
			activity.app.handleTwitterError(e);
			e.printStackTrace();
		}
		
		return false;
	}
	
	// 終了時の処理。doInBackgroundのreturn文のbooleanが引数で渡されてくるので、その値により分岐。
	@Override
	protected void onPostExecute(Boolean result) {
		AppLog.debug(tag, "onPostExecute start");
		super.onPostExecute(result);

		// Nothing runs on false, so the redirect activity stays open after a failed lookup.
		if (result) {
			UserRow row = new UserRow(user);
			Intent intent;
			switch(mode) {
				case 0:
					intent = new Intent(activity.hostActivity, UserActivity.class);
					break;
				case 1:
					intent = new Intent(activity.hostActivity, TimeLineActivity.class);
					intent.putExtra("isMine", true);
					break;
				// A mode other than 0 or 1 leaves intent null; no screen starts, but the activity
				// still finishes.
				default:
					intent = null;
			}
			
			if (intent != null) {
				intent.putExtra("userRow", row);
				intent.putExtra("externalCall", true);
				activity.startActivityForResult(intent, 0);
			}
			// finish runs right after startActivityForResult, so a result from the started screen
			// is not handled by this activity.
			activity.finish();
		}
	}
}
