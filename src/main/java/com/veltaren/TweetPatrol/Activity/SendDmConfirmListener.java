/*
 * Receives the DM confirmation dialog's result, sends only on the positive button, and stores the
 * dialog's checkbox into the preference that SendDmClickListener reads.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

/**
 * 送信確認ダイアログの決定ボタン入力（送信確認後の送信処理）イベント処理
 */
class SendDmConfirmListener implements ConfirmCheckboxListener {
	
	final SendDmActivity activity;
	
	SendDmConfirmListener(SendDmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirmed(boolean isSelectPositive) {
		if (isSelectPositive) {
			activity.startSend();
		}
	}

	@Override
	public void onCheckChanged(boolean checked) {
		// A checked box is stored as false, so the next send skips the confirmation dialog.
		AppPreferences.saveBoolean(activity.hostActivity, "key_dm_send_comfirm", !checked);
	}
}
