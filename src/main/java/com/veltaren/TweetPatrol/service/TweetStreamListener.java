/*
 * Receives twitter4j user stream callbacks for one account and turns them into stored tweets and
 * notifications. onStatus stores every tweet with the listener's kind key, keyword and uri, plus
 * the service's current stream session, and may then post home and mention notifications. The
 * social event callbacks notify only when the event's own-account user matches the id in userData
 * and a preference, which defaults to true, allows it; the remaining callbacks only log.
 * setUserData and setKeyword change what later callbacks use, and onException reads the service's
 * connection state to decide whether to notify.
 */
package com.veltaren.TweetPatrol.service;

import android.content.Context;
import android.net.Uri;

import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TweetStreams;

import twitter4j.DirectMessage;
import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.User;
import twitter4j.UserList;
import twitter4j.UserStreamListener;

public class TweetStreamListener implements UserStreamListener {
	/**
	 * Shared with the service for its stream session, connection state, state description and
	 * exception notification.
	 */
	final BaseStreamService service;

	private final String logTag = TweetStreamListener.class.getSimpleName();

	private Context context;
	private UserData userData;
	/**
	 * Null until setKeyword is called; passed unchanged to storeTweetData.
	 */
	private String keyword;
	/**
	 * Compared with "!STREAM_HOME:" in onStatus to decide on home notifications, and stored with
	 * each tweet.
	 */
	private String kindKey;
	private Uri uri;
	private TweetPatrolApp app;

	public TweetStreamListener(BaseStreamService service, Context context, TweetPatrolApp app, UserData userData,
			String kindKey, Uri uri) {
		this.service = service;
		this.context = context;
		this.app = app;
		this.userData = userData;
		this.kindKey = kindKey;
		this.uri = uri;
	}

	/**
	 * Swaps the account that later callbacks match ids against, notify as and store tweets under.
	 */
	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onBlock(User user, User me) {
		AppLog.debug(logTag, "onBlock() start");
		AppLog.debug(logTag, "user: " + user.getName());
		AppLog.debug(logTag, "me: " + me.getName());
		AppLog.debug(logTag, "mUserData.profileName: " + userData.profileName);
	}

	@Override
	public void onDeletionNotice(long directMessageId, long messageUserId) {
		AppLog.debug(logTag, "onDeletionNotice() start *****");
		AppLog.debug(logTag, "arg0: " + directMessageId);
		AppLog.debug(logTag, "arg1: " + messageUserId);
	}

	@Override
	public void onDeletionNotice(StatusDeletionNotice deletionNotice) {
		AppLog.debug(logTag, "onDeletionNotice() start *****");
		AppLog.debug(logTag, "sreenName: " + userData.screenName);
		AppLog.debug(logTag, "StatusID: " + deletionNotice.getStatusId());

	}

	@Override
	public void onDirectMessage(DirectMessage message) {
		AppLog.debug(logTag, "onDirectMessage() start");
		AppLog.debug(logTag, "message: " + message.getText());
		AppLog.debug(logTag, "from: " + "@" + message.getSenderScreenName());
		// Only messages whose recipient is this account notify. The tag carries the account id, so
		// userId 42 gives "!DM:42" and each account gets its own tag.
		if (message.getRecipient().getId() == userData.userId) {
			String tag = "!DM:" + String.valueOf(userData.userId);
			NotificationHelper.notifyDirectMessageArrival(context, userData, message, tag, true);
		}
	}

	@Override
	public void onException(Exception ex) {
		AppLog.debug(logTag, "onException() start message=" + ex.getMessage());
		AppLog.debug(logTag, "Exception: " + ex.getMessage());
		AppLog.debug(logTag, "mStatus: " + service.describeState());

		// 例外発生。状態が2以外なら通知する。
		if (ex.getMessage() != null) {
			// Read once so the comparison uses a single value of the service's field.
			final int connectionState = service.connectionState;
			if (connectionState != 2) {
				service.showExceptionNotification(ex, userData);
			}
		} else { // メッセージのない例外のとき
			AppLog.debug(logTag, "My module Exception...");
		}
	}

