/*
 * Creates and upgrades the app's SQLite file "TweetPatrol.db" at schema version 12 through one
 * process-wide helper. onCreate builds every table in its newest shape: it writes nine tables
 * inline and then calls six private create methods. onUpgrade instead runs a chain of version
 * steps, each adding columns or calling one of those same create methods. As a result, a table
 * added after version 1 gets identical columns on a fresh install and on an upgraded one. Every
 * statement that runs is also written to the debug log.
 */
package com.veltaren.TweetPatrol.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltaren.TweetPatrol.util.AppLog;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Tag for AppLog debug output, taken from the simple class name.
	 */
	private static String logTag = DatabaseHelper.class.getSimpleName();
	/**
	 * The single shared helper; it stays null until the first getInstance call and is then reused
	 * for the life of the process.
	 */
	private static DatabaseHelper instance = null;

	/**
	 * The method is synchronized so that two threads arriving together cannot each build a helper.
	 * Only the first caller's Context reaches the constructor; every later call returns the same
	 * instance and ignores the Context it passes.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * The constructor is private, so getInstance is the only way to obtain a helper.
	 */
	private DatabaseHelper(Context context) {
		// SQLiteOpenHelper compares 12 with the version stored in the file when the database is
		// first opened. It calls onCreate for a new file and onUpgrade for an older one. Raising
		// this number therefore needs a matching step at the end of onUpgrade and the same change
		// in onCreate. The null factory means default cursors are used.
		super(context, "TweetPatrol.db", null, 12);
		AppLog.debug(logTag, "DatabaseHelper#DatabaseHelper()");
	}

	/**
	 * Builds TrendData; both onCreate and the version 5 upgrade step call this, so both paths end
	 * up with the same columns.
	 */
	private void createTrendDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table TrendData (");
		// The autoincrement _id column is the BaseColumns._ID that every Columns class lists first
		// in its projection.
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("trendWord text, ");
		sql.append("locationId integer); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	/**
	 * Builds ColumnPageData, which both onCreate and the version 6 upgrade step use; pageEnabled
	 * is declared as text here.
	 */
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

	/**
	 * Builds SuggestData, which both onCreate and the version 7 upgrade step use.
	 */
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

	/**
	 * Builds ColorLabelData, which both onCreate and the version 8 upgrade step use.
	 */
	private void createColorLabelDataTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("create table ColorLabelData (");
		sql.append("_id  integer primary key autoincrement, ");
		sql.append("userId integer, ");
		sql.append("colorId integer); ");
		db.execSQL(sql.toString());
		AppLog.debug(logTag, sql.toString());
	}

	/**
	 * Builds KeyWordData, which both onCreate and the version 11 upgrade step use; its column
	 * names match KeyWordDataColumns, including the capitalised KeyWord.
	 */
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

	/**
	 * Builds MuteData, which both onCreate and the version 12 upgrade step use.
	 */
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

	/**
	 * SQLiteOpenHelper runs this only when the file does not yet exist. Its result must equal what
	 * a version 1 file looks like after every onUpgrade step has run, so a schema change needs
	 * both an edit here and a new upgrade step.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.debug(logTag, "DatabaseHelper#onCreate()");
		// TweetData is written inline. Its columns favorited, currentUserRetweetId, retweetedByMe,
		// sendMe, acountUserId and lang are the ones the version 2, 4 and 9 upgrade steps add to
		// older files.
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
		// AppendedData is written inline; its last column, directUrl, is the one the version 10
		// step adds for older files.
		StringBuffer sqlAppendedData = new StringBuffer();
		sqlAppendedData.append("create table AppendedData (");
		sqlAppendedData.append("_id  integer primary key autoincrement, ");
		sqlAppendedData.append("kindKey text, ");
		sqlAppendedData.append("tweetId integer, ");
		sqlAppendedData.append("kind text, ");
		sqlAppendedData.append("sequence integer, ");
		sqlAppendedData.append("userId integer, ");
		sqlAppendedData.append("profileName text, ");
		sqlAppendedData.append("screenName text, ");
		sqlAppendedData.append("profileImageUrl text, ");
		sqlAppendedData.append("expandedUrl text, ");
		sqlAppendedData.append("thumbnailUrl text, ");
		sqlAppendedData.append("largeImageUrl text, ");
		sqlAppendedData.append("hashtag text, ");
		sqlAppendedData.append("directUrl text); ");
		db.execSQL(sqlAppendedData.toString());
		AppLog.debug(logTag, sqlAppendedData.toString());
		// UserData is written inline; the version 3 step adds lastTweet and the version 9 step
		// adds lang for older files.
		StringBuffer sqlUserData = new StringBuffer();
		sqlUserData.append("create table UserData (");
		sqlUserData.append("_id  integer primary key autoincrement, ");
		sqlUserData.append("userId integer, ");
		sqlUserData.append("profileImageUrl text, ");
		sqlUserData.append("biggerProfileImageURL text, ");
		sqlUserData.append("originalProfileImageURL text, ");
		sqlUserData.append("profileBannerURL text, ");
		sqlUserData.append("profileName text, ");
		sqlUserData.append("screenName text, ");
		sqlUserData.append("protect text, ");
		sqlUserData.append("createDate text, ");
		sqlUserData.append("lastTweetId integer, ");
		sqlUserData.append("lastTweetDate text, ");
		sqlUserData.append("statusCount integer, ");
		sqlUserData.append("friendsCount integer, ");
		sqlUserData.append("followersCount integer, ");
		sqlUserData.append("listedCount integer, ");
		sqlUserData.append("location text, ");
		sqlUserData.append("profileUrl text, ");
		sqlUserData.append("profile text, ");
		sqlUserData.append("patrol text, ");
		sqlUserData.append("rating integer, ");
		sqlUserData.append("myAcount text, ");
		sqlUserData.append("newArrivalTweet text, ");
		sqlUserData.append("newArrivalMention text, ");
		sqlUserData.append("newArrivalDM text, ");
		sqlUserData.append("lastTweet text, ");
		sqlUserData.append("lang text); ");
		db.execSQL(sqlUserData.toString());
		AppLog.debug(logTag, sqlUserData.toString());
		// PhotoData is written inline; the version 10 step adds directUrl and the version 11 step
		// adds favorite for older files.
		StringBuffer sqlPhotoData = new StringBuffer();
		sqlPhotoData.append("create table PhotoData (");
		sqlPhotoData.append("_id  integer primary key autoincrement, ");
		sqlPhotoData.append("tweetId integer, ");
		sqlPhotoData.append("userId integer, ");
		sqlPhotoData.append("screenName text, ");
		sqlPhotoData.append("sequence integer, ");
		sqlPhotoData.append("thumbnailUrl text, ");
		sqlPhotoData.append("largeImageUrl text, ");
		sqlPhotoData.append("directUrl text, ");
		sqlPhotoData.append("favorite integer); ");
		db.execSQL(sqlPhotoData.toString());
		AppLog.debug(logTag, sqlPhotoData.toString());
		// GroupData stores one row per user in a group, so groupId and groupName repeat on every
		// member's row.
		StringBuffer sqlGroupData = new StringBuffer();
		sqlGroupData.append("create table GroupData (");
		sqlGroupData.append("_id  integer primary key autoincrement, ");
		sqlGroupData.append("groupId integer, ");
		sqlGroupData.append("groupName text, ");
		sqlGroupData.append("userId integer, ");
		sqlGroupData.append("profileName text, ");
		sqlGroupData.append("screenName text, ");
		sqlGroupData.append("profileImageUrl text);");
		db.execSQL(sqlGroupData.toString());
		AppLog.debug(logTag, sqlGroupData.toString());
		// UserListData describes each list, including its owner and the account (listOwnerAcount
		// columns) it was loaded under.
		StringBuffer sqlUserListData = new StringBuffer();
		sqlUserListData.append("create table UserListData (");
		sqlUserListData.append("_id integer primary key autoincrement, ");
		sqlUserListData.append("listId integer, ");
		sqlUserListData.append("listName text, ");
		sqlUserListData.append("listFullName text, ");
		sqlUserListData.append("listDescription text, ");
		sqlUserListData.append("listOwnerUserId integer, ");
		sqlUserListData.append("listOwnerProfileName text, ");
		sqlUserListData.append("listOwnerScreenName text, ");
		sqlUserListData.append("listOwnerProfileImage text, ");
		sqlUserListData.append("slug text, ");
		sqlUserListData.append("listMemberCount integer, ");
		sqlUserListData.append("listSubscriberCount integer, ");
		sqlUserListData.append("isPublic text, ");
		sqlUserListData.append("listOwnerAcountUserId integer, ");
		sqlUserListData.append("listOwnerAcountScreenName text); ");
		db.execSQL(sqlUserListData.toString());
		AppLog.debug(logTag, sqlUserListData.toString());
		// UserListMemberData copies the UserData profile columns for each listId member; the
		// version 3 step adds lastTweet here for older files.
		StringBuffer sqlUserListMemberData = new StringBuffer();
		sqlUserListMemberData.append("create table UserListMemberData (");
		sqlUserListMemberData.append("_id  integer primary key autoincrement, ");
		sqlUserListMemberData.append("listId integer, ");
		sqlUserListMemberData.append("userId integer, ");
		sqlUserListMemberData.append("profileImageUrl text, ");
		sqlUserListMemberData.append("biggerProfileImageURL text, ");
		sqlUserListMemberData.append("originalProfileImageURL text, ");
		sqlUserListMemberData.append("profileBannerURL text, ");
		sqlUserListMemberData.append("profileName text, ");
		sqlUserListMemberData.append("screenName text, ");
		sqlUserListMemberData.append("protect text, ");
		sqlUserListMemberData.append("createDate text, ");
		sqlUserListMemberData.append("lastTweetId integer, ");
		sqlUserListMemberData.append("lastTweetDate text, ");
		sqlUserListMemberData.append("statusCount integer, ");
		sqlUserListMemberData.append("friendsCount integer, ");
		sqlUserListMemberData.append("followersCount integer, ");
		sqlUserListMemberData.append("listedCount integer, ");
		sqlUserListMemberData.append("location text, ");
		sqlUserListMemberData.append("profileUrl text, ");
		sqlUserListMemberData.append("profile text, ");
		sqlUserListMemberData.append("patrol text, ");
		sqlUserListMemberData.append("rating integer, ");
		sqlUserListMemberData.append("myAcount text, ");
		sqlUserListMemberData.append("newArrival text, ");
		sqlUserListMemberData.append("lastTweet text); ");
		db.execSQL(sqlUserListMemberData.toString());
		AppLog.debug(logTag, sqlUserListMemberData.toString());
		// FollowingData links an account's user id and screen name to one followed user per row.
		StringBuffer sqlFollowingData = new StringBuffer();
		sqlFollowingData.append("create table FollowingData (");
		sqlFollowingData.append("_id  integer primary key autoincrement, ");
		sqlFollowingData.append("acountUserId integer, ");
		sqlFollowingData.append("acountScreenName text, ");
		sqlFollowingData.append("followingUserId integer, ");
		sqlFollowingData.append("followingScreenName text); ");
		db.execSQL(sqlFollowingData.toString());
		AppLog.debug(logTag, sqlFollowingData.toString());
		// NotificationData keeps a notifyTime for each kindKey.
		StringBuffer sqlNotificationData = new StringBuffer();
		sqlNotificationData.append("create table NotificationData (");
		sqlNotificationData.append("_id  integer primary key autoincrement, ");
		sqlNotificationData.append("kindKey text, ");
		sqlNotificationData.append("notifyTime text); ");
		db.execSQL(sqlNotificationData.toString());
		AppLog.debug(logTag, sqlNotificationData.toString());

		// These tables were added after version 1, so they are built by the shared methods that
		// the upgrade steps also call. Their order does not matter because none of the SQL
		// declares a reference to another table.
		createTrendDataTable(db);
		createColumnPageDataTable(db);
		createSuggestDataTable(db);
		createColorLabelDataTable(db);
		createKeyWordDataTable(db);
		createMuteDataTable(db);
	}

	/**
	 * Each if block is one step up to version n. A block runs when oldVersion <= n-1 and
	 * currentVersion >= n, so the steps run in ascending order from the file's version. For
	 * example, oldVersion 8 and currentVersion 12 runs the steps for 9 through 12. Those steps add
	 * the lang columns, add the directUrl columns, add favorite and KeyWordData, and create
	 * MuteData. SQLiteOpenHelper runs this inside one transaction, so if any execSQL throws, no
	 * step is kept and the stored version stays at the old value.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
		AppLog.debug(logTag, "DatabaseHelper#onUpgrade() oldVersion=" + oldVersion + ", currentVersion=" + currentVersion);
		// Step to version 2, which adds favorited to TweetData; a version 1 file is the only one
		// lacking it.
		if (oldVersion == 1 && currentVersion >= 2) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table TweetData");
			sql.append(" ADD COLUMN favorited text");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
		}
		// Step to version 3, which adds lastTweet to both UserData and UserListMemberData so the
		// two profile tables stay in line.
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
		// Step to version 4, which adds four TweetData columns, including the acountUserId that
		// records which account loaded the tweet.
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
		// The steps to versions 5 through 8 each create one whole table, using the same methods
		// onCreate calls.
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
		// Step to version 9, which adds lang to TweetData and UserData.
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
		// Step to version 10, which adds directUrl to AppendedData and PhotoData, matching their
		// projections.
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
		// Step to version 11, which combines a PhotoData column add with creating the KeyWordData
		// table.
		if (oldVersion <= 10 && currentVersion >= 11) {
			StringBuffer sql = new StringBuffer();
			sql.append("alter table PhotoData");
			sql.append(" ADD COLUMN favorite integer");
			db.execSQL(sql.toString());
			AppLog.debug(logTag, sql.toString());
			createKeyWordDataTable(db);
		}
		// Step to version 12, the newest; a version 13 needs its own block after this one and the
		// constructor's number raised to match.
		if (oldVersion <= 11 && currentVersion >= 12) {
			createMuteDataTable(db);
		}
	}
}
