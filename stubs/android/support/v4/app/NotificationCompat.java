/*
 * Stand-in for android.support.v4.app.NotificationCompat of a newer support library than the
 * served r7, which lacks InboxStyle, setSubText, addAction and build(). Only the members the app
 * calls (service/NotificationHelper, service/BaseStreamService), each passed on to the framework's
 * Notification.Builder / Notification.InboxStyle. Compiled into the app's classes, this class is
 * found before r7's class of the same name.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {

	/** The channel every notification of the app is posted to on SDK 26 and later. */
	static final String CHANNEL_ID = "default";

	public static class Builder {
		final Notification.Builder mBuilder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			// Unlike the support library's Builder(Context), which sets no channel, this one
			// creates and posts to the "default" channel on SDK 26 and later.
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager.getNotificationChannel(CHANNEL_ID) == null) {
					CharSequence name = context.getApplicationInfo().loadLabel(
							context.getPackageManager());
					manager.createNotificationChannel(new NotificationChannel(
							CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
				}
				mBuilder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				mBuilder = new Notification.Builder(context);
			}
		}

		public Builder setContentIntent(PendingIntent intent) {
			mBuilder.setContentIntent(intent);
			return this;
		}

		public Builder setTicker(CharSequence tickerText) {
			mBuilder.setTicker(tickerText);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Builder setSubText(CharSequence text) {
			mBuilder.setSubText(text);
			return this;
		}

		public Builder setContentInfo(CharSequence info) {
			mBuilder.setContentInfo(info);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			mBuilder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			mBuilder.setLargeIcon(icon);
			return this;
		}

		public Builder setWhen(long when) {
			mBuilder.setWhen(when);
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			mBuilder.setOngoing(ongoing);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			mBuilder.setAutoCancel(autoCancel);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setDefaults(int defaults) {
			mBuilder.setDefaults(defaults);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setVibrate(long[] pattern) {
			mBuilder.setVibrate(pattern);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setLights(int argb, int onMs, int offMs) {
			mBuilder.setLights(argb, onMs, offMs);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
			mBuilder.addAction(icon, title, intent);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}

	/** Expanded layout of up to five lines; it attaches itself to the builder it is made with. */
	public static class InboxStyle {
		final Notification.InboxStyle mStyle;

		public InboxStyle(Builder builder) {
			mStyle = new Notification.InboxStyle(builder.mBuilder);
		}

		public InboxStyle setBigContentTitle(CharSequence title) {
			mStyle.setBigContentTitle(title);
			return this;
		}

		public InboxStyle setSummaryText(CharSequence cs) {
			mStyle.setSummaryText(cs);
			return this;
		}

		public InboxStyle addLine(CharSequence cs) {
			mStyle.addLine(cs);
			return this;
		}
	}
}
