/*
 * Starts TweetPatrolService on every broadcast this receiver gets, without checking the action, so
 * each broadcast it is registered for leads to a service start.
 */
package com.veltaren.TweetPatrol.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.TweetPatrol.util.AppLog;

/**
 * 再起動時にサービスを起動する
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
	/**
     * Tag
     */
    private static final String TAG = BootBroadcastReceiver.class.getSimpleName();

    /**
     * 再起動時にサービスを起動する
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	AppLog.debug(TAG, "BootBroadcastReceiver#onReceive() start");

    	// No startKind extra is set, so the service falls back to whatever default it reads for a
    	// missing extra.
    	Intent serviceIntent = new Intent(context, TweetPatrolService.class);
        context.startService(serviceIntent);
    }
}
