/*
 * Handles the finish-confirmation dialog: accepting closes the host activity, and toggling its
 * checkbox stores the inverted state under key_finish_comfirm, so a checked box saves false.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

class FinishConfirmListener implements ConfirmCheckboxListener {

	final TweetPatrolActivity activity;

	FinishConfirmListener(TweetPatrolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed(boolean confirmed) {

		if (confirmed) {
			activity.hostActivity.finish();
		}

	}

	@Override
	public void onCheckChanged(boolean checked) {

		// チェック状態を逆転して保存
		AppPreferences.saveBoolean(activity.hostActivity,
				"key_finish_comfirm", !checked);

	}
}
