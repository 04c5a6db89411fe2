/*
 * Maps the alarm's service extra to one of the three stream services. Only if that service is
 * already running does it send it a start intent with startKind 2; otherwise nothing is started.
 */
package com.veltaren.TweetPatrol.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * ストリームの稼動を管理するアラームを受け取り
 * 稼働中のストリームサービスに通知する
 */
public class StreamStopAlarmReceiver extends BroadcastReceiver {
	/**
     * Tag
     */
    private static final String TAG = StreamStopAlarmReceiver.class.getSimpleName();

	/**
	 * 対象のストリームサービスが稼働中ならサービスに通知する
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.debug(TAG, "onReceive start");

		// These values match mServiceId in each service: 0 for home, 1 for user and 2 for filter;
		// a missing extra selects home.
		int service = intent.getIntExtra("service", 0);

		Intent startIntent = null;
		Class<?> targetClazz = HomeStreamService.class;
		switch(service)
		{
		case 0:
			AppLog.debug(TAG, "MODE_HOME start");

			startIntent = new Intent(context, HomeStreamService.class);
			targetClazz = HomeStreamService.class;
			break;

		case 1:
			AppLog.debug(TAG, "MODE_USER start");

			startIntent = new Intent(context, UserStreamService.class);
			targetClazz = UserStreamService.class;
			break;

		case 2:
			AppLog.debug(TAG, "MODE_FILTER start");

			startIntent = new Intent(context, FilterStreamService.class);
			targetClazz = FilterStreamService.class;
			break;

		default:
			break;
		}

		// The running check keeps the alarm from creating a service that is not running. startKind
		// 2 is not a case in these subclasses' switches, so it reaches BaseStreamService's
		// onStartCommand.
		if (TweetDataStore.isServiceRunning(context, targetClazz)) {
			startIntent.putExtra("startKind", 2);
			context.startService(startIntent);
		}
	}
}
