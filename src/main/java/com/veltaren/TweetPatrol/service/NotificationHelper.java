/*
 * Builds and posts status-bar notifications for account events (follows, favorites, list
 * membership and subscription changes) and for newly arrived tweets, mentions, direct messages and
 * search hits. Each public notify method formats its strings from the event and derives a request
 * code by adding a fixed base to a row or keyword id. It then wraps an activity Intent in a
 * PendingIntent and hands everything to postNotification, which posts under a tag and id. The
 * arrival methods first ask shouldNotify, which keeps a creation time per key in TweetDataStore so
 * an unchanged entry is not posted twice. Vibration and LED colour come from shared preferences.
 */
package com.veltaren.TweetPatrol.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.NotificationData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.BitmapUtils;
import com.veltaren.TweetPatrol.util.DateFormats;

import java.util.Calendar;

import twitter4j.DirectMessage;
import twitter4j.Status;
import twitter4j.User;
import twitter4j.UserList;

public class NotificationHelper {
	private static final String TAG = NotificationHelper.class.getSimpleName();

	/**
	 * Adjusts a legacy Notification in place and does nothing when withOption is false. The
	 * vibrate array alternates wait and buzz durations in milliseconds, so { 0, 100, 100, 100,
	 * 100, 100 } starts at once and gives three 100 ms pulses with 100 ms gaps.
	 */
	public static void applyNoticeOptions(Context context, Notification notification, boolean withOption) {
		AppLog.debug(TAG, "setNoticeOptions() start withOption=" + withOption);
		
		if (withOption) {
			if (isVibrationEnabled(context)) {
				notification.vibrate = new long[] { 0L, 100L, 100L, 100L, 100L, 100L };
			}
			
			int ledColor = getLedColor(context);
			// A colour of 0 is what getLedColor returns for the off setting, so the light is left
			// untouched. Otherwise the LED blinks 600 ms on and 3000 ms off, and the legacy light
			// fields only take effect once FLAG_SHOW_LIGHTS is set.
			if (ledColor != 0) {
				notification.ledARGB = ledColor;
				notification.ledOnMS = 600;
				notification.ledOffMS = 3000;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			}
		}
	}
	
	/**
	 * Compat counterpart of applyNoticeOptions, used by the Jelly Bean branch of postNotification.
	 * It applies the same vibration pattern and LED colour and timing through the builder instead
	 * of raw fields.
	 */
	public static void applyNoticeOptionsCompat(Context context, NotificationCompat.Builder notification, boolean withOption) {
		AppLog.debug(TAG, "setNoticeOptions() start withOption=" + withOption);
		
		if (withOption) {
			if (isVibrationEnabled(context)) {
				notification.setVibrate(new long[] { 0L, 100L, 100L, 100L, 100L, 100L });
			}
			
			int ledColor = getLedColor(context);
			if (ledColor != 0) {
				notification.setLights(ledColor, 600, 3000);
			}
		}
	}
	
