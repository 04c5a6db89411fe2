/*
 * Shows message as a long toast via the app context; post it to a Looper thread such as the main
 * thread.
 */
package com.veltaren.TweetPatrol;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final TweetPatrolApp app;

	private final String message;

	ShowToastTask(TweetPatrolApp app, String message) {
		this.app = app;

		this.message = message;
	}

	public void run() {
		Toast.makeText(app.appContext, message, Toast.LENGTH_LONG).show();
	}
}
