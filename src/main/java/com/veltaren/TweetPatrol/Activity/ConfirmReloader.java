/*
 * Confirmation callback that saves the app version through the main activity only when the user
 * accepts; a decline does nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;

class ConfirmReloader implements ConfirmResultListener {

	final TweetPatrolActivity activity;

	ConfirmReloader(TweetPatrolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed(boolean confirmed) {
		if (confirmed) {
			activity.saveAppVersion();
		}
	}

}
