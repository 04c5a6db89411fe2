/*
 * Hands out synchronous and asynchronous twitter4j clients for the stored accounts and tracks
 * which account is current. Two static fields are shared by every method: currentUserId, where 0
 * means not yet chosen, and accountStore, created lazily by hasAccount and the four client
 * builders. Methods that read accountStore directly, such as hasAccessToken, getScreenName and the
 * token add, update and remove calls, need one of those to have run first. Building a client for a
 * user with a stored token also makes that user current.
 */
package com.veltaren.TweetPatrol.util;

import android.content.Context;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TwitterAcount;

import java.util.ArrayList;

import twitter4j.AsyncTwitter;
import twitter4j.AsyncTwitterFactory;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterClients {

	private static final String TAG = TwitterClients.class.getSimpleName();

	private static long currentUserId;

	private static TwitterAcount accountStore;

	/**
	 * Falls back to the first entry of TwitterAcount.acounts when no user is current or the
	 * current one has no stored token. That list must therefore be non-empty and accountStore must
	 * already exist.
	 */
	public static long getCurrentUserId() {

		if (currentUserId == 0) {
			currentUserId = TwitterAcount.acounts.get(0).userId;
		}

		if (!hasAccessToken(currentUserId)) {
			currentUserId = TwitterAcount.acounts.get(0).userId;
		}
		return currentUserId;
	}

	/**
	 * Key and secret both pick the _pro string resources when TweetDataStore.isProVersion() is
	 * true, so the pair always comes from the same branch.
	 */
	public static String getConsumerKey(Context ctx) {

		return TweetDataStore.isProVersion() ? ctx.getString(R.string.twitter_consumer_key_pro) : ctx.getString(R.string.twitter_consumer_key);
	}

	public static String getConsumerSecret(Context ctx) {

		return TweetDataStore.isProVersion() ? ctx.getString(R.string.twitter_consumer_secret_pro) : ctx.getString(R.string.twitter_consumer_secret);
	}

	public static void setCurrentUserId(long userId) {

		AppLog.debug(TAG, "setCurrentAcount start userId=" + userId);
		currentUserId = userId;
	}

	public static void addAccessToken(AccessToken accessToken) {

		AppLog.debug(TAG, "addAccessToken start accessToken=" + accessToken);
		accountStore.addAccessToken(accessToken);
	}

	public static void updateAccessToken(long userId, String screenName) {

		AppLog.debug(TAG, "updateAccessToken start userId=" + userId);
		accountStore.updateAccessToken(userId, screenName);
	}

	public static void removeAccessToken(long userId) {

		accountStore.removeAccessToken(userId);
	}

	public static boolean hasAccessToken(long userId) {

		AccessToken accessToken = accountStore.getAccessToken(userId);
		return accessToken != null;
	}

	public static boolean hasAccount(Context ctx) {

		if (accountStore == null) {
			accountStore = new TwitterAcount(ctx);
		}
		return accountStore.hasAcount();
	}

	public static String getScreenName(long userId) {

		return accountStore.getScreenName(userId);
	}

	public static AccessToken getAccessToken(long userId) {

		return accountStore.getAccessToken(userId);
	}

	/**
	 * Builds a description for logging only. Once currentUserId is non-zero it reads the token
	 * through accountStore, so that store must exist.
	 */
	public static String describeCurrentAccount() {

		String desc;
		if (currentUserId == 0) {
			desc = "CurrentAcount -> not initialize!!";
		} else {
			AccessToken accessToken = getAccessToken(currentUserId);
			if (accessToken == null) {
				desc = "no acount";
			} else {
				desc = "CurrentAcount -> ScreenName=" + getScreenName(accessToken.getUserId()) + ", UserId=" + accessToken.getUserId();
			}
		}
		return desc;
	}

	/**
	 * A userId of 0, or one without a stored token, falls back to createTwitterInstance, which
	 * uses the current user instead. The hasAccessToken test reads accountStore before the lazy
	 * creation below, so for a non-zero userId the store must already exist. Only the token branch
	 * makes userId current.
	 */
	public static Twitter getTwitterInstance(Context ctx, long userId) {

		AppLog.debug(TAG, "getTwitterInstance start userId=" + userId);

		Twitter twitter;
		if (userId == 0) {

			twitter = createTwitterInstance(ctx);
		} else if (!hasAccessToken(userId)) {

			twitter = createTwitterInstance(ctx);
		} else {

			if (accountStore == null) {
				accountStore = new TwitterAcount(ctx);
			}

			twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(getConsumerKey(ctx), getConsumerSecret(ctx));

			if (hasAccount(ctx)) {
				twitter.setOAuthAccessToken(getAccessToken(userId));
			}

			currentUserId = userId;

			AppLog.debug(TAG, "getTwitterInstance end " + describeCurrentAccount());
		}

		return twitter;
	}

	/**
	 * Always sets the consumer key and secret. The access token is added only when an account
	 * exists, using the first stored account if none is current; otherwise the client carries no
	 * user token.
	 */
	public static Twitter createTwitterInstance(Context ctx) {

		AppLog.debug(TAG, "getTwitterInstance start mCurrentAcount=" + currentUserId);

		if (accountStore == null) {
			accountStore = new TwitterAcount(ctx);
		}
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(getConsumerKey(ctx), getConsumerSecret(ctx));
		if (hasAccount(ctx)) {
			if (currentUserId == 0) {
				currentUserId = TwitterAcount.acounts.get(0).userId;
			}
			twitter.setOAuthAccessToken(getAccessToken(currentUserId));
		}
		AppLog.debug(TAG, "getTwitterInstance end " + describeCurrentAccount());

		return twitter;
	}

	/**
	 * Ids come out in the order of TwitterAcount.acounts.
	 */
	public static ArrayList<Long> getAllUserIds() {

		AppLog.debug(TAG, "getAllAcountUserIds start");

		ArrayList<Long> userIds = new ArrayList<Long>();
		for (TwitterAcount.Acount acount : TwitterAcount.acounts) {
			AppLog.debug(TAG, "userId=" + acount.userId + ", screenName=" + acount.screenName);
			userIds.add(acount.userId);
		}
		return userIds;
	}

	/**
	 * Mirrors getTwitterInstance for AsyncTwitter, built from a default ConfigurationBuilder. A
	 * zero or token-less user_id falls back to createAsyncTwitterInstance, and only the token
	 * branch sets currentUserId.
	 */
	public static AsyncTwitter getAsyncTwitterInstance(Context ctx, long user_id) {

		AppLog.debug(TAG, "getAsyncTwitterInstance start userId=" + user_id);

		AsyncTwitter twitter;
		if (user_id == 0) {
			twitter = createAsyncTwitterInstance(ctx);

		} else if (!hasAccessToken(user_id)) {
			twitter = createAsyncTwitterInstance(ctx);
		} else {
			if (accountStore == null) {
				accountStore = new TwitterAcount(ctx);
			}

			ConfigurationBuilder builder = new ConfigurationBuilder();
			twitter = new AsyncTwitterFactory(builder.build()).getInstance();
			twitter.setOAuthConsumer(getConsumerKey(ctx), getConsumerSecret(ctx));
			if (hasAccount(ctx)) {
				twitter.setOAuthAccessToken(getAccessToken(user_id));
			}

			currentUserId = user_id;
			AppLog.debug(TAG, "getAsyncTwitterInstance end " + describeCurrentAccount());
		}

		return twitter;
	}


	public static AsyncTwitter createAsyncTwitterInstance(Context ctx) {

		AppLog.debug(TAG, "getAsyncTwitterInstance start mCurrentAcount=" + currentUserId);
		if (accountStore == null) {
			accountStore = new TwitterAcount(ctx);
		}
		ConfigurationBuilder builder = new ConfigurationBuilder();
		AsyncTwitter twitter = new AsyncTwitterFactory(builder.build()).getInstance();
		twitter.setOAuthConsumer(getConsumerKey(ctx), getConsumerSecret(ctx));
		if (hasAccount(ctx)) {
			if (currentUserId == 0) {
				currentUserId = TwitterAcount.acounts.get(0).userId;
			}
			twitter.setOAuthAccessToken(getAccessToken(currentUserId));
		}
		AppLog.debug(TAG, "getAsyncTwitterInstance end " + describeCurrentAccount());
		return twitter;
	}

}