	@Override
	public void onFavorite(User user, User me, Status status) {
		AppLog.debug(logTag, "onFavorite() start");
		AppLog.debug(logTag, "user: " + user.getName());
		AppLog.debug(logTag, "me: " + me.getName());
		AppLog.debug(logTag, "Status: " + status.getText());
		// Notifies only when the me user is this account. The final true marks a favorite;
		// onUnfavorite passes false under the same preference key.
		if (me.getId() == userData.userId) {
			if (AppPreferences.loadBoolean(context, "key_stream_notify_favorite", true)) {
				NotificationHelper.notifyOnFavorite(context, userData, user, me, status, true);
			}
		}
	}

	@Override
	public void onFollow(User user, User me) {
		AppLog.debug(logTag, "onFollow() start");
		AppLog.debug(logTag, "user: " + user.getName());
		AppLog.debug(logTag, "me: " + me.getName());
		// Notifies only when the me user is this account.
		if (me.getId() == userData.userId) {
			if (AppPreferences.loadBoolean(context, "key_stream_notify_follow", true)) {
				NotificationHelper.notifyOnFollow(context, userData, user, me);
			}
		}
	}

	@Override
	public void onFriendList(long[] friendIds) {
		AppLog.debug(logTag, "onFriendList() start");
		// Ids go to standard output on one line, each with a leading space and no final newline.
		for (long a : friendIds)
			System.out.print(" " + a);
	}

	@Override
	public void onScrubGeo(long geoUserId, long upToStatusId) {
		AppLog.debug(logTag, "onScrubGeo() start");

	}

	@Override
	public void onStallWarning(StallWarning warning) {
		AppLog.debug(logTag, "onStallWarning() start");

	}

	@Override
	public void onStatus(Status status) {

		// Every status is stored first, before any notification check, so tweets are saved even
		// when notifications are off; the session is read from the service on each call.
		AppLog.debug(logTag, "onStatus start status: " + status.getText() + ", mKindKey=" + kindKey);

		// DBに登録
		TweetStreams.storeTweetData(context, app, status, userData.userId, keyword, kindKey, uri,
				this.service.streamSession);

		// ホームのストリームなら通知
		if ("!STREAM_HOME:".equals(kindKey)) {
			// Gated by the timeline preference. The tag joins "!HOME:" with the account id, e.g.
			// "!HOME:42" for userId 42.
			if (AppPreferences.isTimeLineNotifyEnabled(context)) {
				final String tag = "!HOME:" + String.valueOf(userData.userId);
				NotificationHelper.notifyTweetArrival(context, userData, status, tag, true, true);
			}
		}
		// 自分宛てのメンションなら通知
		if (status.getText().indexOf("@" + userData.screenName) >= 0) {
			// The mention test is a substring search for "@" plus the screen name anywhere in the
			// text. It runs independently of the home check, so a home tweet that mentions the
			// account can produce both notifications.
			if (AppPreferences.isInReplyNotifyEnabled(context)) {
				final String tag = "!MENTIONS:" + String.valueOf(userData.userId);
				NotificationHelper.notifyMentionArrival(context, userData, status, tag, true);
			}
		}

	}

	@Override
	public void onTrackLimitationNotice(int numberOfLimitedStatuses) {
		// Track limitation, stall warnings and geo scrubbing are only logged.
		AppLog.debug(logTag, "onTrackLimitationNotice() start");

	}

	@Override
	public void onUnblock(User user, User me) {
		AppLog.debug(logTag, "onUnblock() start");
		AppLog.debug(logTag, "user: " + user.getName());
		AppLog.debug(logTag, "me: " + me.getName());
		AppLog.debug(logTag, "mUserData.profileName: " + userData.profileName);
	}

