/*
 * Runs a Twitter streaming connection as an Android service, tracking it in connectionState (1
 * connect requested, 2 connected, 3 disconnect requested, 4 disconnected) and mirroring that state
 * in status-bar notifications and content-observer changes. Subclasses start a connection thread
 * through startStream, which moves the state to 1. Listeners in this package set 2 or 4 when
 * twitter4j reports connect or disconnect; on connect they also show the streaming notification
 * and schedule the stop alarm. Stop requests arrive as onStartCommand calls carrying a "startKind"
 * extra, and onDestroy also stops; each path creates a StopStreamTask only while mStartTask is
 * still null. stopStream shuts down every TwitterStream held in streams and empties the list.
 */
package com.veltaren.TweetPatrol.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Activity.StreamServiceStopAvtivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.Calendar;

import twitter4j.TwitterStream;

public abstract class BaseStreamService extends Service {
	
	/** ログ表示用TAG */
	final static String TAG = BaseStreamService.class.getSimpleName();

	/**
	 * Put into the "service" extra of the stop-alarm, stop and retry intents, so their receivers
	 * can tell which service sent them.
	 */
	protected int mServiceId;

	/**
	 * Non-null once a StopStreamTask has been created; every stop path checks it first, so later
	 * stop requests do not create a second task.
	 */
	StopStreamTask mStartTask = null;

	protected Service serviceContext;
	protected TweetPatrolApp app;

	/**
	 * Inserted into the ticker and title of the streaming notification and the exception
	 * notification.
	 */
	protected String trackKeyword;
	protected String userLabel;
	protected String screenName;
	protected long lastTime;
	/**
	 * 通知から開くページ
	 */
	protected int initPage;

	/**
	 * Base URI for content-observer change notices; id 1 is appended for connected and id 2 for
	 * disconnected.
	 */
	protected Uri settingsUri;
	protected Uri statusUri;

	/**
	 * Its first value is the preference key read by isNotifyIconResident and is also handed to
	 * listeners that store tweets.
	 */
	protected StringHolder streamSession;

	/** ステータスバーに表示する情報文字列 */
	protected String notifyInfo;

	/**
	 * Serves both as the notification id and as the request code of the stop and retry
	 * PendingIntents. Because it is the hash of the base class, every subclass gets the same value
	 * unless it reassigns the field.
	 */
	protected int notifyId = BaseStreamService.class.hashCode();

	/**
	 * Streaming接続状況
	 * 1:接続要求中 2:接続中 3:切断要求中 4:切断
	 */
	int connectionState = 4;

	protected Handler handler;

	/**
	 * Tweet取得用のList<TwitterStream>
	 */
	protected ArrayList streams = new ArrayList();
	
	protected ArrayList pendingStreams = null;

	@Override
	public void onCreate() {
		AppLog.debug(TAG, "StreamServiceImpl#onCreate() start");

		super.onCreate();

		// isNotifyIconResident reads preferences through this field, so it must be set before any
		// listener calls back.
		serviceContext = this;
		
		app = (TweetPatrolApp) getApplication();
		handler = new Handler();

		TwitterClients.createTwitterInstance(this);
	}

