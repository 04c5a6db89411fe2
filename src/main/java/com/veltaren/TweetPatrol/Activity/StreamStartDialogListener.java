/*
 * Receives the stream start confirmation dialog. Either button just closes the activity, and the
 * checkbox is saved to the preference named by the activity's confirmKey.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

/**
 * サービス起動確認ダイアログの入力受け取り
 */
class StreamStartDialogListener implements ConfirmCheckboxListener {
	
	final StreamStartRequestActivity activity;
	
	StreamStartDialogListener(StreamStartRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed(boolean isSelectPositive) {
		activity.finish();
	}

	@Override
	public void onCheckChanged(boolean checked) {
		// A checked box is stored as false under confirmKey, which turns the confirmation off for
		// later starts.
		AppPreferences.saveBoolean(activity.activity, activity.confirmKey, !checked);
	}

}
