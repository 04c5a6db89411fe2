/*
 * Sends one direct message from the account in activity.screenName to the recipient row, with the
 * progress handling inherited from ProgressTask. doInBackground returns true on success; on
 * failure it routes the TwitterException through the app's error handler with one extra rule.
 * finishTask then shows a success or error message, and only on success does it set a result and
 * close the activity.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.TwitterException;

/**
 * ダイレクトメッセージ送信タスク
 */
class SendDmTask extends ProgressTask {
	
	final SendDmActivity activity;
	private String message;
	private UserRow recipient;
	
	/**
	 * コンストラクタ
	 * @param recipient 宛先
	 * @param message メッセージ
	 */
	public SendDmTask(SendDmActivity activity, Context context, UserRow recipient, String message) {
		super(context);
		this.activity = activity;
		this.recipient = recipient;
		this.message = message;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		AppLog.debug(SendDmActivity.TAG, "doInBackground start");
		
		// 送信元アカウントのTwitterインスタンスをここで取得
		activity.twitter = TwitterClients.getTwitterInstance(activity.hostActivity, activity.screenName);
		
		try {
			AppLog.debug(SendDmActivity.TAG, "sendDirectMessage call userId = " + recipient.userId);
			activity.twitter.sendDirectMessage(recipient.userId, message);
			AppLog.debug(SendDmActivity.TAG, "sendDirectMessage end");
			return true;
				
		} catch (TwitterException e) {
			// Twitter error code 150 is mapped to the not_following string, so that case gets its
			// own message; other codes use the default handling in handleTwitterErrorWithRules.
			ArrayList<ErrorRule> errors = new ArrayList<ErrorRule>();
			ErrorRule rule = new ErrorRule();
			rule.errorCode = 150;
			rule.errorMessage = context.getString(R.string.not_following);
			errors.add(rule);
			activity.app.handleTwitterErrorWithRules(e, errors);
			e.printStackTrace();
		}
		
		return false;
	}
	
	// doInBackgroundメソッドの終了時に呼び出される。
	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(SendDmActivity.TAG, "onPostExecute start");
		// super.finishTask runs first so ProgressTask's own end-of-task handling happens before
		// the activity may be closed.
		super.finishTask(result);
		
		if (result) {
			activity.showMessageRes(R.string.dm_send_success);
			// Result code 9 is returned to the caller only when the message was sent.
			activity.setResult(9);
			activity.finish();
		} else {
			activity.showMessageRes(R.string.dm_send_error);
		}
	}
}
