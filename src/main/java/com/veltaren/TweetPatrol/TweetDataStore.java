/*
 * Static data access for the app's tables through ContentResolver calls, each keyed on a Context.
 * Tables covered are tweets with their appended rows, patrolled users, followings, Twitter lists
 * and members, groups, photos, keywords, suggestions, column pages, colour labels, mutes,
 * notifications and trends. Most reads go through selectRows, which turns a query cursor into data
 * objects with a constructor reference and closes the cursor. Writes turn each data class into
 * ContentValues through an overloaded values helper. The refresh methods first call the Twitter
 * API, then replace the stored rows for one account or list; tweet writes notify observers of the
 * tweet content URI.
 */
package com.veltaren.TweetPatrol;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.db.AppendedData;
import com.veltaren.TweetPatrol.db.AppendedDataColumns;
import com.veltaren.TweetPatrol.db.ColorLabelData;
import com.veltaren.TweetPatrol.db.ColorLabelDataColumns;
import com.veltaren.TweetPatrol.db.ColumnPageData;
import com.veltaren.TweetPatrol.db.ColumnPageDataColumns;
import com.veltaren.TweetPatrol.db.FollowingData;
import com.veltaren.TweetPatrol.db.FollowingDataColumns;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.db.GroupDataColumns;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.KeyWordDataColumns;
import com.veltaren.TweetPatrol.db.MuteData;
import com.veltaren.TweetPatrol.db.MuteDataColumns;
import com.veltaren.TweetPatrol.db.NotificationData;
import com.veltaren.TweetPatrol.db.NotificationDataColumns;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.PhotoDataColumns;
import com.veltaren.TweetPatrol.db.SuggestData;
import com.veltaren.TweetPatrol.db.SuggestDataColumns;
import com.veltaren.TweetPatrol.db.TrendData;
import com.veltaren.TweetPatrol.db.TrendDataColumns;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.db.TweetDataColumns;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.db.UserDataColumns;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.db.UserListDataColumns;
import com.veltaren.TweetPatrol.db.UserListMemberData;
import com.veltaren.TweetPatrol.db.UserListMemberDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import twitter4j.IDs;
import twitter4j.PagableResponseList;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.UserList;

/**
 * Data access of the application: every table of DatabaseHelper through its provider.
 */
public class TweetDataStore {
	private static final String TAG = TweetDataStore.class.getSimpleName();

	/** Purchase state. The free version is what runs; only a test may set this. */
	static boolean proVersion = false;

	/**
	 * Queried by selectSuggestions for its query column, filtered by prefix and ordered by date.
	 */
	private static final Uri SEARCH_SUGGESTIONS_URI = Uri
			.parse("content://com.veltaren.TweetPatrol.search/suggestions");

	// ------------------------------------------------------------------
	// pro check and utilities

	public static boolean isProVersion() {
		// Gates the keyword limit in saveKeyWord: while this is false, a third new keyword is
		// refused.
		return proVersion;
	}

	/**
	 * Picks a size in dp by kind and converts it to pixels for a square ImageSize. Any kind
	 * outside 0 to 3 falls to the 80 dp photo size.
	 */
	public static com.loopj.android.image.ImageSize buildProfileImageOptions(Context context, int kind) {
		int dp;
		switch (kind) {
		case 0: // title bar icon
			dp = 32;
			break;
		case 1: // list icon
			dp = 48;
			break;
		case 2: // big profile image
			dp = 73;
			break;
		case 3: // small thumbnails in rows
			dp = 32;
			break;
		default: // photo thumbnails
			dp = 80;
			break;
		}
		// Rounds dp times density half up. For example, 73 dp at density 1.5 gives 109.5 + 0.5 =
		// 110.0, cast to 110, and 48 dp at 2.0 gives 96.
		int px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		com.loopj.android.image.ImageSize options = new com.loopj.android.image.ImageSize();
		options.width = px;
		options.height = px;
		return options;
	}

