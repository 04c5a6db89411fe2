package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.UserRowListener2;
import com.veltaren.TweetPatrol.Row.UserRow;

/**
 * Receives the account chosen in the home stream account dialog.
 */
class HomeStreamUserSelectListener implements UserRowListener2 {
	final HomeStreamFragment owner;

	HomeStreamUserSelectListener(HomeStreamFragment instance) {
		this.owner = instance;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onUserRowSelected(UserRow user) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}
	}
}
