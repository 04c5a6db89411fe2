/*
 * Receives the tweet confirmation dialog result. It sends only on the positive button and stores
 * the checkbox as the inverse of "key_tweet_comfirm", the key TweetSendClickListener reads.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

class TweetConfirmDialogListener implements ConfirmCheckboxListener {
	
	final TweetActivity activity;
	
	TweetConfirmDialogListener(TweetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed(boolean isSelectPositive) {
		if (isSelectPositive) {
			activity.sendTweet();
		}
	}

	@Override
	public void onCheckChanged(boolean checked) {
		AppPreferences.saveBoolean(activity.hostActivity, "key_tweet_comfirm", !checked);
	}
}
