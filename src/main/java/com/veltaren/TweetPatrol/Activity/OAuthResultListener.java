/*
 * Confirmation callback for the OAuth screen: when the user accepts, it saves the app version
 * through that activity; otherwise nothing happens.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;

class OAuthResultListener implements ConfirmResultListener {

	final TwitterOAuthActivity activity;

	OAuthResultListener(TwitterOAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed(boolean confirmed) {

		if (confirmed) {
			activity.saveAppVersion();
		}
	}
}