	/**
	 * Posts a notification that followBy followed user; tapping it opens UserActivity for user.
	 * The title and the body both use the follow title string, and withOption is passed as true,
	 * so the vibration and LED settings apply.
	 */
	public static void notifyOnFollow(Context context, UserData userData, User user, User followBy) {
		AppLog.debug(TAG, "setNotifyOnFolow() start");
		
		String ticker = context.getString(R.string.notify_on_follow_ticker, followBy.getName());
		String title = context.getString(R.string.notify_on_follow_title);
		String contentText = context.getString(R.string.notify_on_follow_title);
		String iconUrl = user.getBiggerProfileImageURL();
		String info = followBy.getName();
		String text = context.getString(R.string.from, user.getName());
		String time = DateFormats.formatDate("H:mm", Calendar.getInstance().getTime());
		
		// Each notification kind owns a base: 100000000 home, 200000000 user tweets, 300000000
		// mentions, 400000000 direct messages, 500000000 search, 600000000 follow, 700000000
		// favorite, 800000000 list change and 900000000 subscription. Kinds stay apart while the
		// id is below 100000000. For example, rowId 3 gives 600000003 and the tag "600000003". The
		// same value serves as request code and notification id, so a newer follow event for that
		// row replaces the older one.
		int requestCode = 600000000 + userData.rowId;
		String eventTag = String.valueOf(requestCode);
		AppLog.debug(TAG, "requestCode: " + requestCode);
		
		UserRow userRow = new UserRow(user);
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("userRow", userRow);
		intent.putExtra("externalCall", true);
		// If UserActivity is already in the task, the activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT reuses a matching pending intent with this request code but swaps in
		// the new extras, so a tap delivers the latest user row.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		postNotification(context, eventTag, requestCode, iconUrl, R.drawable.stat_nitify_follow, ticker, 
				title, contentText, info, time, text, pendingIntent, true);
	}

	/**
	 * isFavorited picks the favorite or unfavorite ticker and title. The body is the text of the
	 * affected tweet, and the info field names favoritedBy.
	 */
	public static void notifyOnFavorite(Context context, UserData userData, User user, User favoritedBy, Status favoriteTo,
			boolean isFavorited) {
		AppLog.debug(TAG, "setNotifyOnFavorite() start");
		
		String ticker;
		String title;

		if (isFavorited) {
			ticker = context.getString(R.string.notify_on_favorite_ticker, user.getName());
			title = context.getString(R.string.notify_on_favorite_title);
		} else {
			ticker = context.getString(R.string.notify_on_unfavorite_ticker, user.getName());
			title = context.getString(R.string.notify_on_unfavorite_title);
		}
		String contentText = favoriteTo.getText();
		String iconUrl = user.getBiggerProfileImageURL();
		String info = favoritedBy.getName();
		String text = context.getString(R.string.from, user.getName());
		String time = DateFormats.formatDate("H:mm", Calendar.getInstance().getTime());
		
		int requestCode = 700000000 + userData.rowId;
		String eventTag = String.valueOf(requestCode);
		AppLog.debug(TAG, "requestCode: " + requestCode);
		
		UserRow userRow = new UserRow(user);
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("userRow", userRow);
		intent.putExtra("externalCall", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		postNotification(context, eventTag, requestCode, iconUrl, R.drawable.stat_notify_favorite, ticker, 
				title, contentText, info, time, text, pendingIntent, true);
	}

	/**
	 * isAdded picks both the status icon and the added or removed strings, with the list name in
	 * the body. Unlike the other account events, a tap opens the profile of listBy, not of user.
	 */
	public static void notifyOnListChange(Context context, UserData userData, User user, User listBy, UserList list,
			boolean isAdded) {
		AppLog.debug(TAG, "setNotifyOnFavorite() start");
		
		int iconRes;
		String ticker;
		String title;
		String contentText;
		
		if (isAdded) {
			iconRes = R.drawable.stat_notify_listadd;
			ticker = context.getString(R.string.notify_on_list_add_ticker, user.getName());
			title = context.getString(R.string.notify_on_list_add_title);
			contentText = context.getString(R.string.notify_on_list_add_text, list.getName());
		} else {
			iconRes = R.drawable.stat_notify_listrelease;
			ticker = context.getString(R.string.notify_on_list_delete_ticker, user.getName());
			title = context.getString(R.string.notify_on_list_delete_title);
			contentText = context.getString(R.string.notify_on_list_delete_text, list.getName());
		}
		
		String iconUrl = user.getBiggerProfileImageURL();
		String info = listBy.getName();
		String text = context.getString(R.string.from, user.getName());
		String time = DateFormats.formatDate("H:mm", Calendar.getInstance().getTime());
		
		int requestCode = 800000000 + userData.rowId;
		String eventTag = String.valueOf(requestCode);
		AppLog.debug(TAG, "requestCode: " + requestCode);
		
		UserRow userRow = new UserRow(listBy);
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("userRow", userRow);
		intent.putExtra("externalCall", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		postNotification(context, eventTag, requestCode, iconUrl, iconRes, ticker, 
				title, contentText, info, time, text, pendingIntent, true);
	}
	
	/**
	 * isSubscribed picks the subscribe or unsubscribe strings; here the ticker names the list
	 * rather than a user. A tap opens the profile of user.
	 */
	public static void notifyOnListSubscription(Context context, UserData userData, User user, User subscribedBy, UserList list,
			boolean isSubscribed) {
		AppLog.debug(TAG, "setNotifyOnFavorite() start");
		
		String ticker;
		String title;
		String contentText;

		if (isSubscribed) {
			ticker = context.getString(R.string.notify_on_list_subsc_ticker, list.getName());
			title = context.getString(R.string.notify_on_list_subsc_title);
			contentText = context.getString(R.string.notify_on_list_subsc_text, list.getName());
		} else {
			ticker = context.getString(R.string.notify_on_list_unsubsc_ticker, list.getName());
			title = context.getString(R.string.notify_on_list_unsubsc_title);
			contentText = context.getString(R.string.notify_on_list_unsubsc_text, list.getName());
		}

		String iconUrl = user.getBiggerProfileImageURL();
		String info = subscribedBy.getName();
		String text = context.getString(R.string.from, user.getName());
		String time = DateFormats.formatDate("H:mm", Calendar.getInstance().getTime());
		
		int requestCode = 900000000 + userData.rowId;
		String eventTag = String.valueOf(requestCode);
		AppLog.debug(TAG, "requestCode: " + requestCode);
		
		UserRow userRow = new UserRow(user);
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("userRow", userRow);
		intent.putExtra("externalCall", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		postNotification(context, eventTag, requestCode, iconUrl, R.drawable.stat_notify_listsubsc, ticker, 
				title, contentText, info, time, text, pendingIntent, true);
	}

	/**
	 * Shared poster for every notify method. eventTag and id together identify the notification,
	 * so posting the same pair again replaces it. Account events pass the request code as the tag,
	 * and arrival events pass their timestamp. time is shown only by the pre-Jelly Bean layout,
	 * while when feeds both branches.
	 */
	@SuppressLint("InlinedApi")
	private static void postNotification(Context context, 
			String eventTag, int id,
			String iconUrl, int smallIcon, CharSequence ticker, 
			String title, String contentText, String info, String time, String text,
			PendingIntent pendingIntent, boolean withOption) {
		
		long when = System.currentTimeMillis();
		
		// Jelly Bean and later get a builder-made notification with an expanded style; older
		// releases use the custom layout below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int w = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
			int h = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
			AppLog.debug(TAG, "notification_large_icon_width=" + w);
			AppLog.debug(TAG, "notification_large_icon_height=" + h);
			// The avatar is fetched at the system's large-icon size in pixels, and a null result
			// falls back to the bundled tweet drawable.
			Bitmap largeIcon = BitmapUtils.downloadBitmap(iconUrl, w, h);
			
			if (largeIcon == null) {
				largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.stat_notify_tweet);
			}
			
			/* build */
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
			
			// Contents
			builder.setContentIntent(pendingIntent);
			builder.setTicker(ticker);
			builder.setContentTitle(title);
			builder.setContentText(contentText);
			// Icons
			builder.setSmallIcon(smallIcon);
			builder.setLargeIcon(largeIcon);
			// Time
			builder.setWhen(when);
			// Notice options
			applyNoticeOptionsCompat(context, builder, withOption);
			
			// Behaviors
			builder.setAutoCancel(true);
			// Defaults of 0 turn off the system default sound, vibration and lights, so only what
			// applyNoticeOptionsCompat set is used.
			builder.setDefaults(0);
			
			builder.setSubText(text);
			builder.setContentInfo(info);
			
			// Expanded view: one line per line of the text
			NotificationCompat.InboxStyle big = new NotificationCompat.InboxStyle(builder);
			big.setBigContentTitle(title);
			big.setSummaryText(text);
			
			// Splitting on "\n" means a body with no newline yields one line, and an empty body
			// yields one empty line.
			String[] contentLines = contentText.split("\n");
			for (String i: contentLines) {
				big.addLine(i);
			}
			
			// The InboxStyle attached itself to the builder when it was constructed, so build()
			// already includes the expanded lines.
			Notification notification = builder.build();
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(eventTag, id, notification);
		}
		else {
			/* setContentView */
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.status_bar_latest_event_content);
			
			// Icon
			Bitmap bitmap = BitmapUtils.downloadThumbnail(iconUrl);
			// On older releases a missing thumbnail leaves the status icon in the large icon slot.
			if (bitmap == null) {
				contentView.setImageViewResource(R.id.icon, smallIcon);
			}
			else {
				contentView.setImageViewBitmap(R.id.icon, bitmap);
			}
			// Message
			contentView.setTextViewText(R.id.title, title);
			contentView.setTextViewText(R.id.text2, contentText);
			contentView.setTextViewText(R.id.text, text); // "from xxx"
			contentView.setTextViewText(R.id.info, info);
			// Small Icon
			contentView.setImageViewResource(R.id.notify_icon, smallIcon);
			// Time
			contentView.setTextViewText(R.id.notice_time, time);
			
			Notification notification = new Notification(smallIcon, ticker, when);
			// setLatestEventInfo also sets contentIntent, which carries the tap action. The
			// standard view it builds is then replaced by contentView below.
			notification.setLatestEventInfo(context, title, contentText, pendingIntent);
			
			/* Notice Options */
			applyNoticeOptions(context, notification, withOption);
			
			// Auto cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.contentView = contentView;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(eventTag, id, notification);
		}
	}
	
	/**
	 * Vibration is on unless the stored flag says otherwise, because the default is true.
	 */
	public static boolean isVibrationEnabled(Context context) {
		return AppPreferences.loadBoolean(context, "key_new_arrival_vibration", true);
	}
	
	private static int getLedSetting(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String key = "key_new_arrival_led";
		// The preference holds a number as a string and defaults to "1" (blue). Integer.parseInt
		// throws NumberFormatException for a non-numeric value.
		return Integer.parseInt(preferences.getString(key, "1"));
	}
	
	/**
	 * Maps setting values 1 to 6 to opaque ARGB colours and any other value to 0, the off value
	 * checked by both option methods. For example, a stored "3" gives 0xff00ff00.
	 */
	public static int getLedColor(Context context) {
		int color = 0;
		
		switch (getLedSetting(context)) {
		case 1:
			color = 0xff0000ff; // blue
			break;
		case 2:
			color = 0xff00ffff; // light blue
			break;
		case 3:
			color = 0xff00ff00; // green
			break;
		case 4:
			color = 0xffff00ff; // purple
			break;
		case 5:
			color = 0xffff0000; // red
			break;
		case 6:
			color = 0xffffff00; // yellow
			break;
		default: // off
			break;
		}
		return color;
	}
	
	/**
	 * Posts a hit for a saved search keyword unless shouldNotify rejects it, and returns whether
	 * anything was posted. The event timestamp is the tag, so hits with different timestamps
	 * appear side by side even though they share the id 500000000 plus keyword id. The info field
	 * quotes the keyword, so abc becomes "abc", and a tap reopens the search with that query.
	 */
	public static boolean notifySearchArrival(Context context, KeyWordData keyWord, Status status,
	String eventTimeStamp, boolean withOption) {
		AppLog.debug(TAG, "setNotifyNewArrivalsSearch() start withOption=" + withOption);
		
		// The creation time in ISO form is the value shouldNotify compares against the stored
		// record.
		String ds = DateFormats.formatIso(status.getCreatedAt());
		
		if (!shouldNotify(context, new NotificationData(eventTimeStamp, ds))) return false;
		
	        int smallIcon = R.drawable.stat_notify_search;
	        String ticker = context.getString(R.string.notify_search_new_ticker, keyWord.keyWord);
	        String title = context.getString(R.string.notify_search_new_title_jb);
	        String contentText = status.getText();
	        String iconUrl = status.getUser().getBiggerProfileImageURL();
	        String info = "\"" + keyWord.keyWord + "\"";
	        String text = context.getString(R.string.from, status.getUser().getName());
	        String time = DateFormats.formatDate("H:mm", status.getCreatedAt());
	
	        int requestCode = 500000000 + keyWord.id;
	        
	        Intent intent = new Intent(context, SearchTimeLineActivity.class);
	        String query = keyWord.keyWord;
	        intent.putExtra("query", query);
	        intent.putExtra("externalCall", true);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        postNotification(context, eventTimeStamp, requestCode, iconUrl, smallIcon, ticker, title, contentText, info, time, text, pendingIntent, withOption);

		return true;
	}
	
	/**
	 * Same flow as notifySearchArrival, applied to the account in userData. The ticker and info
	 * show its profile name, and a tap opens its mentions timeline.
	 */
	public static boolean notifyMentionArrival(Context context, UserData userData, Status status, String timeStamp,
	boolean withOption) {
		AppLog.debug(TAG, "setNotifyNewArrivalsMentions() start");
		
		String ds = DateFormats.formatIso(status.getCreatedAt());
		
		if (!shouldNotify(context, new NotificationData(timeStamp, ds))) return false;
		
	        int smallIcon = R.drawable.stat_notify_mention;
	        String ticker = context.getString(R.string.notify_mention_new_ticker, userData.profileName);
	        String title = context.getString(R.string.notify_mention_new_title_jb);
	        String contentText = status.getText();
	        String iconUrl = status.getUser().getBiggerProfileImageURL();
	        String info = userData.profileName;
	        String text = context.getString(R.string.from, status.getUser().getName());
	        String time = DateFormats.formatDate("H:mm", status.getCreatedAt());
	
	        int requestCode = 300000000 + userData.rowId;
	        
	        UserRow userRow = new UserRow(userData);
	        Intent intent = new Intent(context, MentionsTimeLineActivity.class);
	        intent.putExtra("userRow", userRow);
	        intent.putExtra("externalCall", true);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        postNotification(context, timeStamp, requestCode, iconUrl, smallIcon, ticker, title, contentText, info, time, text, pendingIntent, withOption);

		return true;
	}
	
	/**
	 * isHome chooses between two layouts. A home tweet shows the author's avatar and a "from" line
	 * and uses code 100000000 plus row id. The other case shows userData's stored avatar URL, puts
	 * a single space in place of the "from" line, and uses 200000000 plus row id. Both open
	 * TimeLineActivity for userData's row.
	 */
	public static boolean notifyTweetArrival(Context context, UserData userData, Status status, String timeStamp,
	boolean isHome, boolean withOption) {
		AppLog.debug(TAG, "setNotifyNewArrivalTweet() start");
		
		String ds = DateFormats.formatIso(status.getCreatedAt());
		
		if (!shouldNotify(context, new NotificationData(timeStamp, ds))) return false;
		
	        Intent intent;
	        String ticker;
	        String title;
	        String contentText;
	        String iconUrl;
	        String info;
	        String text;
	        int requestCode;
	        
	        int smallIcon;
	        
	        if (isHome) {
	            smallIcon = R.drawable.stat_notify_tweet;
	            ticker = context.getString(R.string.notify_home_new_ticker, userData.profileName);
	            title = context.getString(R.string.notify_home_new_title_jb);
	            contentText = status.getText();
	            iconUrl = status.getUser().getBiggerProfileImageURL();
	            info = userData.profileName;
	            text = context.getString(R.string.from, status.getUser().getName());
	            requestCode = 100000000 + userData.rowId;
	        }
	        else {
	            smallIcon = R.drawable.stat_notify_user_tweet;
	            ticker = context.getString(R.string.notify_user_new_ticker, userData.profileName);
	            title = context.getString(R.string.notify_user_new_title_jb);
	            contentText = status.getText();
	            iconUrl = userData.biggerProfileImageUrl;
	            info = userData.profileName;
	            text = " ";
	            requestCode = 200000000 + userData.rowId;
	        }
	        String time = DateFormats.formatDate("H:mm", status.getCreatedAt());
	        
	        UserRow userRow = new UserRow(userData);
	        intent = new Intent(context, TimeLineActivity.class);
	        intent.putExtra("userRow", userRow);
	        intent.putExtra("externalCall", true);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        postNotification(context, timeStamp, requestCode, iconUrl, smallIcon, ticker, title, contentText, info, time, text, pendingIntent, withOption);
		
		return true;
	}
	
	/**
	 * Works like the other arrival methods, but the avatar and "from" line come from the sender,
	 * and DmActivity receives userData's userId instead of a UserRow.
	 */
	public static boolean notifyDirectMessageArrival(Context context, UserData userData, DirectMessage directMessage, String timeStamp,
	boolean withOption) {
		AppLog.debug(TAG, "setNotifyNewArrivalsDM() start");
		
		String ds = DateFormats.formatIso(directMessage.getCreatedAt());
		
		if (!shouldNotify(context, new NotificationData(timeStamp, ds))) return false;
		
	        int smallIcon = R.drawable.stat_notify_email_generic;
	        String ticker = context.getString(R.string.notify_dm_new_ticker, userData.profileName);
	        String title = context.getString(R.string.notify_dm_new_title_jb);
	        String contentText = directMessage.getText();
	        String iconUrl = directMessage.getSender().getBiggerProfileImageURL();
	        String info = userData.profileName;
	        String text = context.getString(R.string.from, directMessage.getSender().getName());
	        String time = DateFormats.formatDate("H:mm", directMessage.getCreatedAt());
	
	        int requestCode = 400000000 + userData.rowId;
	        
	        Intent intent = new Intent(context, DmActivity.class);
	        intent.putExtra("userId", userData.userId);
	        intent.putExtra("externalCall", true);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        postNotification(context, timeStamp, requestCode, iconUrl, smallIcon, ticker, title, contentText, info, time, text, pendingIntent, withOption);
		
		return true;
	}
	
	/**
	 * Records the notification and tells whether it differs from the one last stored under the same key.
	 */
	private static boolean shouldNotify(Context context, NotificationData nd) {
		// Lookup is by nd.key. With no stored record it inserts and returns true. When the stored
		// time is the same it returns false without writing. When the time differs it deletes and
		// reinserts, so the stored time is replaced: T1 returns true, T1 again returns false, then
		// T2 returns true and becomes the stored value.
		NotificationData d = TweetDataStore.findNotification(context, nd.key);
		if (d == null) {
			TweetDataStore.insertNotification(context, nd);
			return true;
		}
		else if (nd.time.equals(d.time)) {
			return false;
		}
		else {
			TweetDataStore.deleteNotification(context, nd.key);
			TweetDataStore.insertNotification(context, nd);
			return true;
		}
	}

}
