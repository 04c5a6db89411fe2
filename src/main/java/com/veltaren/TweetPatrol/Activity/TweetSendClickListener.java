package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.util.AppPreferences;

/**
 * Decides whether the send button may send. With an image attached, empty text is allowed and only
 * a running sendImageTask blocks it. Without an image, the text must be non-empty and
 * sendTweetTask must not be running. "key_tweet_comfirm" then chooses between the confirmation
 * dialog and sending at once.
 */
class TweetSendClickListener implements View.OnClickListener {
	
	final TweetActivity activity;
	
	TweetSendClickListener(TweetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean sendable = false;

		// The image check comes first, so an attached image with no text is still sendable.
		if (activity.imagePath != null) {
			if (activity.sendImageTask == null
					|| activity.sendImageTask.getStatus() != AsyncTask.Status.RUNNING) {
				sendable = true;
			}
		} else {
			String message = activity.inputText.getText().toString();

			if (!message.equals("")) {
				if (activity.sendTweetTask == null
						|| activity.sendTweetTask.getStatus() != AsyncTask.Status.RUNNING) {
					sendable = true;
				}
			}
		}
		if (sendable) {
			boolean confirm = AppPreferences.loadBoolean(activity.hostActivity, "key_tweet_comfirm", true);
			if (confirm) {
				activity.showConfirmSendDialog();
			} else {
				activity.sendTweet();
			}
		}
	}
}
