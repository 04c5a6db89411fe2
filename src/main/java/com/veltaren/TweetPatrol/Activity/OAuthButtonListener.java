/*
 * Click handler for the OAuth button that only asks the OAuth activity to request a token.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class OAuthButtonListener implements View.OnClickListener {

	final TwitterOAuthActivity activity;

	OAuthButtonListener(TwitterOAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.requestOAuthToken();
	}
};
