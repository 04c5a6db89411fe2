package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * ツイートを永続化するためのDBマスタ
 */
public class TweetDataColumns implements BaseColumns {
	/**
	 * ツイートを永続化するためのProvider用URI
	 */
	public static final Uri TWEET_CONTENT_URI = Uri
			.parse("content://com.veltaren.TweetPatrol.TweetData");

	/**
	 * ツイートを永続化するCOLUMN群
	 */
	public static final String[] TWEET_COLUMNS = {
		_ID,
		"kindKey",
		"tweetId",
		"userId",
		"profileName",
		"screenName",
		"protect",
		"tweetDate",
		"tweetDateFormat",
		"source",
		"clientDeveloper",
		"tweet",
		"profileImageURL",
		"biggerProfileImageURL",
		"originalProfileImageURL",
		"retweet",
		"geoEnabled",
		"latitude",
		"longitude",
		"placeFullName",
		"inReplyToStatusId",
		"retweetCount",
		"retweetTweetId",
		"retweetUserId",
		"retweetProfileName",
		"retweetScreenName",
		"retweetProfileImageURL",
		"duringLine",
		"dmLine",
		"favorited",
		"currentUserRetweetId",
		"retweetedByMe",
		"sendMe",
		"acountUserId",
		"lang"
	};
}
