/*
 * Runs on the fragment's handler after a stream stop and refreshes the page with false, but only
 * when it has action buttons and is active.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.util.AppLog;

class StreamStopRunnable implements Runnable {

	final StreamStopObserver owner;

	StreamStopRunnable(StreamStopObserver o) {
		owner = o;
	}

	public void run() {
		AppLog.debug(StreamFragment.TAG, (new StringBuilder(
				"mActionButton=")).append(owner.owner.actionButton).toString());
		if (owner.owner.actionButton != null && owner.owner.active)
			owner.owner.refreshPage(false);
	}
}