	/**
	 * Uses the app's external files directory, or internal files when getExternalFilesDir returns
	 * null because external storage is not available. The directory is created if missing, and the
	 * path ends in a slash, ready for a file name to be appended.
	 */
	public static String getSdCardPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * Copies in 8 KB chunks. An IOException is logged and not thrown, so the caller gets no signal
	 * of a failed copy, and a partly written destination can remain.
	 */
	public static void copyFile(String srcPath, String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(destPath);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			AppLog.error(TAG, "copyFile " + srcPath + " -> " + destPath, e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares the given class's name with the class name of each running service. A null list
	 * from the ActivityManager counts as not running.
	 */
	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service rather than a capped number.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (serviceClass.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------
	// TweetData / AppendedData

	public static void storeTweetRows(Context context, ArrayList<TweetRow> rows, String kindKey) {
		// Each row is tagged with kindKey before the existence check, so the check and the stored
		// row use the same key.
		ContentResolver cr = context.getContentResolver();
		for (TweetRow row : rows) {
			row.kindKey = kindKey;
			// A row already stored under this kind, tweet id and duringLine value is skipped
			// together with its appended data.
			if (existsTweet(context, kindKey, row.tweetId, row.isDuringLine)) {
				continue;
			}
			cr.insert(TweetDataColumns.TWEET_CONTENT_URI, values(row.putTweetData()));
			for (AppendedData data : row.putAppendedDatas()) {
				cr.insert(AppendedDataColumns.contentUri, values(data));
			}
		}
		// Observers hear once, after the loop, even when every row was skipped.
		cr.notifyChange(TweetDataColumns.TWEET_CONTENT_URI, null);
	}

	public static void insertTweetData(Context context, TweetData data) {
		context.getContentResolver().insert(TweetDataColumns.TWEET_CONTENT_URI, values(data));
	}

	public static void updateTweetData(Context context, TweetData data) {
		context.getContentResolver().update(TweetDataColumns.TWEET_CONTENT_URI, values(data),
				"kindKey=? AND tweetId=?", new String[] { data.kindKey, String.valueOf(data.tweetId) });
	}

	/**
	 * Rows whose duringLine is the text 'true' are left out. The IS NULL branch keeps rows with no
	 * value, which a plain <> test would drop in SQL. With tweetId desc and max 1, the highest id
	 * wins; null means no such row.
	 */
	public static TweetData findLatestTweetByKind(Context context, String kindKey) {
		ArrayList<TweetData> list = selectTweets(context,
				"kindKey=? AND (duringLine IS NULL OR duringLine<>'true')", new String[] { kindKey },
				"tweetId desc", 1);
		return list.size() == 0 ? null : list.get(0);
	}

	/**
	 * Matches the tweet id across every kind and returns the earliest inserted row (lowest _id),
	 * or null.
	 */
	public static TweetData findTweetById(Context context, long tweetId) {
		ArrayList<TweetData> list = selectTweets(context, "tweetId=?",
				new String[] { String.valueOf(tweetId) }, "_id", 1);
		return list.size() == 0 ? null : list.get(0);
	}

	public static ArrayList<TweetData> selectTweetDatasByKind(Context context, String kindKey) {
		// max -1 makes selectRows read every row, newest tweet id first.
		return selectTweets(context, "kindKey=?", new String[] { kindKey }, "tweetId desc", -1);
	}

	public static void deleteTweetDataByKind(Context context, String kindKey) {
		deleteTweets(context, "kindKey=?", new String[] { kindKey });
	}

	public static void deleteTweetDataByKindAndId(Context context, String kindKey, long tweetId) {
		deleteTweets(context, "kindKey=? AND tweetId=?", new String[] { kindKey, String.valueOf(tweetId) });
	}

	/**
	 * Substring match with LIKE: part "12" removes any kindKey containing "12", such as "a12" and
	 * "123b". A % or _ inside part acts as a wildcard, and the same pattern runs against the
	 * appended rows.
	 */
	public static void deleteTweetDataByLikeKind(Context context, String part) {
		deleteTweets(context, "kindKey LIKE ?", new String[] { "%" + part + "%" });
	}

	/**
	 * Removes this tweet id from every kind, along with its appended rows.
	 */
	public static void deleteTweetsByTweetIdDm(Context context, long tweetId) {
		deleteTweets(context, "tweetId=?", new String[] { String.valueOf(tweetId) });
	}

	public static void deleteTweetsByTweetIdMention(Context context, long tweetId) {
		deleteTweets(context, "tweetId=?", new String[] { String.valueOf(tweetId) });
	}

	/**
	 * Strictly older only: with ids 10, 20 and 30 and tweetId 20, rows 20 and 30 stay.
	 */
	public static void deleteTweetsOlderThan(Context context, String kindKey, long tweetId) {
		deleteTweets(context, "kindKey=? AND tweetId<?", new String[] { kindKey, String.valueOf(tweetId) });
	}

	/**
	 * Clears the tweet table only; appended rows are cleared separately by deleteAllAppendedData.
	 */
	public static void deleteAllTweetData(Context context) {
		context.getContentResolver().delete(TweetDataColumns.TWEET_CONTENT_URI, null, null);
		context.getContentResolver().notifyChange(TweetDataColumns.TWEET_CONTENT_URI, null);
	}

	/**
	 * Duplicates one kind's tweets and appended rows under another key; the source rows stay.
	 * values never puts _id, so each insert creates a new row instead of overwriting.
	 */
	public static void copyTweetKindKey(Context context, String from, String to) {
		ContentResolver cr = context.getContentResolver();
		for (TweetData data : selectTweets(context, "kindKey=?", new String[] { from }, "_id", -1)) {
			data.kindKey = to;
			cr.insert(TweetDataColumns.TWEET_CONTENT_URI, values(data));
		}
		for (AppendedData data : selectAppended(context, "kindKey=?", new String[] { from })) {
			data.kindKey = to;
			cr.insert(AppendedDataColumns.contentUri, values(data));
		}
		cr.notifyChange(TweetDataColumns.TWEET_CONTENT_URI, null);
	}

	/**
	 * The appended rows of a tweet come back in sequence order, through selectAppended.
	 */
	public static ArrayList<AppendedData> selectAppendedForTweet(Context context, TweetData tweet) {
		return selectAppended(context, "kindKey=? AND tweetId=?",
				new String[] { tweet.kindKey, String.valueOf(tweet.tweetId) });
	}

	public static void insertAppendedData(Context context, AppendedData data) {
		context.getContentResolver().insert(AppendedDataColumns.contentUri, values(data));
	}

	/**
	 * The user id is matched as a substring of kindKey, so id 12 also hits keys holding 123 or
	 * 512.
	 */
	public static void deleteAppendedByUser(Context context, long userId) {
		context.getContentResolver().delete(AppendedDataColumns.contentUri, "kindKey LIKE ?",
				new String[] { "%" + userId + "%" });
	}

	public static void deleteAllAppendedData(Context context) {
		context.getContentResolver().delete(AppendedDataColumns.contentUri, null, null);
	}

	/**
	 * duringLine is compared as the text "true" or "false", as String.valueOf renders the boolean.
	 * A row whose column is NULL never matches.
	 */
	private static boolean existsTweet(Context context, String kindKey, long tweetId, boolean duringLine) {
		return count(context, TweetDataColumns.TWEET_CONTENT_URI, "kindKey=? AND tweetId=? AND duringLine=?",
				new String[] { kindKey, String.valueOf(tweetId), String.valueOf(duringLine) }) > 0;
	}

	/**
	 * The same where clause runs on both tables, so it may name only columns both have. kindKey
	 * and tweetId exist in each, as the values helpers show.
	 */
	private static void deleteTweets(Context context, String where, String[] args) {
		ContentResolver cr = context.getContentResolver();
		cr.delete(TweetDataColumns.TWEET_CONTENT_URI, where, args);
		cr.delete(AppendedDataColumns.contentUri, where, args);
		cr.notifyChange(TweetDataColumns.TWEET_CONTENT_URI, null);
	}

	/**
	 * max is applied while reading the cursor, not in SQL, so the provider still returns the full
	 * result set.
	 */
	private static ArrayList<TweetData> selectTweets(Context context, String where, String[] args,
			String order, int max) {
		return selectRows(context.getContentResolver().query(TweetDataColumns.TWEET_CONTENT_URI,
				TweetDataColumns.TWEET_COLUMNS, where, args, order), max, TweetData::new);
	}

	/**
	 * Appended rows are returned in sequence order, with no limit.
	 */
	private static ArrayList<AppendedData> selectAppended(Context context, String where, String[] args) {
		return selectRows(context.getContentResolver().query(AppendedDataColumns.contentUri,
				AppendedDataColumns.projection, where, args, "sequence"), -1, AppendedData::new);
	}

	// ------------------------------------------------------------------
	// UserData (patrolled users)

	public static UserData selectUserData(Context context, long userId) {
		ArrayList<UserData> list = selectUsers(context, "userId=?", new String[] { String.valueOf(userId) });
		return list.size() == 0 ? null : list.get(0);
	}

	public static ArrayList<UserData> selectUserDataList(Context context) {
		return selectUsers(context, null, null);
	}

	public static void insertUserData(Context context, UserData data) {
		context.getContentResolver().insert(UserDataColumns.CONTENT_URI, values(data));
	}

	public static void updateUserData(Context context, UserData data) {
		context.getContentResolver().update(UserDataColumns.CONTENT_URI, values(data), "userId=?",
				new String[] { String.valueOf(data.userId) });
	}

	public static void deleteUserDataByUser(Context context, long userId) {
		context.getContentResolver().delete(UserDataColumns.CONTENT_URI, "userId=?",
				new String[] { String.valueOf(userId) });
	}

	public static void deleteAllUserData(Context context) {
		context.getContentResolver().delete(UserDataColumns.CONTENT_URI, null, null);
	}

	private static ArrayList<UserData> selectUsers(Context context, String where, String[] args) {
		// Own accounts first (myAcount desc), then higher rating, then insertion order.
		return selectRows(context.getContentResolver().query(UserDataColumns.CONTENT_URI, UserDataColumns.PROJECTION,
				where, args, "myAcount desc, rating desc, _id"), -1, UserData::new);
	}

	// ------------------------------------------------------------------
	// FollowingData: which own account follows whom

	public static void refreshFollowingUsers(Context context, long accountId) throws TwitterException {
		// Gathers every friend id of the account page by page, looks up their screen names in
		// batches, then replaces that account's followings with one delete and one bulkInsert. A
		// TwitterException from any call propagates before the delete, so the stored rows stay as
		// they were.
		Twitter twitter = TwitterClients.getTwitterInstance(context, accountId);
		ArrayList<Long> ids = new ArrayList<Long>();
		// Cursor -1 asks for the first page. When hasNext is false, the cursor is set to 0, which
		// ends the loop.
		long cursor = -1L;
		do {
			IDs page = twitter.getFriendsIDs(accountId, cursor);
			for (long id : page.getIDs()) {
				ids.add(id);
			}
			cursor = page.hasNext() ? page.getNextCursor() : 0L;
		} while (cursor != 0L);

		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		String accountName = TwitterClients.getScreenName(accountId);
		// Batches of at most 100 ids per lookupUsers call. For example, 250 ids give calls for
		// 0–99, 100–199 and 200–249.
		for (int from = 0; from < ids.size(); from += 100) {
			int to = Math.min(from + 100, ids.size());
			long[] batch = new long[to - from];
			for (int i = from; i < to; i++) {
				batch[i - from] = ids.get(i);
			}
			ResponseList<User> users = twitter.lookupUsers(batch);
			for (User user : users) {
				// Rows come from what lookupUsers returns, so an id it leaves out gets no row.
				rows.add(values(new FollowingData(accountId, accountName, user.getId(), user.getScreenName())));
			}
		}

		ContentResolver cr = context.getContentResolver();
		// Only this account's rows are replaced; followings stored for other accounts are
		// untouched.
		cr.delete(FollowingDataColumns.contentUri, "acountUserId=?", new String[] { String.valueOf(accountId) });
		cr.bulkInsert(FollowingDataColumns.contentUri, rows.toArray(new ContentValues[rows.size()]));
	}

	/**
	 * Tries the user id first, and the screen name only when the id matched nothing and a name was
	 * given. pickAccount then chooses among the matching own accounts.
	 */
	public static long findFollowingUserId(Context context, long userId, long fallbackAccountId, String screenName) {
		ArrayList<FollowingData> list = selectFollowings(context, "followingUserId=?",
				new String[] { String.valueOf(userId) });
		if (list.size() == 0 && screenName != null) {
			list = selectFollowings(context, "followingScreenName=?", new String[] { screenName });
		}
		return pickAccount(list, fallbackAccountId);
	}

	public static long getFollowingUserIdByScreenName(Context context, String screenName, long fallbackAccountId) {
		// String.valueOf turns a null screenName into the text "null" rather than a null argument.
		return pickAccount(selectFollowings(context, "followingScreenName=?", new String[] { String.valueOf(screenName) }),
				fallbackAccountId);
	}

	public static void insertFollowing(Context context, FollowingData data) {
		context.getContentResolver().insert(FollowingDataColumns.contentUri, values(data));
	}

	public static void deleteFollowing(Context context, FollowingData data) {
		context.getContentResolver().delete(FollowingDataColumns.contentUri, "acountUserId=? AND followingUserId=?",
				new String[] { String.valueOf(data.acountUserId), String.valueOf(data.followingUserId) });
	}

	public static void deleteFollowingByAccount(Context context, long accountId) {
		context.getContentResolver().delete(FollowingDataColumns.contentUri, "acountUserId=?",
				new String[] { String.valueOf(accountId) });
	}

	public static void deleteAllFollowing(Context context) {
		context.getContentResolver().delete(FollowingDataColumns.contentUri, null, null);
	}

	/**
	 * Returns fallbackAccountId if it is among the matches, otherwise the first match's account
	 * (lowest _id), or the fallback when nothing matched. For example, rows for accounts 7 and 9
	 * give 9 with fallback 9, and 7 with fallback 3.
	 */
	private static long pickAccount(ArrayList<FollowingData> list, long fallbackAccountId) {
		for (FollowingData data : list) {
			if (data.acountUserId == fallbackAccountId) {
				return fallbackAccountId;
			}
		}
		return list.size() == 0 ? fallbackAccountId : list.get(0).acountUserId;
	}

	private static ArrayList<FollowingData> selectFollowings(Context context, String where, String[] args) {
		return selectRows(context.getContentResolver().query(FollowingDataColumns.contentUri,
				FollowingDataColumns.projection, where, args, "_id"), -1, FollowingData::new);
	}

	// ------------------------------------------------------------------
	// Twitter lists

	public static UserListData selectUserList(Context context, long listId) {
		ArrayList<UserListData> list = selectLists(context, "listId=?", new String[] { String.valueOf(listId) });
		return list.size() == 0 ? null : list.get(0);
	}

	public static ArrayList<UserListData> selectUserLists(Context context) {
		return selectLists(context, null, null);
	}

	public static void insertUserList(Context context, UserListData data) {
		context.getContentResolver().insert(UserListDataColumns.CONTENT_URI, values(data));
	}

	public static void updateUserList(Context context, UserListData data) {
		context.getContentResolver().update(UserListDataColumns.CONTENT_URI, values(data), "listId=?",
				new String[] { String.valueOf(data.listId) });
	}

	public static void deleteUserListByOwnerAndId(Context context, long listId, long accountId) {
		// The same listId can be stored once per owning account, and only this account's row is
		// removed.
		ContentResolver cr = context.getContentResolver();
		cr.delete(UserListDataColumns.CONTENT_URI, "listId=? AND listOwnerAcountUserId=?",
				new String[] { String.valueOf(listId), String.valueOf(accountId) });
		// members are kept while another account still holds the list
		if (selectUserList(context, listId) == null) {
			cr.delete(UserListMemberDataColumns.CONTENT_URI, "listId=?", new String[] { String.valueOf(listId) });
		}
	}

	public static void deleteUserListsByOwnerAccount(Context context, long accountId) {
		// Each list is removed through deleteUserListByOwnerAndId, so its members go only when no
		// other account still holds it.
		for (UserListData data : selectLists(context, "listOwnerAcountUserId=?",
				new String[] { String.valueOf(accountId) })) {
			deleteUserListByOwnerAndId(context, data.listId, accountId);
		}
	}

	public static void deleteAllUserLists(Context context) {
		ContentResolver cr = context.getContentResolver();
		cr.delete(UserListDataColumns.CONTENT_URI, null, null);
		cr.delete(UserListMemberDataColumns.CONTENT_URI, null, null);
	}

	public static void refreshUserLists(Context context, Twitter twitter, TweetPatrolApp app) {
		// For each account id from TwitterClients.getAllUserIds, upserts every returned list with
		// fresh members, then drops that account's stored lists that the API no longer returns. A
		// TwitterException goes to the app's handler and the loop moves on to the next account.
		// Lists stored earlier in that account's pass keep their new data.
		for (Long accountId : TwitterClients.getAllUserIds()) {
			try {
				Twitter accountTwitter = TwitterClients.getTwitterInstance(context, accountId);
				ResponseList<UserList> lists = accountTwitter.getUserLists(accountId);
				// Holds the ids the API returned, so the pass below can tell which stored lists
				// are gone. For example, stored lists 1, 2 and 3 with 1 and 3 returned delete list
				// 2.
				HashSet<Long> kept = new HashSet<Long>();
				for (UserList userList : lists) {
					kept.add(userList.getId());
					storeUserList(context, accountTwitter, new UserListData(userList, accountId));
				}
				for (UserListData old : selectLists(context, "listOwnerAcountUserId=?",
						new String[] { String.valueOf(accountId) })) {
					if (!kept.contains(old.listId)) {
						deleteUserListByOwnerAndId(context, old.listId, accountId);
					}
				}
			} catch (TwitterException e) {
				app.handleTwitterError(e);
			}
		}
	}

	public static void refreshOwnedUserLists(Context context, Twitter twitter, TweetPatrolApp app) {
		// Same work as refreshUserLists.
		refreshUserLists(context, twitter, app);
	}

	public static void refreshUserList(Context context, Twitter twitter, TweetPatrolApp app, long listId,
			long accountId) {
		try {
			// storeUserList writes the list row before fetching members. If member paging fails,
			// the list row is already updated while the old members stay.
			storeUserList(context, twitter, new UserListData(twitter.showUserList(listId), accountId));
		} catch (TwitterException e) {
			app.handleTwitterError(e);
		}
	}

	public static ArrayList<UserListMemberData> selectUserListMembers(Context context, long listId) {
		return selectMembers(context, "listId=?", new String[] { String.valueOf(listId) });
	}

	public static void insertUserListMember(Context context, UserListMemberData data) {
		context.getContentResolver().insert(UserListMemberDataColumns.CONTENT_URI, values(data));
	}

	public static void deleteUserListMember(Context context, long listId, long userId) {
		context.getContentResolver().delete(UserListMemberDataColumns.CONTENT_URI, "listId=? AND userId=?",
				new String[] { String.valueOf(listId), String.valueOf(userId) });
	}

	/**
	 * A member counts as present when at least one row holds this list and user.
	 */
	public static boolean existsUserListMember(Context context, long listId, long userId) {
		return count(context, UserListMemberDataColumns.CONTENT_URI, "listId=? AND userId=?",
				new String[] { String.valueOf(listId), String.valueOf(userId) }) > 0;
	}

	/** Upserts the list for its account and replaces its members with the current ones. */
	private static void storeUserList(Context context, Twitter twitter, UserListData data) throws TwitterException {
		// An update that touches no row means this account has no copy yet, so the list is
		// inserted instead.
		ContentResolver cr = context.getContentResolver();
		String[] args = new String[] { String.valueOf(data.listId), String.valueOf(data.listOwnerAcountUserId) };
		if (cr.update(UserListDataColumns.CONTENT_URI, values(data), "listId=? AND listOwnerAcountUserId=?",
				args) == 0) {
			cr.insert(UserListDataColumns.CONTENT_URI, values(data));
		}
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		long cursor = -1L;
		// Same cursor paging as the followings: -1 starts, and 0 after the last page ends the
		// loop.
		do {
			PagableResponseList<User> users = twitter.getUserListMembers(data.listId, cursor);
			for (User user : users) {
				rows.add(values(new UserListMemberData(data.listId, user)));
			}
			cursor = users.hasNext() ? users.getNextCursor() : 0L;
		} while (cursor != 0L);
		// Old members are deleted only after every page has arrived, so a failure during paging
		// leaves them intact. Members are keyed by listId alone, so every account's copy of the
		// list shares them.
		cr.delete(UserListMemberDataColumns.CONTENT_URI, "listId=?", new String[] { String.valueOf(data.listId) });
		cr.bulkInsert(UserListMemberDataColumns.CONTENT_URI, rows.toArray(new ContentValues[rows.size()]));
	}

	private static ArrayList<UserListData> selectLists(Context context, String where, String[] args) {
		return selectRows(context.getContentResolver().query(UserListDataColumns.CONTENT_URI,
				UserListDataColumns.PROJECTION, where, args, "_id"), -1, UserListData::new);
	}

	private static ArrayList<UserListMemberData> selectMembers(Context context, String where, String[] args) {
		return selectRows(context.getContentResolver().query(UserListMemberDataColumns.CONTENT_URI,
				UserListMemberDataColumns.PROJECTION, where, args, "_id"), -1, UserListMemberData::new);
	}

	// ------------------------------------------------------------------
	// Groups: a header row (userId=0) and one row per member, sharing groupId

	public static ArrayList<GroupData> selectGroups(Context context) {
		// Header and member rows together, ordered by groupId and then insertion order.
		return selectGroupRows(context, null, null);
	}

	public static ArrayList<GroupData> selectGroupsById(Context context, int groupId) {
		// Members only: the header row is excluded, and members come in insertion order.
		return selectGroupRows(context, "groupId=? AND userId<>0", new String[] { String.valueOf(groupId) });
	}

	/**
	 * One above the highest groupId over all rows, or 1 for an empty table. For example, ids 1, 4
	 * and 4 give 5, and a deleted top id can be handed out again.
	 */
	public static int nextGroupId(Context context) {
		int max = 0;
		for (GroupData data : selectGroupRows(context, null, null)) {
			max = Math.max(max, data.groupId);
		}
		return max + 1;
	}

	public static void insertGroup(Context context, GroupData data) {
		context.getContentResolver().insert(GroupDataColumns.contentUri, values(data));
	}

	public static void updateGroupName(Context context, GroupData data) {
		// Only the header row is renamed; member rows keep the groupName they were inserted with.
		ContentValues cv = new ContentValues();
		cv.put("groupName", data.groupName);
		context.getContentResolver().update(GroupDataColumns.contentUri, cv, "groupId=? AND userId=0",
				new String[] { String.valueOf(data.groupId) });
	}

	/**
	 * Removes the header and every member row of the group.
	 */
	public static void deleteGroup(Context context, int groupId) {
		context.getContentResolver().delete(GroupDataColumns.contentUri, "groupId=?",
				new String[] { String.valueOf(groupId) });
	}

	/**
	 * Keeps the header row, so the group stays with no members.
	 */
	public static void deleteGroupUsers(Context context, int groupId) {
		context.getContentResolver().delete(GroupDataColumns.contentUri, "groupId=? AND userId<>0",
				new String[] { String.valueOf(groupId) });
	}

	/**
	 * Removes the user from every group. userId 0 would match every header row.
	 */
	public static void deleteGroupsByUser(Context context, long userId) {
		context.getContentResolver().delete(GroupDataColumns.contentUri, "userId=?",
				new String[] { String.valueOf(userId) });
	}

	public static void deleteAllGroups(Context context) {
		context.getContentResolver().delete(GroupDataColumns.contentUri, null, null);
	}

	private static ArrayList<GroupData> selectGroupRows(Context context, String where, String[] args) {
		return selectRows(context.getContentResolver().query(GroupDataColumns.contentUri, GroupDataColumns.projection,
				where, args, "groupId, _id"), -1, GroupData::new);
	}

	// ------------------------------------------------------------------
	// Photos

	public static void insertPhotoIfAbsent(Context context, PhotoData data) {
		// A photo is identified by tweet id plus sequence, so a second insert of the same pair is
		// skipped.
		if (count(context, PhotoDataColumns.contentUri, "tweetId=? AND sequence=?",
				new String[] { String.valueOf(data.tweetId), String.valueOf(data.sequence) }) == 0) {
			context.getContentResolver().insert(PhotoDataColumns.contentUri, values(data));
		}
	}

	public static ArrayList<PhotoData> selectPhotos(Context context) {
		return selectPhotoRows(context, null, null, -1);
	}

	public static ArrayList<PhotoData> selectPhotosByUser(Context context, long userId) {
		return selectPhotoRows(context, "userId=?", new String[] { String.valueOf(userId) }, -1);
	}

	public static ArrayList<PhotoData> selectPhotoDataPage(Context context, long userId, StreamPosition pos) {
		// Keyset paging over the order tweetId desc, sequence: it takes the remaining photos of
		// the current tweet, then older tweets. For example, a position at tweet 50, sequence 1
		// continues with 50/2, 50/3, then tweets below 50. userId 0 means all users, and at most
		// pos.count rows are read.
		String where = "(tweetId<? OR (tweetId=? AND sequence>?))";
		String tweetId = String.valueOf(pos.tweetId);
		String[] args = new String[] { tweetId, tweetId, String.valueOf(pos.sequence) };
		if (userId != 0) {
			where += " AND userId=?";
			args = new String[] { tweetId, tweetId, String.valueOf(pos.sequence), String.valueOf(userId) };
		}
		ArrayList<PhotoData> list = selectPhotoRows(context, where, args, pos.count);
		// pos moves to the last photo returned, so the next call continues after it. An empty page
		// leaves pos unchanged.
		if (list.size() != 0) {
			PhotoData last = list.get(list.size() - 1);
			pos.tweetId = last.tweetId;
			pos.sequence = last.sequence;
		}
		return list;
	}

	public static void deletePhotosByUser(Context context, long userId) {
		context.getContentResolver().delete(PhotoDataColumns.contentUri, "userId=?",
				new String[] { String.valueOf(userId) });
	}

	public static void deleteAllPhotos(Context context) {
		context.getContentResolver().delete(PhotoDataColumns.contentUri, null, null);
	}

	public static void removeStalePhotos(Context context, TweetPatrolApp app) {
		HashSet<Long> users = new HashSet<Long>();
		// Collects each distinct user id across all photos, then issues one delete per user that
		// app.hasUserRow rejects.
		for (PhotoData data : selectPhotos(context)) {
			users.add(data.userId);
		}
		for (Long userId : users) {
			if (!app.hasUserRow(userId)) {
				deletePhotosByUser(context, userId);
			}
		}
	}

	private static ArrayList<PhotoData> selectPhotoRows(Context context, String where, String[] args, int max) {
		return selectRows(context.getContentResolver().query(PhotoDataColumns.contentUri, PhotoDataColumns.projection,
				where, args, "tweetId desc, sequence"), max, PhotoData::new);
	}

	// ------------------------------------------------------------------
	// Keywords

	public static KeyWordData selectKeyWord(Context context, String keyWord) {
		ArrayList<KeyWordData> list = selectKeyWordRows(context, "KeyWord=?", new String[] { keyWord });
		return list.size() == 0 ? null : list.get(0);
	}

	public static ArrayList<KeyWordData> selectKeyWords(Context context) {
		return selectKeyWordRows(context, null, null);
	}

	public static void insertKeyWord(Context context, KeyWordData data) {
		// Skips a text already stored. Unlike saveKeyWord, no count limit is checked here.
		if (selectKeyWord(context, data.keyWord) == null) {
			context.getContentResolver().insert(KeyWordDataColumns.contentUri, values(data));
		}
	}

	public static void updateKeyWord(Context context, KeyWordData data) {
		context.getContentResolver().update(KeyWordDataColumns.contentUri, values(data), "_id=?",
				new String[] { String.valueOf(data.id) });
	}

	public static void deleteKeyWord(Context context, int id) {
		context.getContentResolver().delete(KeyWordDataColumns.contentUri, "_id=?",
				new String[] { String.valueOf(id) });
	}

	/** Inserts a new keyword (id -1) or updates an existing one; false when a new one may not be added. */
	public static boolean saveKeyWord(Context context, KeyWordData data, boolean flag1, boolean flag2, boolean flag3) {
		// Any id other than -1 updates that row by _id, without the duplicate or limit checks
		// below.
		if (data.id != -1) {
			updateKeyWord(context, data);
			return true;
		}
		// A duplicate text returns false without any message.
		if (selectKeyWord(context, data.keyWord) != null) {
			return false;
		}
		// With two keywords stored, a third is refused in the free version and a toast is shown.
		// Toast.makeText needs a thread with a Looper.
		if (!isProVersion() && selectKeyWords(context).size() >= 2) {
			Toast.makeText(context, R.string.keyword_limmit, Toast.LENGTH_LONG).show();
			return false;
		}
		context.getContentResolver().insert(KeyWordDataColumns.contentUri, values(data));
		return true;
	}

	private static ArrayList<KeyWordData> selectKeyWordRows(Context context, String where, String[] args) {
		return selectRows(context.getContentResolver().query(KeyWordDataColumns.contentUri,
				KeyWordDataColumns.projection, where, args, "_id"), -1, KeyWordData::new);
	}

	// ------------------------------------------------------------------
	// Suggestions

	public static void touchSuggest(Context context, SuggestData data) {
		// Upserts on kindKey plus keyWord: an existing pair only gets its latestUsed refreshed,
		// otherwise the full row is inserted.
		ContentValues cv = new ContentValues();
		cv.put("latestUsed", data.latestUsed);
		if (context.getContentResolver().update(SuggestDataColumns.SUGGEST_CONTENT_URI, cv,
				"kindKey=? AND keyWord=?", new String[] { String.valueOf(data.kindKey), data.keyWord }) == 0) {
			context.getContentResolver().insert(SuggestDataColumns.SUGGEST_CONTENT_URI, values(data));
		}
	}

	public static String selectLatestSuggestion(Context context, int kind) {
		ArrayList<SuggestData> list = selectSuggestDatas(context, kind);
		// The most recently used word of the kind, or an empty string when there is none or its
		// word is null.
		if (list.size() == 0 || list.get(0).keyWord == null) {
			return "";
		}
		return list.get(0).keyWord;
	}

	public static String[] suggestionStrings(Context context, int kind, boolean atPrefix) {
		// Most recent first, skipping null and empty words and any word already taken after
		// prefixing. For example, "a", "", "a", "b" with atPrefix give "@a", "@b".
		ArrayList<String> words = new ArrayList<String>();
		for (SuggestData data : selectSuggestDatas(context, kind)) {
			if (data.keyWord == null || data.keyWord.equals("")) {
				continue;
			}
			String word = atPrefix ? "@" + data.keyWord : data.keyWord;
			if (!words.contains(word)) {
				words.add(word);
			}
		}
		// Returns null rather than an empty array when nothing is left.
		return words.size() == 0 ? null : words.toArray(new String[words.size()]);
	}

	public static ArrayList<SuggestData> selectSuggestDatas(Context context, int kind) {
		return selectRows(context.getContentResolver().query(SuggestDataColumns.SUGGEST_CONTENT_URI,
				SuggestDataColumns.SUGGEST_COLUMNS, "kindKey=?", new String[] { String.valueOf(kind) },
				"latestUsed desc, _id desc"), -1, SuggestData::new);
	}

	/** The recent searches saved through SearchRecentSuggestions, newest first. */
	public static ArrayList<String> selectSuggestions(Context context, String prefix, boolean flag) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = null;
		try {
			// A null prefix lists every query. Otherwise only queries starting with the prefix are
			// listed, and a % or _ inside it acts as a LIKE wildcard.
			c = context.getContentResolver().query(SEARCH_SUGGESTIONS_URI, new String[] { "query" },
					prefix == null ? null : "query LIKE ?", prefix == null ? null : new String[] { prefix + "%" },
					"date DESC");
			while (c != null && c.moveToNext()) {
				list.add(c.getString(0));
			}
		} catch (RuntimeException e) {
			// A provider failure is logged, and whatever rows were read before it are returned.
			AppLog.error(TAG, "selectSuggestions", e);
		} finally {
			if (c != null) c.close();
		}
		return list;
	}

	// ------------------------------------------------------------------
	// Column pages

	public static boolean hasColumnPages(Context context) {
		return count(context, ColumnPageDataColumns.contentUri, null, null) > 0;
	}

	public static ArrayList<ColumnPageData> selectColumnPages(Context context, int mode) {
		// mode 1 selects enabled pages and any other mode disabled ones, both by pageIndex. The
		// flag is matched as the text "true" or "false", as setColumnPageEnabled writes it.
		return selectRows(context.getContentResolver().query(ColumnPageDataColumns.contentUri,
				ColumnPageDataColumns.projection, "pageEnabled=?",
				new String[] { mode == 1 ? "true" : "false" }, "pageIndex"), -1, ColumnPageData::new);
	}

	public static void insertColumnPage(Context context, ColumnPageData data) {
		context.getContentResolver().insert(ColumnPageDataColumns.contentUri, values(data));
	}

	public static void updateColumnPage(Context context, ColumnPageData data) {
		// Updates every row of that pageKind; pageIndex, title and flag are all overwritten.
		context.getContentResolver().update(ColumnPageDataColumns.contentUri, values(data), "pageKind=?",
				new String[] { String.valueOf(data.pageKind) });
	}

	public static void setColumnPageEnabled(Context context, int pageKind, boolean enabled) {
		ContentValues cv = new ContentValues();
		cv.put("pageEnabled", enabled ? "true" : "false");
		context.getContentResolver().update(ColumnPageDataColumns.contentUri, cv, "pageKind=?",
				new String[] { String.valueOf(pageKind) });
	}

	public static void deleteAllColumnPages(Context context) {
		context.getContentResolver().delete(ColumnPageDataColumns.contentUri, null, null);
	}

	// ------------------------------------------------------------------
	// Colour labels

	public static ArrayList<ColorLabelData> selectColorLabels(Context context) {
		return selectRows(context.getContentResolver().query(ColorLabelDataColumns.contentUri,
				ColorLabelDataColumns.projection, null, null, "_id"), -1, ColorLabelData::new);
	}

	public static void insertColorLabel(Context context, ColorLabelData data) {
		context.getContentResolver().insert(ColorLabelDataColumns.contentUri, values(data));
	}

	public static void updateColorLabel(Context context, ColorLabelData data) {
		// Keyed by userId, so every label row of the user gets the new colour.
		context.getContentResolver().update(ColorLabelDataColumns.contentUri, values(data), "userId=?",
				new String[] { String.valueOf(data.userId) });
	}

	public static void deleteColorLabelsByUser(Context context, long userId) {
		context.getContentResolver().delete(ColorLabelDataColumns.contentUri, "userId=?",
				new String[] { String.valueOf(userId) });
	}

	public static void deleteAllColorLabels(Context context) {
		context.getContentResolver().delete(ColorLabelDataColumns.contentUri, null, null);
	}

	// ------------------------------------------------------------------
	// Mutes

	public static ArrayList<MuteData> selectMutes(Context context) {
		return selectRows(context.getContentResolver().query(MuteDataColumns.contentUri, MuteDataColumns.projection,
				null, null, "_id"), -1, MuteData::new);
	}

	public static void insertMute(Context context, MuteData data) {
		context.getContentResolver().insert(MuteDataColumns.contentUri, values(data));
	}

	public static void updateMute(Context context, MuteData data) {
		// Keyed by userId, so every mute row of the user is overwritten.
		context.getContentResolver().update(MuteDataColumns.contentUri, values(data), "userId=?",
				new String[] { String.valueOf(data.userId) });
	}

	public static void deleteMutesByUser(Context context, long userId) {
		context.getContentResolver().delete(MuteDataColumns.contentUri, "userId=?",
				new String[] { String.valueOf(userId) });
	}

	// ------------------------------------------------------------------
	// Notifications (last notification per key)

	public static NotificationData findNotification(Context context, String key) {
		// Takes the newest row for the key (highest _id), or null. Only the first row is read, so
		// the cursor is handled here rather than through selectRows.
		NotificationData data = null;
		Cursor c = context.getContentResolver().query(NotificationDataColumns.contentUri,
				NotificationDataColumns.projection, "kindKey=?", new String[] { key }, "_id desc");
		try {
			if (c != null && c.moveToFirst()) {
				data = new NotificationData(c);
			}
		} finally {
			if (c != null) c.close();
		}
		return data;
	}

	public static void insertNotification(Context context, NotificationData data) {
		// Appends a row instead of replacing one, so findNotification's _id desc order picks up
		// the latest.
		ContentValues cv = new ContentValues();
		cv.put("kindKey", data.key);
		cv.put("notifyTime", data.time);
		context.getContentResolver().insert(NotificationDataColumns.contentUri, cv);
	}

	public static void deleteNotification(Context context, String key) {
		context.getContentResolver().delete(NotificationDataColumns.contentUri, "kindKey=?", new String[] { key });
	}

	public static void deleteAllNotificationData(Context context) {
		context.getContentResolver().delete(NotificationDataColumns.contentUri, null, null);
	}

	// ------------------------------------------------------------------
	// Trends

	public static void insertTrend(Context context, TrendData data) {
		// Only the word and the location id are stored.
		ContentValues cv = new ContentValues();
		cv.put("trendWord", data.trendWord);
		cv.put("locationId", data.locationId);
		context.getContentResolver().insert(TrendDataColumns.TREND_CONTENT_URI, cv);
	}

	public static void deleteAllTrends(Context context) {
		context.getContentResolver().delete(TrendDataColumns.TREND_CONTENT_URI, null, null);
	}

	// ------------------------------------------------------------------
	// helpers

	private static int count(Context context, Uri uri, String where, String[] args) {
		// Counts by fetching only the _id column and taking the cursor size. A null cursor counts
		// as 0.
		Cursor c = context.getContentResolver().query(uri, new String[] { "_id" }, where, args, null);
		try {
			return c == null ? 0 : c.getCount();
		} finally {
			if (c != null) c.close();
		}
	}

	/**
	 * _id is never put, so an insert gets a new row id and an update leaves the existing one.
	 */
	private static ContentValues values(TweetData d) {
		ContentValues cv = new ContentValues();
		cv.put("kindKey", d.kindKey);
		cv.put("tweetId", d.tweetId);
		cv.put("userId", d.userId);
		cv.put("profileName", d.profileName);
		cv.put("screenName", d.screenName);
		cv.put("protect", d.protect);
		cv.put("tweetDate", d.tweetDate);
		cv.put("tweetDateFormat", d.tweetDateFormat);
		cv.put("source", d.source);
		cv.put("clientDeveloper", d.clientDeveloper);
		cv.put("tweet", d.tweet);
		cv.put("profileImageURL", d.profileImageURL);
		cv.put("biggerProfileImageURL", d.biggerProfileImageURL);
		cv.put("originalProfileImageURL", d.originalProfileImageURL);
		cv.put("retweet", d.retweet);
		cv.put("geoEnabled", d.geoEnabled);
		cv.put("latitude", d.latitude);
		cv.put("longitude", d.longitude);
		cv.put("placeFullName", d.placeFullName);
		cv.put("inReplyToStatusId", d.inReplyToStatusId);
		cv.put("retweetCount", d.retweetCount);
		cv.put("retweetTweetId", d.retweetTweetId);
		cv.put("retweetUserId", d.retweetUserId);
		cv.put("retweetProfileName", d.retweetProfileName);
		cv.put("retweetScreenName", d.retweetScreenName);
		cv.put("retweetProfileImageURL", d.retweetProfileImageURL);
		cv.put("duringLine", d.duringLine);
		cv.put("dmLine", d.dmLine);
		cv.put("favorited", d.favorited);
		cv.put("currentUserRetweetId", d.currentUserRetweetId);
		cv.put("retweetedByMe", d.retweetedByMe);
		cv.put("sendMe", d.sendMe);
		cv.put("acountUserId", d.acountUserId);
		cv.put("lang", d.lang);
		return cv;
	}

	/**
	 * Field and column names differ here: type goes to kind, index to sequence, and
	 * userMiniProfileImageUrl to profileImageUrl.
	 */
	private static ContentValues values(AppendedData d) {
		ContentValues cv = new ContentValues();
		cv.put("kindKey", d.kindKey);
		cv.put("tweetId", d.tweetId);
		cv.put("kind", d.type);
		cv.put("sequence", d.index);
		cv.put("userId", d.userId);
		cv.put("profileName", d.profileName);
		cv.put("screenName", d.screenName);
		cv.put("profileImageUrl", d.userMiniProfileImageUrl);
		cv.put("expandedUrl", d.expandedUrl);
		cv.put("thumbnailUrl", d.thumbnailUrl);
		cv.put("largeImageUrl", d.largeImageUrl);
		cv.put("hashtag", d.hashtag);
		cv.put("directUrl", d.directUrl);
		return cv;
	}

	/**
	 * newArrivalDm is written to the column newArrivalDM, and the image fields to columns ending
	 * in URL.
	 */
	private static ContentValues values(UserData d) {
		ContentValues cv = new ContentValues();
		cv.put("userId", d.userId);
		cv.put("profileImageUrl", d.profileImageUrl);
		cv.put("biggerProfileImageURL", d.biggerProfileImageUrl);
		cv.put("originalProfileImageURL", d.originalProfileImageUrl);
		cv.put("profileBannerURL", d.profileBannerUrl);
		cv.put("profileName", d.profileName);
		cv.put("screenName", d.screenName);
		cv.put("protect", d.protect);
		cv.put("createDate", d.createDate);
		cv.put("lastTweetId", d.lastTweetId);
		cv.put("lastTweetDate", d.lastTweetDate);
		cv.put("statusCount", d.statusCount);
		cv.put("friendsCount", d.friendsCount);
		cv.put("followersCount", d.followersCount);
		cv.put("listedCount", d.listedCount);
		cv.put("location", d.location);
		cv.put("profileUrl", d.profileUrl);
		cv.put("profile", d.profile);
		cv.put("patrol", d.patrol);
		cv.put("rating", d.rating);
		cv.put("myAcount", d.myAcount);
		cv.put("newArrivalTweet", d.newArrivalTweet);
		cv.put("newArrivalMention", d.newArrivalMention);
		cv.put("newArrivalDM", d.newArrivalDm);
		cv.put("lastTweet", d.lastTweet);
		cv.put("lang", d.lang);
		return cv;
	}

	private static ContentValues values(UserListData d) {
		ContentValues cv = new ContentValues();
		cv.put("listId", d.listId);
		cv.put("listName", d.listName);
		cv.put("listFullName", d.listFullName);
		cv.put("listDescription", d.listDescription);
		cv.put("listOwnerUserId", d.listOwnerUserId);
		cv.put("listOwnerProfileName", d.listOwnerProfileName);
		cv.put("listOwnerScreenName", d.listOwnerScreenName);
		cv.put("listOwnerProfileImage", d.listOwnerProfileImage);
		cv.put("slug", d.slug);
		cv.put("listMemberCount", d.listMemberCount);
		cv.put("listSubscriberCount", d.listSubscriberCount);
		cv.put("isPublic", d.isPublic);
		cv.put("listOwnerAcountUserId", d.listOwnerAcountUserId);
		cv.put("listOwnerAcountScreenName", d.listOwnerAcountScreenName);
		return cv;
	}

	/**
	 * newArrival is a single column here, where UserData has separate tweet, mention and DM
	 * columns.
	 */
	private static ContentValues values(UserListMemberData d) {
		ContentValues cv = new ContentValues();
		cv.put("listId", d.listId);
		cv.put("userId", d.userId);
		cv.put("profileImageUrl", d.profileImageUrl);
		cv.put("biggerProfileImageURL", d.biggerProfileImageUrl);
		cv.put("originalProfileImageURL", d.originalProfileImageUrl);
		cv.put("profileBannerURL", d.profileBannerUrl);
		cv.put("profileName", d.profileName);
		cv.put("screenName", d.screenName);
		cv.put("protect", d.protect);
		cv.put("createDate", d.createDate);
		cv.put("lastTweetId", d.lastTweetId);
		cv.put("lastTweetDate", d.lastTweetDate);
		cv.put("statusCount", d.statusCount);
		cv.put("friendsCount", d.friendsCount);
		cv.put("followersCount", d.followersCount);
		cv.put("listedCount", d.listedCount);
		cv.put("location", d.location);
		cv.put("profileUrl", d.profileUrl);
		cv.put("profile", d.profile);
		cv.put("patrol", d.patrol);
		cv.put("rating", d.rating);
		cv.put("myAcount", d.myAcount);
		cv.put("newArrival", d.newArrival);
		cv.put("lastTweet", d.lastTweet);
		return cv;
	}

	private static ContentValues values(FollowingData d) {
		ContentValues cv = new ContentValues();
		cv.put("acountUserId", d.acountUserId);
		cv.put("acountScreenName", d.acountScreenName);
		cv.put("followingUserId", d.followingUserId);
		cv.put("followingScreenName", d.followingScreenName);
		return cv;
	}

	/**
	 * Used for both header and member rows; a header carries userId 0.
	 */
	private static ContentValues values(GroupData d) {
		ContentValues cv = new ContentValues();
		cv.put("groupId", d.groupId);
		cv.put("groupName", d.groupName);
		cv.put("userId", d.userId);
		cv.put("profileName", d.profileName);
		cv.put("screenName", d.screenName);
		cv.put("profileImageUrl", d.profileImageUrl);
		return cv;
	}

	private static ContentValues values(PhotoData d) {
		ContentValues cv = new ContentValues();
		cv.put("tweetId", d.tweetId);
		cv.put("userId", d.userId);
		cv.put("screenName", d.screenName);
		cv.put("sequence", d.sequence);
		cv.put("thumbnailUrl", d.thumbnailUrl);
		cv.put("largeImageUrl", d.largeImageUrl);
		cv.put("directUrl", d.directUrl);
		cv.put("favorite", d.favorite);
		return cv;
	}

	/**
	 * accountUserId goes to acountUserId and keyWord to KeyWord, the column the keyword queries
	 * match on.
	 */
	private static ContentValues values(KeyWordData d) {
		ContentValues cv = new ContentValues();
		cv.put("KeyWord", d.keyWord);
		cv.put("includeRetweet", d.includeRetweet);
		cv.put("selectLang", d.selectLang);
		cv.put("acountUserId", d.accountUserId);
		cv.put("notify", d.notify);
		cv.put("newArrivalTweet", d.newArrivalTweet);
		return cv;
	}

	private static ContentValues values(SuggestData d) {
		ContentValues cv = new ContentValues();
		cv.put("kindKey", d.kindKey);
		cv.put("latestUsed", d.latestUsed);
		cv.put("keyWord", d.keyWord);
		return cv;
	}

	private static ContentValues values(ColumnPageData d) {
		ContentValues cv = new ContentValues();
		cv.put("pageIndex", d.pageIndex);
		cv.put("pageKind", d.pageKind);
		cv.put("pageTitle", d.pageTitle);
		cv.put("pageEnabled", d.pageEnabled);
		return cv;
	}

	private static ContentValues values(ColorLabelData d) {
		ContentValues cv = new ContentValues();
		cv.put("userId", d.userId);
		cv.put("colorId", d.colorId);
		return cv;
	}

	private static ContentValues values(MuteData d) {
		ContentValues cv = new ContentValues();
		cv.put("userId", d.userId);
		cv.put("tweet", d.tweet);
		cv.put("retweet", d.retweet);
		return cv;
	}

	/** Reads a row of a query's cursor into its data class. */
	private interface RowReader<T> {
		/**
		 * The cursor is already positioned on a row by selectRows; constructor references such as
		 * TweetData::new serve as readers.
		 */
		T read(Cursor c);
	}

	/** The rows of the cursor (at most max, or all when max is negative), read by the reader; closes the cursor. */
	private static <T> ArrayList<T> selectRows(Cursor c, int max, RowReader<T> reader) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			// max 0 returns an empty list, and a null cursor gives an empty list. The size test
			// stops the loop once max rows are read.
			while (c != null && c.moveToNext() && (max < 0 || list.size() < max)) {
				list.add(reader.read(c));
			}
		} finally {
			// Closing in finally releases the cursor even when a reader throws.
			if (c != null) c.close();
		}
		return list;
	}

}
