/*
 * Passes twitter4j connection events to the owning service, but only when built with isMessage
 * true. Connect sets state 2, sends change id 1, shows the streaming notification and schedules
 * the stop alarm. Disconnect sets state 4, sends change id 2 and cancels the notification. Cleanup
 * events are only logged.
 */
package com.veltaren.TweetPatrol.service;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.ConnectionLifeCycleListener;

public class StreamConnectionListener implements ConnectionLifeCycleListener {

	final BaseStreamService service;

	private boolean isMessage;
	private final String tag;

	public StreamConnectionListener(BaseStreamService service, Context context, boolean isMessage) {
		super();

		this.service = service;

		tag = StreamConnectionListener.class.getSimpleName();
		this.isMessage = isMessage;
	}

	@Override
	public void onCleanUp() {
		AppLog.debug(tag, "onCleanUp() start");
	}

	@Override
	public void onConnect() {
		AppLog.debug(tag, "onConnect() start");
		AppLog.debug(tag, "mIsMessage=" + isMessage);

		// With isMessage false the event is only logged and the service state stays as it is.
		if (isMessage) {
			// 接続中
			service.connectionState = 2;

			Uri streamStatusUri = ContentUris.withAppendedId(service.statusUri,
					1L);
			service.getContentResolver().notifyChange(streamStatusUri, null);

			service.showStreamingNotification();
			service.scheduleStopAlarm();
		}
	}

	@Override
	public void onDisconnect() {
		AppLog.debug(tag, "onDisconnect() start");
		AppLog.debug(tag, "mIsMessage=" + isMessage);

		if (isMessage) {
			// 切断
			service.connectionState = 4;

			Uri streamStatusUri = ContentUris.withAppendedId(service.statusUri,
					2L);
			service.getContentResolver().notifyChange(streamStatusUri, null);

			service.cancelNotification();
		}
	}

}
