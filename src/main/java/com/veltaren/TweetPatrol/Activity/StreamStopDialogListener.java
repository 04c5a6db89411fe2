/*
 * Handles the stream stop confirmation result for StreamServiceStopAvtivity. On the positive
 * button it marks the intent given at construction and sends it with startService; the activity
 * finishes in every case.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * サービス停止確認ダイアログの入力結果を受け取るリスナ。
 * 結果がPositiveの場合はサービスを停止し、Negativeの場合は何もせずActivityを終了
 */
class StreamStopDialogListener implements ConfirmResultListener {
	
	final StreamServiceStopAvtivity activity;
	private final Intent intent;
	
	StreamStopDialogListener(StreamServiceStopAvtivity avtivity, Intent intent) {
		this.activity = avtivity;
		this.intent = intent;
	}

	@Override
	public void onConfirmed(boolean isSelectPositive) {
		AppLog.debug(StreamServiceStopAvtivity.TAG, "onSelect!!");
		if (isSelectPositive) {
			AppLog.debug(StreamServiceStopAvtivity.TAG, "isSelectPositive!!");
			// startKind is set to 3 on the given intent just before it is sent to the service.
			intent.putExtra("startKind", 3);
			activity.context.startService(intent);
		}
		activity.finish();
	}
}
