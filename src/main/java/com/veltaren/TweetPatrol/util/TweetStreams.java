/*
 * Builds twitter4j streaming clients and filters, stores and trims the statuses that arrive from a
 * stream. storeTweetData runs a chain of preference-driven filters, each of which returns early to
 * drop the status. It then saves the row and any photos, notifies observers of the given Uri, and
 * prunes old rows of the same kindKey. Filter keys come from the StringHolder, so each stream kind
 * can carry its own settings.
 */
package com.veltaren.TweetPatrol.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.db.TweetDataColumns;
import com.veltaren.TweetPatrol.service.StringHolder;

import java.util.ArrayList;
import java.util.HashMap;

import twitter4j.Status;
import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TweetStreams {

	private static final String TAG = TweetStreams.class.getSimpleName();

	/**
	 * Builds the stream but does not start it. userStreamRepliesAllEnabled is set to false before
	 * build, and the consumer credentials and access token are attached to the instance.
	 */
	public static TwitterStream createTwitterStream(String consumerKey, String consumerSecret, AccessToken accessToken) {

		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		confbuilder.setUserStreamRepliesAllEnabled(false);
		Configuration streamconf = confbuilder.build();
		TwitterStream twitterstream = new TwitterStreamFactory(streamconf).getInstance();
		twitterstream.setOAuthConsumer(consumerKey, consumerSecret);
		twitterstream.setOAuthAccessToken(accessToken);
		return twitterstream;
	}

	/**
	 * Filters run in order and stop at the first rejection. Retweets are dropped when
	 * preference_keys.second is false (default true). Authors whose language differs from the
	 * device locale are dropped when third is true. Statuses with neither media nor URL entities
	 * are dropped when fourth is true. The user-stream range check follows, and statuses without
	 * image URLs are dropped when fifth is true; that last check needs the TweetRow built first.
	 */
	public static void storeTweetData(Context ctx, TweetPatrolApp app, Status status, long accountId, String query, String kindKey, Uri uri, StringHolder preference_keys) {


		AppLog.debug(TAG, "storeTweetData start kindKey=" + kindKey);

		if(!AppPreferences.loadBoolean(ctx, preference_keys.second, true) && status.isRetweet()){
			AppLog.debug(TAG, "isRetweet! return");
			return;
		}

		AppLog.debug(TAG, "status.getUser().getLang(): " + status.getUser().getLang());
		AppLog.debug(TAG, "getResources().getConfiguration().locale.getLanguage(): " + ctx.getResources().getConfiguration().locale.getLanguage());

		if(AppPreferences.loadBoolean(ctx, preference_keys.third, false)  && !ctx.getResources().getConfiguration().locale.getLanguage().equals(status.getUser().getLang())){
			AppLog.debug(TAG, "language! return");
			return;
		}

		if(AppPreferences.loadBoolean(ctx, preference_keys.fourth, false)  &&
				status.getMediaEntities().length == 0 && status.getURLEntities().length == 0){
			AppLog.debug(TAG, "no link! return");
			return;
		}

		// For the user stream, query is compared with screen names. Range entry 0 keeps statuses
		// by that user or containing "@" plus the name, entry 1 keeps only that user's own
		// statuses, and entry 2 or any other value keeps everything.
		if("!STREAM_USER:".equals(kindKey)) {

			String[] userRangeItems = ctx.getResources().getStringArray(R.array.user_stream_range_values);
			String userStreamRange = AppPreferences.loadString(ctx, "key_user_stream_range", userRangeItems[0]);
			if(userStreamRange.equals(userRangeItems[0])){
				if(!status.getUser().getScreenName().equals(query) && status.getText().indexOf("@"+query) < 0 ) {
					AppLog.debug(TAG, "no pic up -> himself_mention");
					AppLog.debug(TAG, "status.getText():" + status.getText());
					AppLog.debug(TAG, "status.getUser().getScreenName():" + status.getUser().getScreenName());
					AppLog.debug(TAG, "query:" + query);
					return;
				}
			}else if(userStreamRange.equals(userRangeItems[1])){
				if(!status.getUser().getScreenName().equals(query)){
					AppLog.debug(TAG, "no pic up -> himself");
					AppLog.debug(TAG, "status.getUser().getScreenName():" + status.getUser().getScreenName());
					AppLog.debug(TAG, "query:" + query);
					return;
				}
			}else if(userStreamRange.equals(userRangeItems[2])){
			}
		}

		TweetRow tweetRows = new TweetRow(status, kindKey, accountId, app, false);
		tweetRows.setAppended(status, app, new HashMap<>());

		if(AppPreferences.loadBoolean(ctx, preference_keys.fifth, false) && tweetRows.imageUrls.size() == 0){
			AppLog.debug(TAG, "no image! return");
			return;
		}

		ArrayList<TweetRow> tweetRowList = new ArrayList<TweetRow>();
		tweetRowList.add(tweetRows);

		// Photos are recorded only for non-retweets whose author app.hasUserRow reports, each
		// using its position in imageUrls as index.
		if(!tweetRows.isRetweet){

			if(app.hasUserRow(tweetRows.userId)){
				int index = 0;
				for(AppendedImage url : tweetRows.imageUrls){
					TweetDataStore.insertPhotoIfAbsent(ctx, new PhotoData(tweetRows, index, url));
					++ index;
				}
			}
		}

		TweetDataStore.storeTweetRows(ctx, tweetRowList, kindKey);
		ctx.getContentResolver().notifyChange(uri, null);

		//数が多すぎる場合削除
		Cursor cursor = null;
		// Rows of this kindKey are walked newest first by tweetId. Since i is incremented before
		// the test, rows 1 to 59 are kept and the 60th row onward is queued, so 75 stored rows
		// drop to 59 after 16 deletions. Deletions run only after the walk ends. Any exception is
		// printed, and the cursor is still closed.
		cursor = ctx.getContentResolver().query(TweetDataColumns.TWEET_CONTENT_URI, TweetDataColumns.TWEET_COLUMNS, "kindKey = ?", new String[]{kindKey}, "tweetId desc");
		try {
			if (cursor.moveToFirst()) {
				int i = 0;
				ArrayList<TweetData> history = new ArrayList<TweetData>();
				do {
					if (AppLog.isDebugEnabled()) {
						TweetData tweetData = new TweetData(cursor);
						AppLog.debug(TAG, "TweetData of stream: (" + tweetData.screenName + ")" + tweetData.tweet.substring(0, Math.min(10, tweetData.tweet.length())));
					}
					if(++i >= 60){
						history.add(new TweetData(cursor));
					}
				} while (cursor.moveToNext());

				for(TweetData tweetData: history){
					TweetDataStore.deleteTweetDataByKindAndId(ctx, kindKey, tweetData.tweetId);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
