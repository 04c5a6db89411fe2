package com.veltaren.TweetPatrol.page;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.StreamStartRequestActivity;
import com.veltaren.TweetPatrol.Fragment.AccountChoiceSelectListener;
import com.veltaren.TweetPatrol.Row.UserRow;

/**
 * Receives the account chosen in the home stream account dialog.
 */
class HomeStreamUserSelectListener implements AccountChoiceSelectListener {
	final HomeStreamFragment owner;

	HomeStreamUserSelectListener(HomeStreamFragment instance) {
		this.owner = instance;
	}

	@Override
	public void onUserRowSelected(UserRow user) {
		// the chosen account becomes the page's account, then the home stream is (re)started
		owner.userId = user.userId;
		// Restarts through the same request screen as the play button, with the same service
		// value.
		Intent intent = new Intent(owner.activity, StreamStartRequestActivity.class);
		intent.putExtra("service", 0);
		owner.startActivityForResult(intent, 0);
	}
}