	@Override
	public void onUnfavorite(User user, User me, Status status) {
		AppLog.debug(logTag, "onUnfavorite() start");
		AppLog.debug(logTag, "user: " + user.getName());
		AppLog.debug(logTag, "me: " + me.getName());
		AppLog.debug(logTag, "Status: " + status.getText());

		if (me.getId() == userData.userId) {
			if (AppPreferences.loadBoolean(context, "key_stream_notify_favorite", true)) {
				NotificationHelper.notifyOnFavorite(context, userData, user, me, status, false);
			}
		}
	}

	@Override
	public void onUnfollow(User user, User me) {
	}

	@Override
	public void onUserListCreation(User user, UserList list) {
		AppLog.debug(logTag, "onUserListCreation() start");
		AppLog.debug(logTag, "user: " + user.getName());
	}

	@Override
	public void onUserListDeletion(User user, UserList list) {
		AppLog.debug(logTag, "onUserListDeletion() start");
		AppLog.debug(logTag, "user: " + user.getName());

	}

	@Override
	public void onUserListMemberAddition(User me, User member, UserList list) {
		AppLog.debug(logTag, "onUserListMemberAddition() start");
		AppLog.debug(logTag, "user: " + member.getName());
		AppLog.debug(logTag, "me: " + me.getName());
		AppLog.debug(logTag, "mUserData.profileName: " + userData.profileName);

		// Notifies only when the me user is this account. Additions pass true and deletions pass
		// false, and both use the "key_stream_notify_listmember" preference.
		if (me.getId() != userData.userId) {
			return;
		}
		if (AppPreferences.loadBoolean(context, "key_stream_notify_listmember", true)) {
			NotificationHelper.notifyOnListChange(context, userData, member, me, list, true);
		}
	}

	@Override
	public void onUserListMemberDeletion(User me, User member, UserList list) {
		AppLog.debug(logTag, "onUserListMemberDeletion() start");
		AppLog.debug(logTag, "user: " + member.getName());
		AppLog.debug(logTag, "me: " + me.getName());
		AppLog.debug(logTag, "mUserData.profileName: " + userData.profileName);

		if (me.getId() != userData.userId) {
			return;
		}
		if (AppPreferences.loadBoolean(context, "key_stream_notify_listmember", true)) {
			NotificationHelper.notifyOnListChange(context, userData, member, me, list, false);
		}
	}

	@Override
	public void onUserListSubscription(User user, User me, UserList list) {
		AppLog.debug(logTag, "onUserListSubscription() start");
		AppLog.debug(logTag, "user: " + user.getName());
		AppLog.debug(logTag, "me: " + me.getName());

		// Subscription and unsubscription share the "key_stream_notify_listsubsc" preference and
		// differ only in the final flag: true here, false in onUserListUnsubscription.
		if (me.getId() != userData.userId) {
			return;
		}
		if (AppPreferences.loadBoolean(context, "key_stream_notify_listsubsc", true)) {
			NotificationHelper.notifyOnListSubscription(context, userData, user, me, list, true);
		}
	}

	@Override
	public void onUserListUnsubscription(User user, User me, UserList list) {
		AppLog.debug(logTag, "onUserListUnsubscription() start");
		AppLog.debug(logTag, "user: " + user.getName());
		AppLog.debug(logTag, "me: " + me.getName());

		if (me.getId() != userData.userId) {
			return;
		}
		if (AppPreferences.loadBoolean(context, "key_stream_notify_listsubsc", true)) {
			NotificationHelper.notifyOnListSubscription(context, userData, user, me, list, false);
		}
	}

	@Override
	public void onUserListUpdate(User user, UserList list) {
		// List creation, deletion and update events, like profile updates, are only logged.
		AppLog.debug(logTag, "onUserListUpdate() start");
		AppLog.debug(logTag, "user: " + user.getName());

	}

	@Override
	public void onUserProfileUpdate(User user) {
		AppLog.debug(logTag, "onUserProfileUpdate() start");
	}

}