	@Override
	public void onDestroy() {
		AppLog.debug(TAG, "StreamServiceImpl#onDestroy() start");

		super.onDestroy();

		// Stops the stream on destroy too, unless an earlier stop request already created the
		// task; startId 0 is passed here.
		if (mStartTask == null) {
			mStartTask = new StopStreamTask(this, this, 0);
			mStartTask.execute();
		}

		// Tells observers the stream is disconnected (id 2), the same signal
		// StreamConnectionListener sends in onDisconnect.
		Uri streamStatusUri = ContentUris.withAppendedId(statusUri, 2L);
		getContentResolver().notifyChange(streamStatusUri, null);

		cancelNotification();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.debug(TAG, "StreamServiceImpl#onStartCommand() start");

		// A null intent, as Android delivers when it restarts a START_STICKY service, leaves kind
		// at 0; the default branch then does nothing and the service stays sticky.
		int kind = 0;
		int result = START_STICKY;

		if (intent != null) {
			kind = intent.getIntExtra("startKind", 0);
		}
		switch (kind) {
		// Kind 2 stops the stream, posts the upgrade notification and returns START_NOT_STICKY, so
		// the system will not recreate the service after the stop.
		case 2:
			AppLog.debug(TAG, "kind = START_KIND_LIMMIT_STOP!!");

			if (mStartTask == null) {
				mStartTask = new StopStreamTask(this, this, startId);
				mStartTask.execute();
			}
			showLimitNotification();
			result = START_NOT_STICKY;
			break;
			
		case 3:
			AppLog.debug(TAG, "kind = START_KIND_NORMAL_STOP!!");

			// Only states 2 and 4 start a stop task; in states 1 and 3 a request is already
			// pending, so the user gets a toast instead.
			switch (connectionState) {
			case 1:
				Toast.makeText(this, R.string.start_req_stream,
						Toast.LENGTH_SHORT).show();
				// すでに接続のリクエストを送っているのでなにもしない
				break;
			case 2:
			case 4:
				if (mStartTask == null) {
					mStartTask = new StopStreamTask(this, this, startId);
					mStartTask.execute();
				}
				break;
			case 3:
				// すでに切断のリクエストを送っているのでなにもしない
				Toast.makeText(this, R.string.stop_req_stream,
						Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
			result = START_NOT_STICKY;
			break;
			
		default:
			break;
		}

		return result;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/**
	 * Runs only when TweetDataStore.isProVersion() is false. It schedules a broadcast to
	 * StreamStopAlarmReceiver 15 minutes after the call, or 1 minute when debug logging is on. The
	 * PendingIntent always uses request code notifyId, and AlarmManager.set replaces an alarm that
	 * has an equal PendingIntent. So a reconnect moves the deadline instead of adding a second
	 * alarm: connected at t, alarm at t+15 min; reconnected at t+5, alarm now at t+20.
	 */
	final void scheduleStopAlarm() {
		AppLog.debug(TAG, "setServiceStopTimer() start");

		if (!TweetDataStore.isProVersion()) {
			Intent serviceIntent = new Intent(this, StreamStopAlarmReceiver.class);
			serviceIntent.putExtra("service", mServiceId);

			PendingIntent pintent = PendingIntent.getBroadcast(this, notifyId,
					serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			if (AppLog.isDebugEnabled()) {
				calendar.add(Calendar.MINUTE, 1);
			} else {
				calendar.add(Calendar.MINUTE, 15);
			}
			AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pintent);
		}
	}

	/**
	 * Turns connectionState into a readable name for logs; any value outside 1 to 4 gives "?".
	 */
	final String describeState() {
		String retString = "?";
		switch (connectionState) {
		case 1:
			retString = "STATUS_REQUEST_CONNECT";
			break;
		case 2:
			retString = "STATUS_CONNECTION";
			break;
		case 3:
			retString = "STATUS_REQUEST_DISCONNECT";
			break;
		case 4:
			retString = "STATUS_DISCONNECT";
			break;
		default:
			break;
		}
		return retString;
	}

	/**
	 * 通知を出す
	 * @param notify 表示する通知
	 */
	protected void postNotification(Notification notify) {
		AppLog.debug(TAG, "requestNotify() start");

		NotificationManager manager = (NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		// The streaming and exception notifications share notifyId, so posting one replaces the
		// other, and cancelNotification removes whichever is shown.
		manager.notify(notifyId, notify);
	}

	protected void startStream(StoppableThread thread) {
		// Only the states 2 and 4 start the thread; the state then becomes 1 until
		// StreamConnectionListener.onConnect sets 2.
		switch (connectionState) {
		case 1:
			Toast.makeText(this, R.string.start_req_stream,
					Toast.LENGTH_SHORT).show();
			// すでに接続のリクエストを送っているのでなにもしない
			break;
		case 2:
		case 4:
			thread.start();
			connectionState = 1;
			break;
		case 3:
			// すでに切断のリクエストを送っているのでなにもしない
			Toast.makeText(this, R.string.stop_req_stream,
					Toast.LENGTH_SHORT).show();
			break;
			
		default:
			break;
		}
	}

	@SuppressLint("InlinedApi")
	protected void showExceptionNotification(Exception e, UserData user) {
		String tickerText = this.getString(R.string.exception_stream_ticker,
				trackKeyword);
		long when = System.currentTimeMillis();
		CharSequence title = this.getString(R.string.exception_stream_title,
				trackKeyword);
		CharSequence text = this
				.getString(R.string.exception_stream_text);
		String info = this.notifyInfo;

		if (initPage == 8) {
			info = user.profileName;
		}

		Bitmap largeBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.stat_notify_stream_retry);
		Intent retryIntent = new Intent(this,
				StreamServiceStopAvtivity.class);
		retryIntent.putExtra("service", mServiceId);
		PendingIntent retryActivity = PendingIntent.getActivity(this,
				notifyId, retryIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Before Jelly Bean the notification uses a custom RemoteViews layout that shows the time
		// as "H:mm". From Jelly Bean on, NotificationCompat with InboxStyle is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// NotificationViewを作成
			RemoteViews contentView = new RemoteViews(this.getPackageName(),
					R.layout.status_bar_latest_event_content_notify);
			contentView.setImageViewBitmap(R.id.icon, largeBitmap);
			contentView.setTextViewText(R.id.title, title);
			contentView.setTextViewText(R.id.text2, text);
			contentView.setTextViewText(R.id.text, " ");
			contentView.setTextViewText(R.id.info,
					info);
			contentView.setImageViewResource(R.id.notify_icon,
					R.drawable.stat_notify_stream_retry);
			contentView.setTextViewText(R.id.notice_time,
					DateFormats.formatDate("H:mm", Calendar.getInstance()
							.getTime()));

			Notification notice = new Notification(
					R.drawable.stat_notify_stream_retry, tickerText, when);
			notice.setLatestEventInfo(this, title, text, retryActivity);
			// Ongoing, so the user cannot swipe it away; only cancelNotification removes it.
			notice.flags |= Notification.FLAG_ONGOING_EVENT;
			notice.contentView = contentView;

			// Notificationを表示
			postNotification(notice);
		} else {
			NotificationCompat.Builder streamBuilder = new NotificationCompat.Builder(getApplicationContext());
			streamBuilder.setContentIntent(retryActivity);
			streamBuilder.setTicker(tickerText);
			streamBuilder.setContentTitle(title);
			streamBuilder.setContentText(text);
			streamBuilder.setSmallIcon(R.drawable.stat_notify_stream_retry);
			streamBuilder.setLargeIcon(largeBitmap);
			streamBuilder.setWhen(when);
			streamBuilder.setOngoing(true);
			// 0 turns off default sound, vibration and lights for this notification.
			streamBuilder.setDefaults(0);
			streamBuilder.setSubText(" ");
			streamBuilder.setContentInfo(info);

			NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle(streamBuilder);
			style.setBigContentTitle(title);
			style.setSummaryText(" ");
			style.addLine(text);

			Notification notify = streamBuilder.build();

			postNotification(notify);
		}
	}

	/**
	 * 切断要求状態にして、全てのTwitterStreamを破棄する
	 */
	protected void stopStream() {
		AppLog.debug(TAG, "stopStream() start");

		AppLog.debug(TAG, "mTwitterStreams.size()=" + streams.size());
		// With an empty list the state is left unchanged. Otherwise the state becomes 3 and each
		// stream is cleaned up before it is shut down. Clearing the list makes a second call do
		// nothing.
		if (streams.size() > 0) {
			connectionState = 3;

			for (Object streamObject : streams) {
				TwitterStream ts = (TwitterStream) streamObject;
				ts.cleanUp();
				AppLog.debug(TAG, "ts.cleanUp() end");

				ts.shutdown();
				AppLog.debug(TAG, "ts.shutdown() end");
			}
			streams.clear();
		}
		AppLog.debug(TAG, "stopStream() end");
	}

	@SuppressLint("InlinedApi")
	protected void showStreamingNotification() {
		AppLog.debug(TAG, "streamingIconResident() start");

		// The preference defaults to true, so the streaming notification is shown unless the user
		// turned it off.
		if (!isNotifyIconResident()) {
			AppLog.debug(TAG, "!isNotifyIconResident return...");
			return;
		}

		String tickerText = this.getString(R.string.start_stream_ticker,
				trackKeyword);
		long when = System.currentTimeMillis();
		CharSequence title = this.getString(R.string.start_stream_title,
				trackKeyword, "");
		CharSequence text = this.getString(R.string.start_stream_text); // DonutType

		CharSequence jellyBeanText = this.getString(R.string.start_stream_text_jb);
		String info = this.notifyInfo;
		Bitmap largeBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.stat_streaming);

		Intent viewIntent = new Intent(this, TweetPatrolActivity.class);
		viewIntent.putExtra("initPage", initPage);

		// notifyId*1000 keeps the view request code apart from the stop request code notifyId,
		// which the stop and retry intents also share.
		PendingIntent viewActivity = PendingIntent.getActivity(this, notifyId
				* 1000, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent stopIntent = new Intent(this,
				StreamServiceStopAvtivity.class);
		stopIntent.putExtra("service", mServiceId);
		PendingIntent stopActivity = PendingIntent.getActivity(this, notifyId,
				stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Before Jelly Bean, tapping the notification stops the stream. From Jelly Bean on there
		// is no content intent; separate "view" and "disconnect" actions are added instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// NotificationViewを作成
			RemoteViews contentView = new RemoteViews(this.getPackageName(),
					R.layout.status_bar_latest_event_content_notify);
			contentView.setImageViewBitmap(R.id.icon, largeBitmap);
			contentView.setTextViewText(R.id.title, title);
			contentView.setTextViewText(R.id.text2, text);
			contentView.setTextViewText(R.id.text, " ");
			contentView.setTextViewText(R.id.info,
					info);
			contentView.setImageViewResource(R.id.notify_icon,
					R.drawable.stat_streaming);
			contentView.setTextViewText(R.id.notice_time,
					DateFormats.formatDate("H:mm", Calendar.getInstance()
							.getTime()));

			Notification notice = new Notification(R.drawable.stat_streaming,
					tickerText, when);
			notice.setLatestEventInfo(this, title, text, stopActivity);
			notice.flags |= Notification.FLAG_ONGOING_EVENT;
			notice.contentView = contentView;

			// Notificationを表示
			postNotification(notice);
		} else {
			NotificationCompat.Builder streamBuilder = new NotificationCompat.Builder(getApplicationContext());
			streamBuilder.setTicker(tickerText); // tickerTextを設定
			streamBuilder.setContentTitle(title);
			streamBuilder.setContentText(jellyBeanText); // text
			streamBuilder.setSmallIcon(R.drawable.stat_streaming);
			streamBuilder.setLargeIcon(largeBitmap);

			/* 拡張部分 */
			streamBuilder.setWhen(when); // 時間
			streamBuilder.setOngoing(true);
			streamBuilder.setDefaults(0);
			streamBuilder.setSubText(" ");
			streamBuilder.setContentInfo(info);
			streamBuilder.addAction(R.drawable.stat_streaming,
					getString(R.string.start_stream_view), viewActivity);
			streamBuilder.addAction(R.drawable.stat_stream_disconnect,
					getString(R.string.start_stream_disconnect), stopActivity);

			NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle(streamBuilder);
			style.setBigContentTitle(title);
			style.setSummaryText(" ");
			style.addLine(this.getString(R.string.start_stream_text_inbox));

			Notification notify = streamBuilder.build();

			// Notificationを表示
			postNotification(notify);
		}
	}

	protected void showLimitNotification() {
		AppLog.debug(TAG, "streamingLimmitNotify() start");

		String tickerText = this.getString(R.string.disconnect_stream_ticker,
				trackKeyword);
		long when = System.currentTimeMillis();
		CharSequence title = this.getString(R.string.pro_upgrade_stream_title);
		CharSequence text = this.getString(R.string.pro_upgrade_stream_text);

		Uri uri = Uri.parse(this.getString(R.string.pro_version_url));

		// ProVersionのダウンロードへ
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				9, new Intent(Intent.ACTION_VIEW, uri),
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Uses the fixed id 9 instead of notifyId, so cancelNotification and onDestroy leave it in
		// place. FLAG_AUTO_CANCEL dismisses it once tapped; tapping opens the URL from the
		// pro_version_url resource.
		Notification notifyStream = new Notification(
				R.drawable.stat_stream_disconnect, tickerText, when);
		notifyStream.setLatestEventInfo(this, title, text,
				contentIntent);
		notifyStream.flags |= Notification.FLAG_AUTO_CANCEL;

		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		mNotifyMgr.notify(9, notifyStream);
	}

	protected void cancelNotification() {
		AppLog.debug(TAG, "requestCancelNotify() start");
		NotificationManager manager = (NotificationManager) getSystemService(
				NOTIFICATION_SERVICE);
		manager.cancel(notifyId);
	}

	/**
	 * Throws if streamSession has not been set, because its first value is the preference key.
	 */
	protected boolean isNotifyIconResident() {
		return AppPreferences.loadBoolean(serviceContext,
				streamSession.first, true);
	}

}
