/*
 * Defines the content URI and the column names for stored user records, plus PROJECTION, the full
 * column list in a fixed order. The constants are meant as keys for ContentValues, selections and
 * projections passed through a ContentResolver. BaseColumns supplies _ID, the row id column named
 * "_id".
 */
package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserDataColumns implements BaseColumns {
	/**
	 * UserProvider ignores the URI path and always works on the UserData table, so this URI mainly
	 * selects the provider and keys change notifications.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.TweetPatrol.UserData");

	public static final String USER_ID = "userId";
	public static final String PROFILE_IMAGE_URL = "profileImageUrl";
	public static final String BIGGER_PROFILE_IMAGE_URL = "biggerProfileImageURL";
	public static final String ORIGINAL_PROFILE_IMAGE_URL = "originalProfileImageURL";
	public static final String PROFILE_BANNER_URL = "profileBannerURL";
	public static final String PROFILE_NAME = "profileName";
	public static final String SCREEN_NAME = "screenName";
	public static final String PROTECT = "protect";
	public static final String CREATE_DATE = "createDate";

	public static final String LAST_TWEET_ID = "lastTweetId";
	public static final String LAST_TWEET_DATE = "lastTweetDate";
	public static final String LAST_TWEET = "lastTweet";
	public static final String STATUS_COUNT = "statusCount";
	public static final String FRIENDS_COUNT = "friendsCount";
	public static final String FOLLOWERS_COUNT = "followersCount";
	public static final String LISTED_COUNT = "listedCount";
	public static final String LANG = "lang";

	public static final String LOCATION = "location";
	public static final String PROFILE_URL = "profileUrl";
	public static final String PROFILE = "profile";

	public static final String PATROL = "patrol";
	public static final String RATING = "rating";

	public static final String MY_ACOUNT = "myAcount";
	public static final String NEW_ARRIVAL_TWEET = "newArrivalTweet";
	public static final String NEW_ARRIVAL_MENTION = "newArrivalMention";
	public static final String NEW_ARRIVAL_DM = "newArrivalDM";

	/**
	 * Array order is cursor index order when querying with this projection: _id 0, userId 1, on
	 * through newArrivalDM 24, then lastTweet 25 and lang 26, which are placed last rather than
	 * where they are declared. Code that reads columns by position depends on this, so inserting
	 * or moving an entry shifts every later index.
	 */
	public static final String[] PROJECTION = {_ID, USER_ID, PROFILE_IMAGE_URL, BIGGER_PROFILE_IMAGE_URL, ORIGINAL_PROFILE_IMAGE_URL, PROFILE_BANNER_URL, PROFILE_NAME, SCREEN_NAME, PROTECT, CREATE_DATE, LAST_TWEET_ID, LAST_TWEET_DATE, STATUS_COUNT, FRIENDS_COUNT, FOLLOWERS_COUNT, LISTED_COUNT, LOCATION, PROFILE_URL, PROFILE, PATROL, RATING, MY_ACOUNT, NEW_ARRIVAL_TWEET, NEW_ARRIVAL_MENTION, NEW_ARRIVAL_DM, LAST_TWEET, LANG};
}
