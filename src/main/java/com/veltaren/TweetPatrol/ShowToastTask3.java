package com.veltaren.TweetPatrol;

import android.widget.Toast;

class ShowToastTask3 implements Runnable {
	final TweetPatrolApp activity;

	private final String message;

	ShowToastTask3(TweetPatrolApp activity, String message) {
		this.activity = activity;

		this.message = message;
	}

	public void run() {
		Toast.makeText(activity.appContext, message, Toast.LENGTH_LONG).show();
	}
}
