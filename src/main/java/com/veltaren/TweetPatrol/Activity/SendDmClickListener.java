/*
 * Handles the direct message send button. Input that is empty, or a press while sendTask is
 * RUNNING, is ignored. Otherwise the stored "key_dm_send_comfirm" preference, which defaults to
 * true, decides between showing a confirmation dialog and sending at once.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.util.AppPreferences;

/**
 * ダイレクトメッセージ送信用＞ボタンのタップイベント
 * 設定が許していれば確認ダイアログを表示。無ければそのまま送信タスクへ
 */
class SendDmClickListener implements View.OnClickListener {
	
	final SendDmActivity activity;
	
	SendDmClickListener(SendDmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = activity.inputText.getText().toString();
		if (!message.equals("")) {
			// A null or finished task allows a new send, which blocks double submissions while one
			// is in flight.
			if (activity.sendTask == null || activity.sendTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (AppPreferences.loadBoolean(activity.hostActivity, "key_dm_send_comfirm", true)) {
					activity.showSendConfirm();
				} else {
					activity.startSend();
				}
			}
		}
	}
}
