/*
 * Turns an alarm broadcast into a start of TweetPatrolService and forwards the alarm's startKind
 * value in the new intent.
 */
package com.veltaren.TweetPatrol.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.TweetPatrol.util.AppLog;

/**
 * アラームを受け取りサービスを起動する
 */
public class AlarmReceiver extends BroadcastReceiver{
	/**
     * Tag
     */
    private static final String TAG = AlarmReceiver.class.getSimpleName();

	/**
	 * アラームを受け取りサービスを起動する
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debug(TAG, "AlarmReceiver()#onReceive start");
		
		// A null intent starts nothing.
		if (null != intent) {
			// When the alarm carries no startKind extra, 1 is forwarded, so the service always
			// receives an explicit startKind from this path.
			int startKind = intent.getIntExtra("startKind", 1);
			
			// サービスを起動する
			Intent alarmIntent = new Intent(context, TweetPatrolService.class);
			alarmIntent.putExtra("startKind", startKind);
			context.startService(alarmIntent);
		}
	}
}
