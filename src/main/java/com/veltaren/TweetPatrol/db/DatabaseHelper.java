package com.veltaren.TweetPatrol.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltaren.TweetPatrol.util.AppLog;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static String logTag = DatabaseHelper.class.getSimpleName();
	private static DatabaseHelper instance = null;

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, "TweetPatrol.db", null, 12);
		AppLog.debug(logTag, "DatabaseHelper#DatabaseHelper()");
	}

	private void createTrendDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table TrendData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("trendWord text, ");
		sql.append("locationId integer); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	private void createColumnPageDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table ColumnPageData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("pageIndex integer, ");
		sql.append("pageKind integer, ");
		sql.append("pageTitle text, ");
		sql.append("pageEnabled text); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	private void createSuggestDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table SuggestData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("kindKey integer, ");
		sql.append("latestUsed integer, ");
		sql.append("keyWord text); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	private void createColorLabelDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table ColorLabelData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("userId integer, ");
		sql.append("colorId integer); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	private void createKeyWordDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table KeyWordData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("KeyWord text, ");
		sql.append("includeRetweet integer, ");
		sql.append("selectLang integer, ");
		sql.append("acountUserId integer, ");
		sql.append("notify integer, ");
		sql.append("newArrivalTweet integer); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	private void createMuteDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table MuteData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("userId integer, ");
		sql.append("tweet integer, ");
		sql.append("retweet integer); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.debug(logTag, "DatabaseHelper#onCreate()");
		StringBuffer sql = new StringBuffer();
		sql.append("create table TweetData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("kindKey text, ");
		sql.append("tweetId integer, ");
		sql.append("userId integer, ");
		sql.append("profileName text, ");
		sql.append("screenName text, ");
		sql.append("protect text, ");
		sql.append("tweetDate text, ");
		sql.append("tweetDateFormat text, ");
		sql.append("source text, ");
		sql.append("clientDeveloper text, ");
		sql.append("tweet text, ");
		sql.append("profileImageURL text, ");
		sql.append("biggerProfileImageURL text, ");
		sql.append("originalProfileImageURL text, ");
		sql.append("retweet text, ");
		sql.append("geoEnabled text, ");
		sql.append("latitude text, ");
		sql.append("longitude text, ");
		sql.append("placeFullName text, ");
		sql.append("inReplyToStatusId integer, ");
		sql.append("retweetCount integer, ");
		sql.append("retweetTweetId integer, ");
		sql.append("retweetUserId integer, ");
		sql.append("retweetProfileName text, ");
		sql.append("retweetScreenName text, ");
		sql.append("retweetProfileImageURL text, ");
		sql.append("duringLine text, ");
		sql.append("dmLine text, ");
		sql.append("favorited text, ");
		sql.append("currentUserRetweetId integer, ");
		sql.append("retweetedByMe text, ");
		sql.append("sendMe text, ");
		sql.append("acountUserId integer, ");
		sql.append("lang text); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
		StringBuffer sql2 = new StringBuffer();
		sql2.append("create table AppendedData (");
		sql2.append("_id  integer primary key autoincrement, ");
		sql2.append("kindKey text, ");
		sql2.append("tweetId integer, ");
		sql2.append("kind text, ");
		sql2.append("sequence integer, ");
		sql2.append("userId integer, ");
		sql2.append("profileName text, ");
		sql2.append("screenName text, ");
		sql2.append("profileImageUrl text, ");
		sql2.append("expandedUrl text, ");
		sql2.append("thumbnailUrl text, ");
		sql2.append("largeImageUrl text, ");
		sql2.append("hashtag text, ");
		sql2.append("directUrl text); ");
		db.execSQL(sql2.toString());
		AppLog.debug(logTag, sql2.toString());
		StringBuffer sql3 = new StringBuffer();
		sql3.append("create table UserData (");
		sql3.append("_id  integer primary key autoincrement, ");
		sql3.append("userId integer, ");
		sql3.append("profileImageUrl text, ");
		sql3.append("biggerProfileImageURL text, ");
		sql3.append("originalProfileImageURL text, ");
		sql3.append("profileBannerURL text, ");
		sql3.append("profileName text, ");
		sql3.append("screenName text, ");
		sql3.append("protect text, ");
		sql3.append("createDate text, ");
		sql3.append("lastTweetId integer, ");
		sql3.append("lastTweetDate text, ");
		sql3.append("statusCount integer, ");
		sql3.append("friendsCount integer, ");
		sql3.append("followersCount integer, ");
		sql3.append("listedCount integer, ");
		sql3.append("location text, ");
		sql3.append("profileUrl text, ");
		sql3.append("profile text, ");
		sql3.append("patrol text, ");
		sql3.append("rating integer, ");
		sql3.append("myAcount text, ");
		sql3.append("newArrivalTweet text, ");
		sql3.append("newArrivalMention text, ");
		sql3.append("newArrivalDM text, ");
		sql3.append("lastTweet text, ");
		sql3.append("lang text); ");
		db.execSQL(sql3.toString());
		AppLog.debug(logTag, sql3.toString());
		StringBuffer sql4 = new StringBuffer();
		sql4.append("create table PhotoData (");
		sql4.append("_id  integer primary key autoincrement, ");
		sql4.append("tweetId integer, ");
		sql4.append("userId integer, ");
		sql4.append("screenName text, ");
		sql4.append("sequence integer, ");
		sql4.append("thumbnailUrl text, ");
		sql4.append("largeImageUrl text, ");
		sql4.append("directUrl text, ");
		sql4.append("favorite integer); ");
		db.execSQL(sql4.toString());
		AppLog.debug(logTag, sql4.toString());
		StringBuffer sql5 = new StringBuffer();
		sql5.append("create table GroupData (");
		sql5.append("_id  integer primary key autoincrement, ");
		sql5.append("groupId integer, ");
		sql5.append("groupName text, ");
		sql5.append("userId integer, ");
		sql5.append("profileName text, ");
		sql5.append("screenName text, ");
		sql5.append("profileImageUrl text);");
		db.execSQL(sql5.toString());
		AppLog.debug(logTag, sql5.toString());
		StringBuffer sql6 = new StringBuffer();
		sql6.append("create table UserListData (");
		sql6.append("_id integer primary key autoincrement, ");
		sql6.append("listId integer, ");
		sql6.append("listName text, ");
		sql6.append("listFullName text, ");
		sql6.append("listDescription text, ");
		sql6.append("listOwnerUserId integer, ");
		sql6.append("listOwnerProfileName text, ");
		sql6.append("listOwnerScreenName text, ");
		sql6.append("listOwnerProfileImage text, ");
		sql6.append("slug text, ");
		sql6.append("listMemberCount integer, ");
		sql6.append("listSubscriberCount integer, ");
		sql6.append("isPublic text, ");
		sql6.append("listOwnerAcountUserId integer, ");
		sql6.append("listOwnerAcountScreenName text); ");
		db.execSQL(sql6.toString());
		AppLog.debug(logTag, sql6.toString());
		StringBuffer sql7 = new StringBuffer();
		sql7.append("create table UserListMemberData (");
		sql7.append("_id  integer primary key autoincrement, ");
		sql7.append("listId integer, ");
		sql7.append("userId integer, ");
		sql7.append("profileImageUrl text, ");
		sql7.append("biggerProfileImageURL text, ");
		sql7.append("originalProfileImageURL text, ");
		sql7.append("profileBannerURL text, ");
		sql7.append("profileName text, ");
		sql7.append("screenName text, ");
		sql7.append("protect text, ");
		sql7.append("createDate text, ");
		sql7.append("lastTweetId integer, ");
		sql7.append("lastTweetDate text, ");
		sql7.append("statusCount integer, ");
		sql7.append("friendsCount integer, ");
		sql7.append("followersCount integer, ");
		sql7.append("listedCount integer, ");
		sql7.append("location text, ");
		sql7.append("profileUrl text, ");
		sql7.append("profile text, ");
		sql7.append("patrol text, ");
		sql7.append("rating integer, ");
		sql7.append("myAcount text, ");
		sql7.append("newArrival text, ");
		sql7.append("lastTweet text); ");
		db.execSQL(sql7.toString());
		AppLog.debug(logTag, sql7.toString());
		StringBuffer sql8 = new StringBuffer();
		sql8.append("create table FollowingData (");
		sql8.append("_id  integer primary key autoincrement, ");
		sql8.append("acountUserId integer, ");
		sql8.append("acountScreenName text, ");
		sql8.append("followingUserId integer, ");
		sql8.append("followingScreenName text); ");
		db.execSQL(sql8.toString());
		AppLog.debug(logTag, sql8.toString());
		StringBuffer sql9 = new StringBuffer();
		sql9.append("create table NotificationData (");
		sql9.append("_id  integer primary key autoincrement, ");
		sql9.append("kindKey text, ");
		sql9.append("notifyTime text); ");
		db.execSQL(sql9.toString());
		AppLog.debug(logTag, sql9.toString());

		createTrendDataTable(db);
		createColumnPageDataTable(db);
		createSuggestDataTable(db);
		createColorLabelDataTable(db);
		createKeyWordDataTable(db);
		createMuteDataTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		AppLog.debug(logTag, "DatabaseHelper#onUpgrade() oldVersion=" + oldVersion + ", currentVersion=" + currentVersion);
		if (oldVersion == 1 && currentVersion >= 2) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table TweetData");
			sql.append(" ADD COLUMN favorited text");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
		}
		if (oldVersion <= 2 && currentVersion >= 3) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table UserData");
			sql.append(" ADD COLUMN lastTweet text");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
			StringBuffer sql2 = new StringBuffer();
			sql2.append("alter table UserListMemberData");
			sql2.append(" ADD COLUMN lastTweet text");
			db.execSQL(sql2.toString());
			AppLog.debug(logTag, sql2.toString());
		}
		if (oldVersion <= 3 && currentVersion >= 4) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table TweetData");
			sql.append(" ADD COLUMN currentUserRetweetId integer");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
			StringBuffer sql2 = new StringBuffer();
			sql2.append("alter table TweetData");
			sql2.append(" ADD COLUMN retweetedByMe text");
			db.execSQL(sql2.toString());
			AppLog.debug(logTag, sql2.toString());
			StringBuffer sql3 = new StringBuffer();
			sql3.append("alter table TweetData");
			sql3.append(" ADD COLUMN sendMe text");
			db.execSQL(sql3.toString());
			AppLog.debug(logTag, sql3.toString());
			StringBuffer sql4 = new StringBuffer();
			sql4.append("alter table TweetData");
			sql4.append(" ADD COLUMN acountUserId integer");
			db.execSQL(sql4.toString());
			AppLog.debug(logTag, sql4.toString());
		}
		if (oldVersion <= 4 && currentVersion >= 5) {
			createTrendDataTable(db);
		}
		if (oldVersion <= 5 && currentVersion >= 6) {
			createColumnPageDataTable(db);
		}
		if (oldVersion <= 6 && currentVersion >= 7) {
			createSuggestDataTable(db);
		}
		if (oldVersion <= 7 && currentVersion >= 8) {
			createColorLabelDataTable(db);
		}
		if (oldVersion <= 8 && currentVersion >= 9) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table TweetData");
			sql.append(" ADD COLUMN lang text");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
			StringBuffer sql2 = new StringBuffer();
			sql2.append("alter table UserData");
			sql2.append(" ADD COLUMN lang text");
			db.execSQL(sql2.toString());
			AppLog.debug(logTag, sql2.toString());
		}
		if (oldVersion <= 9 && currentVersion >= 10) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table AppendedData");
			sql.append(" ADD COLUMN directUrl text");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
			StringBuffer sql2 = new StringBuffer();
			sql2.append("alter table PhotoData");
			sql2.append(" ADD COLUMN directUrl text");
			db.execSQL(sql2.toString());
			AppLog.debug(logTag, sql2.toString());
		}
		if (oldVersion <= 10 && currentVersion >= 11) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table PhotoData");
			sql.append(" ADD COLUMN favorite integer");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
			createKeyWordDataTable(db);
		}
		if (oldVersion <= 11 && currentVersion >= 12) {
			createMuteDataTable(db);
		}
	}
}
