/*
 * Holds the app-wide state as an Application subclass: the patrolled user rows, per-user color
 * labels and mute flags, a screen-name cache and the list of picked photos, plus static tables
 * that describe the tabs. onCreate loads users, labels and mutes from storage before anything else
 * runs, and userRows stays null until then, so no other method may be called earlier. Each user,
 * label and mute change updates the in-memory list and also writes the same change through
 * TweetDataStore. Twitter errors become a message string and a toast that is posted through the
 * main-thread handler. Image-cache trimming is throttled by a call counter.
 */
package com.veltaren.TweetPatrol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.ColorLabelData;
import com.veltaren.TweetPatrol.db.MuteData;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.db.UserDataColumns;
import com.veltaren.TweetPatrol.page.FavoriteFragment;
import com.veltaren.TweetPatrol.page.FilterStreamPage;
import com.veltaren.TweetPatrol.page.GroupListPage;
import com.veltaren.TweetPatrol.page.GroupPatrolPage;
import com.veltaren.TweetPatrol.page.HomeStreamFragment;
import com.veltaren.TweetPatrol.page.HomeTimelineFragment;
import com.veltaren.TweetPatrol.page.KeywordPatrolFragment;
import com.veltaren.TweetPatrol.page.ListPatrolFragment;
import com.veltaren.TweetPatrol.page.PhotoGalleryFragment;
import com.veltaren.TweetPatrol.page.SavedPage;
import com.veltaren.TweetPatrol.page.SearchPage;
import com.veltaren.TweetPatrol.page.TrendFragment;
import com.veltaren.TweetPatrol.page.UserListPage;
import com.veltaren.TweetPatrol.page.UserStreamPage;
import com.veltaren.TweetPatrol.service.TweetPatrolService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.BitmapUtils;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * TweetPatrol Applicationクラス
 * 
 */
public class TweetPatrolApp extends Application {
	private static final String TAG = TweetPatrolApp.class.getSimpleName();

	// { tab type, title }
	public static final int[][] tabTypeTitles = new int[][] {
			{ 0, R.string.title_trend },
			{ 12, R.string.title_keyword_patrol },
			{ 3, R.string.title_list_patrol },
			{ 11, R.string.title_list_tl },
			{ 4, R.string.title_user_patrol },
			{ 5, R.string.home_timeline },
			{ 8, R.string.title_stream },
			{ 10, R.string.title_user_stream },
			{ 9, R.string.title_filter_stream },
			{ 7, R.string.title_photo_gallery },
			{ 1, R.string.title_search },
			{ 2, R.string.title_group_patrol },
			{ 6, R.string.title_favorite }, { 13, R.string.title_saved } };

	/**
	 * Has 14 entries, the same count as tabTypeTitles, tabIcons and tabPageClasses.
	 */
	public static final boolean[] tabEnabledByDefault = new boolean[] { true,
			true,
			true,
			false,
			true,
			true,
			true,
			false,
			false,
			true,
			false,
			false,
			false,
			true
	};

	/**
	 * Indexed by tab type number, so the order of entries must match tabPageClasses and the type
	 * numbers used in tabTypeTitles.
	 */
	public static final int[] tabIcons = new int[] {
			R.drawable.ic_trend, // TREND
			R.drawable.ic_menu_search, // SEARCH
			R.drawable.ic_menu_allfriends, // GROUP_PATROL
			R.drawable.ic_menu_find_holo_dark, // LIST_PATROL
			R.drawable.ic_menu_user, // USER_PATROL
			R.drawable.ic_menu_home, // HOME_TIMELINE
			R.drawable.ic_menu_star, // FAVORITE
			R.drawable.ic_menu_gallery, // PHOTO_GALLERY
			R.drawable.ic_menu_slideshow, // HOME_STREAM
			R.drawable.ic_menu_slideshow, // FILTER_STREAM
			R.drawable.ic_menu_slideshow, // USER_STREAM
			R.drawable.ic_menu_find_holo_dark, // LIST_TIMELINE
			R.drawable.ic_menu_search, // KEYWORD_PATROL
			R.drawable.ic_menu_save, // SAVED
	};

	/**
	 * Indexed by tab type, like tabIcons. Type 11, labelled LIST_TIMELINE, opens GroupPatrolPage.
	 */
	public static final Class[] tabPageClasses = new Class[] {
			TrendFragment.class, // TREND
			SearchPage.class, // SEARCH
			GroupListPage.class, // GROUP_PATROL
			ListPatrolFragment.class, // LIST_PATROL
			UserListPage.class, // USER_PATROL
			HomeTimelineFragment.class, // HOME_TIMELINE
			FavoriteFragment.class, // FAVORITE
			PhotoGalleryFragment.class, // PHOTO_GALLERY
			HomeStreamFragment.class, // HOME_STREAM
			FilterStreamPage.class, // FILTER_STREAM
			UserStreamPage.class, // USER_STREAM
			GroupPatrolPage.class, // LIST_TIMELINE
			KeywordPatrolFragment.class, // KEYWORD_PATROL
			SavedPage.class, // SAVED
	};

	public static final String[] defaultScreenNames = new String[] { "ladygaga", "EmWatson" };

	public static final boolean[] defaultMuteFlags = new boolean[] { true, true, true, false, false };

	Context appContext;
	public ArrayList userRows;
	/**
	 * Keys are boxed Long user ids. getScreenNameById passes its long argument, which autoboxes to
	 * the same Long key, so lookups match what putScreenName stored.
	 */
	private HashMap screenNamesById = new HashMap();
	private ArrayList colorLabels = new ArrayList();
	private ArrayList mutes = new ArrayList();
	private Handler mainHandler;
	private ArrayList pendingList = new ArrayList();
	public String shortDateFormat;
	public String longDateFormat;
	public String dateTimeFormat;
	private int cleaningCountDown;
	/**
	 * The live list behind addPhoto, clearPhotos and getPhotos. At most one listener is told about
	 * changes to it.
	 */
	ArrayList photos = new ArrayList();
	private PhotoActionListener photoListener = null;

	/**
	 * Compares the calling thread with the thread of the main looper. canAddUser uses this to
	 * decide whether a Toast may be shown.
	 */
	private boolean isMainThread() {
		Thread curretnThead = Thread.currentThread();
		return curretnThead.equals(getMainLooper().getThread());
	}

	public void loadColorLabels() {
		AppLog.debug(TAG, "colorLabelDataLoad() start");

		colorLabels = TweetDataStore.selectColorLabels(this);
	}

	public void loadMutes() {
		AppLog.debug(TAG, "MuteDataLoad() start");

		mutes = TweetDataStore.selectMutes(this);

	}

	/**
	 * Rebuilds userRows from the user content provider. The list is cleared first, so a failed
	 * query leaves it empty or partly filled; the exception is only printed. The sort order puts
	 * own accounts first, then higher rating, then insertion id. Every loaded row is marked as
	 * patrolled.
	 */
	public void loadUserData() {
		AppLog.debug(TAG, "userDataLoad() start");

		UserRow ur;
		userRows.clear();

		Cursor c = getContentResolver().query(UserDataColumns.CONTENT_URI, UserDataColumns.PROJECTION,
				null, null, "myAcount desc, rating desc, _id");

		try {
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						UserData userData = new UserData(c);
						if (AppLog.isDebugEnabled()) {
							AppLog.debug(TAG, "UserData=" + userData.toLogString());
						}
						ur = new UserRow(userData);
						ur.isPatrol = true;
						userRows.add(ur);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Fills the given map in place. Its keys must be Long user ids, or the cast below throws. Each
	 * value is replaced by the mini profile image URL from one lookupUsers call. Nothing happens
	 * when the preference is off or the map is empty.
	 */
	public void loadMiniProfileImageUrls(Twitter twitter, HashMap profileImageUrls)
			throws TwitterException {
		AppLog.debug(TAG, "getUserMiniProfileImageUrls start");
		if (AppPreferences.loadBoolean(this, "key_tl_mini_profile_image", true)) {
			ArrayList idsList = new ArrayList();
			for (Object userId : profileImageUrls.keySet()) {
				idsList.add(userId);
			}

			long[] ids = new long[idsList.size()];

			for (int i = 0; i < idsList.size(); i++) {
				ids[i] = (Long) idsList.get(i);
				AppLog.debug(TAG, "ids[" + i + "]=" + ids[i]);
			}

			// Skips the network call entirely when there are no ids to look up.
			if (ids.length != 0) {

				AppLog.debug(TAG, "lookupUsers start ids=" + ids);

				ResponseList users = twitter.lookupUsers(ids);

				AppLog.debug(TAG, "lookupUsers end users.size()=" + users.size());

				for (Object o : users) {
					User user = (User) o;
					AppLog.debug(TAG, "getScreenName=" + user.getScreenName());

					AppLog.debug(TAG, "getMiniProfileImageURL=" + user.getMiniProfileImageURL());
					profileImageUrls.put(user.getId(), user.getMiniProfileImageURL());

					putScreenName(user.getId(), user.getMiniProfileImageURL());
				}
			}
		}
	}

	public boolean hasUserRow(long userId) {
		for (UserRow ur : (ArrayList<UserRow>) userRows) {
			if (ur.userId == userId) {
				return true;
			}
		}
		return false;
	}

	public UserRow findUserRowById(long userId) {
		for (int i = 0; i < userRows.size(); i++) {
			UserRow ur = (UserRow) userRows.get(i);
			if (ur.userId == userId) {
				return ur;
			}
		}
		return null;
	}

	public UserRow findUserRowByScreenName(String screenName) {
		for (int i = 0; i < userRows.size(); i++) {
			UserRow ur = (UserRow) userRows.get(i);
			if (ur.screenName.equals(screenName)) {
				return ur;
			}
		}
		return null;
	}

	/**
	 * Returns the stored row for the tweet's author when one exists. Otherwise it returns a new
	 * row built from the tweet, which is not added to userRows. A null tweet gives null.
	 */
	public UserRow findOrCreateUserRow(TweetRow row) {
		if (row == null) {
			return null;
		}

		UserRow userRow = findUserRowById(row.userId);
		if (userRow == null) {
			userRow = new UserRow(row);
		}
		return userRow;
	}

	/**
	 * Makes a new list that holds the same UserRow objects. Callers can add or remove items
	 * without touching userRows, but edits to a row are shared.
	 */
	public ArrayList<UserRow> copyUserRows() {
		ArrayList<UserRow> rows = new ArrayList<UserRow>();
		rows.addAll(this.userRows);
		return rows;
	}

	public ArrayList getMyAccountRows() {
		ArrayList rows = new ArrayList();
		for (UserRow ur : (ArrayList<UserRow>) userRows) {
			if (ur.isMyAcount) {
				rows.add(ur);
			}
		}
		return rows;
	}

	public boolean hasUserRows() {
		return userRows.size() > 0;
	}

	public void addPhoto(PhotoData data) {
		photos.add(data);
		if (this.photoListener != null) {
			this.photoListener.onPhotoSelected(data);
		}
	}

	public void clearPhotos() {
		photos.clear();

		if (this.photoListener != null) {
			this.photoListener.onClose();
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getPhotos() {
		return this.photos;
	}

	public void setPhotoListener(PhotoActionListener listener) {
		this.photoListener = listener;
	}

	public void clearPhotoListener() {
		this.photoListener = null;
	}

	public String getScreenNameById(long userId) {
		return (String) screenNamesById.get(userId);
	}

	public void putScreenName(long id, String screenName) {
		screenNamesById.put(id, screenName);
	}

	/**
	 * Returns the first matching label. Users without a label get the transparent color, which
	 * setColorLabel also treats as "no label".
	 */
	public int getColorLabel(long userId) {
		for (ColorLabelData cl : (ArrayList<ColorLabelData>) colorLabels) {
			if (cl.userId == userId) {
				return cl.colorId;
			}
		}

		return getResources().getColor(R.color.transparent);
	}

	/**
	 * Passing the transparent color removes the user's label from memory and storage. Any other
	 * color updates an existing entry only when it differs, or inserts a new one. The result is
	 * true only when something changed. For example, setting the same color twice returns true the
	 * first time and false the second.
	 */
	public boolean setColorLabel(long userId, int colorId) {
		boolean changed = false;
		if (colorId == getResources().getColor(R.color.transparent)) {
			for (int i = 0; i < colorLabels.size(); i++) {
				if (((ColorLabelData) colorLabels.get(i)).userId == userId) {
					colorLabels.remove(i);
					changed = true;

					TweetDataStore.deleteColorLabelsByUser(this, userId);
					return changed;
				}
			}
			return changed;
		}

		int i = 0;
		for (; i < colorLabels.size(); i++) {
			if (((ColorLabelData) colorLabels.get(i)).userId != userId) {
				continue;
			}

			if (((ColorLabelData) colorLabels.get(i)).colorId != colorId) {
				((ColorLabelData) colorLabels.get(i)).colorId = colorId;
				changed = true;

				TweetDataStore.updateColorLabel(this, (ColorLabelData) colorLabels.get(i));
			}

			break;
		}
		// The loop ran to the end without a break only when no entry for this user exists, so a
		// new label is added.
		if (i == colorLabels.size()) {
			ColorLabelData newElement = new ColorLabelData(userId, colorId);
			colorLabels.add(newElement);
			changed = true;

			TweetDataStore.insertColorLabel(this, newElement);
		}

		return changed;
	}

	/**
	 * Index 0 is the tweet mute and index 1 the retweet mute. A user with no mute entry gets
	 * {false, false}.
	 */
	public boolean[] getMuteFlags(long userId) {
		boolean[] flags = new boolean[2];

		for (MuteData mute : (ArrayList<MuteData>) mutes) {
			if (mute.userId == userId) {
				flags[0] = mute.isTweet();
				flags[1] = mute.isRetweet();
				break;
			}
		}

		return flags;
	}

	/**
	 * flags needs at least two elements, read as in getMuteFlags. If either flag is set, the entry
	 * is updated only when it differs, or created. If both are false, the user's entry is removed.
	 * Returns whether memory and storage were changed.
	 */
	public boolean setMute(long userId, boolean[] flags) {
		boolean changed = false;
		if ((flags[0]) || (flags[1])) {
			int i = 0;
			for (; i < mutes.size(); i++) {
				MuteData m = (MuteData) mutes.get(i);
				if (m.userId == userId) {
					if (m.isChanged(flags)) {
						((MuteData) mutes.get(i)).setFlags(flags);
						changed = true;

						TweetDataStore.updateMute(this, (MuteData) mutes.get(i));
					}
					break;
				}
			}
			// Reached with i equal to the size only when no entry for this user was found.
			if (i == mutes.size()) {
				MuteData data = new MuteData(userId, flags);
				mutes.add(data);
				changed = true;

				TweetDataStore.insertMute(this, data);
			}
		} else {
			for (int i = 0; i < mutes.size(); i++) {
				if (((MuteData) mutes.get(i)).userId == userId) {
					mutes.remove(i);
					changed = true;
					TweetDataStore.deleteMutesByUser(this, userId);
					break;
				}
			}

		}

		return changed;
	}

	/**
	 * Adds a new patrolled user only when canAddUser allows it. The row is stored and then
	 * appended to userRows, so it lands at the end of the list and not in the load order.
	 */
	public boolean addUserData(UserData userData) {
		AppLog.debug(TAG, "addUserData stast");

		if (!canAddUser(userData)) {
			return false;
		}

		userData.setPatrol(true);
		TweetDataStore.insertUserData(this, userData);

		UserRow ur = new UserRow(userData);
		userRows.add(ur);

		return true;
	}

	/**
	 * Refuses duplicates. Without the pro version it also refuses a sixth user: the check is size
	 * >= 5, so with 5 rows the add is refused. The Toast is shown only on the main thread;
	 * elsewhere the refusal is silent.
	 */
	public boolean canAddUser(UserData userData) {
		AppLog.debug(TAG, "checkAddUserData stast");

		if (hasUserRow(userData.userId)) {
			return false;
		}

		if (!TweetDataStore.isProVersion()) {
			if (userRows.size() >= 5) {
				if (isMainThread()) {
					Toast.makeText(appContext, R.string.pro_upgrade1, Toast.LENGTH_SHORT).show();
				}

				return false;
			}
		}

		return true;
	}

	/**
	 * Skips the free-version limit and does not set the patrol flag, but still refuses a user id
	 * that is already present.
	 */
	public boolean addUserDataNoCheck(UserData userData) {
		AppLog.debug(TAG, "addUserDataNoCheck stast");

		if (hasUserRow(userData.userId)) {
			return false;
		}

		TweetDataStore.insertUserData(this, userData);

		UserRow ur = new UserRow(userData);
		userRows.add(ur);

		return true;
	}

	/**
	 * Writes to storage first, then replaces every in-memory row with this user id by a new row.
	 * If the account has an access token, the token record is also updated with the current screen
	 * name.
	 */
	public void updateUserData(UserData userData) {
		AppLog.debug(TAG, "updateUserData stast");

		TweetDataStore.updateUserData(this, userData);

		UserRow newUr = new UserRow(userData);

		if (TwitterClients.hasAccessToken(newUr.userId)) {
			TwitterClients.updateAccessToken(newUr.userId, newUr.screenName);
		}

		for (int i = 0; i < userRows.size(); i++) {
			UserRow ur = (UserRow) userRows.get(i);
			if (ur.userId == newUr.userId) {
				userRows.set(i, newUr);
			}
		}

	}

	/** Import: updates a stored user; adds the account's own user as UserInitTask does, a new patrolled one within the free limit. */
	public void putUser(UserData userData) {
		if (hasUserRow(userData.userId)) {
			updateUserData(userData);
		} else if ("true".equals(userData.myAcount)) {
			addUserDataNoCheck(userData);
		} else {
			addUserData(userData);
		}
	}

	/** Starts a bulk import of users. */
	public void open() {
	}

	/** Ends a bulk import: reloads the users and tells the screens. */
	public void close() {
		loadUserData();
		getContentResolver().notifyChange(UserDataColumns.CONTENT_URI, null);
	}

	/**
	 * Looks the user up in storage first, because removeUserData needs the full record.
	 */
	public void removeUserById(long userId) {
		UserData ud = TweetDataStore.selectUserData(this, userId);
		removeUserData(ud);
	}

	/**
	 * Deletes the user from storage and memory, then deletes the data kept under this user id:
	 * appended data, photos, tweet data whose like-kind holds the id as a string, groups, user
	 * lists it owns and its following entries.
	 */
	public void removeUserData(UserData userData) {
		AppLog.debug(TAG, "removeUserData stast");

		TweetDataStore.deleteUserDataByUser(this, userData.userId);

		UserRow targetUr = new UserRow(userData);
		for (int i = 0; i < userRows.size(); i++) {
			UserRow ur = (UserRow) userRows.get(i);
			if (ur.userId == targetUr.userId) {
				userRows.remove(i);
			}
		}

		TweetDataStore.deleteAppendedByUser(this, targetUr.userId);

		TweetDataStore.deletePhotosByUser(this, targetUr.userId);

		TweetDataStore.deleteTweetDataByLikeKind(this, String.valueOf(targetUr.userId));

		TweetDataStore.deleteGroupsByUser(this, targetUr.userId);

		TweetDataStore.deleteUserListsByOwnerAccount(this, targetUr.userId);

		TweetDataStore.deleteFollowingByAccount(this, targetUr.userId);
	}

	/**
	 * Empties the in-memory users, screen names and color labels, then deletes every table in
	 * storage. The in-memory mutes and photos are not cleared here.
	 */
	public void clearAllData() {

		userRows.clear();
		screenNamesById.clear();
		colorLabels.clear();

		TweetDataStore.deleteAllUserData(this);

		TweetDataStore.deleteAllAppendedData(this);

		TweetDataStore.deleteAllPhotos(this);

		TweetDataStore.deleteAllTweetData(this);

		TweetDataStore.deleteAllGroups(this);

		TweetDataStore.deleteAllUserLists(this);

		TweetDataStore.deleteAllFollowing(this);

		TweetDataStore.deleteAllNotificationData(this);

		TweetDataStore.deleteAllColorLabels(this);
	}

	/**
	 * Rules are checked in list order. Within one rule the HTTP status code is compared before the
	 * API error code. The first match toasts and returns that rule's message; if no rule matches,
	 * the generic handling runs.
	 */
	public String handleTwitterErrorWithRules(TwitterException e, List<ErrorRule> errorRules) {
		for (ErrorRule errorRule : errorRules) {
			if (e.getStatusCode() == errorRule.statusCode) {
				mainHandler.post(new ShowToastTask(this, errorRule.statusMessage));
				return errorRule.statusMessage;
			}
			if (e.getErrorCode() == errorRule.errorCode) {
				mainHandler.post(new ShowToastTask(this, errorRule.errorMessage));
				return errorRule.errorMessage;
			}
		}
		return handleTwitterError(e);
	}

	/**
	 * Maps status -1, 404 and 429 to fixed strings. Any other status gives the exception text with
	 * its status in debug builds, or a generic message otherwise. The toast is posted to the main
	 * handler, so this may be called from a worker thread. A null exception returns null and shows
	 * nothing.
	 */
	public String handleTwitterError(TwitterException e) {
		String message = null;
		if (e != null) {
			AppLog.debug(TAG, "getErrorCode=" + e.getErrorCode());
			AppLog.debug(TAG, "getErrorMessage=" + e.getErrorMessage());
			AppLog.debug(TAG, "getMessage=" + e.getMessage());
			AppLog.debug(TAG, "getStatusCode=" + e.getStatusCode());
			switch (e.getStatusCode()) {
			case -1:
				message = getString(R.string.not_connected);
				break;
			case 404:
				message = getString(R.string.twitter_error_404);
				break;
			case 429:
				message = getString(R.string.rate_limit);
			}

			if (message == null) {
				if (AppLog.isDebugEnabled()) {
					message = e.getMessage() + "(" + e.getStatusCode() + ")";
				} else {
					message = getString(R.string.generic_error);
				}
			}

			mainHandler.post(new ShowToastTask(this, message));
		}
		return message;
	}

	/**
	 * In debug builds the cache is trimmed on every call. In addition, a counter trims every sixth
	 * call: after onCreate sets it to 0, calls 1 to 5 only raise it, and call 6 raises it to 6,
	 * which is over 5, so it trims and resets to 0.
	 */
	public void cleanImageCache() {
		AppLog.debug(TAG, "cacheCleaningCountDown start cleaningCountDown=" + cleaningCountDown);

		if (AppLog.isDebugEnabled()) {
			String cachedir = getCacheDir().getAbsolutePath();
			String cacheDirName = cachedir + "/web_image_cache/";
			File cacheDir = new File(cacheDirName);

			CacheManager cm = new CacheManager(cacheDir);
			cm.trimInBackground();
		}

		cleaningCountDown += 1;
		if (cleaningCountDown > 5) {
			String cachedir = getCacheDir().getAbsolutePath();
			String cacheDirName = cachedir + "/web_image_cache/";
			File cacheDir = new File(cacheDirName);
			CacheManager cm = new CacheManager(cacheDir);
			cm.trimInBackground();

			cleaningCountDown = 0;
		}
	}

	/**
	 * Clears the whole web image cache under the app cache directory, not just trimming it.
	 */
	public void clearImageCacheAll() {
		String cachedir = getCacheDir().getAbsolutePath();
		String cacheDirName = cachedir + "/web_image_cache/";
		File cacheDir = new File(cacheDirName);

		CacheManager cm = new CacheManager(cacheDir);
		cm.clearCache(this.appContext);
	}

	/**
	 * The stored setting falls back to the second allowed value, so this is true only when the
	 * user has picked the first value.
	 */
	public boolean isTlRefreshAtTop() {
		String[] tlRefreshPositionValues = getResources().getStringArray(
				R.array.tl_refresh_position_values);
		String tlRefreshPosition = AppPreferences.loadString(this, "key_tl_refresh_position",
				tlRefreshPositionValues[1]);
		return tlRefreshPosition.equals(tlRefreshPositionValues[0]);
	}

	@Override
	public void onCreate() {
		AppLog.debug(TAG, "onCreate() in");

		// Every step below depends on what comes before it.
		this.appContext = this;

		// Made in onCreate, which runs on the main thread, so toasts posted to it run there.
		this.mainHandler = new Handler();
		// Must exist before loadUserData, which clears it.
		this.userRows = new ArrayList();

		loadUserData();
		loadColorLabels();
		loadMutes();

		String strYear = getString(R.string.year);
		String strMonth = getString(R.string.month);
		String strDay = getString(R.string.day);
		// Builds date patterns from localized unit strings placed after each number field, for
		// example month and day markers in the short format followed by hours and minutes.
		this.shortDateFormat = "M" + strMonth + "d" + strDay + " H:mm";
		this.longDateFormat = "yyyy" + strYear + "M" + strMonth + "d" + strDay;
		this.dateTimeFormat = "yyyy" + strYear + "M" + strMonth + "d" + strDay + " HH:mm";

		TweetDataStore.getSdCardPath(this);
		BitmapUtils.getImageDirectory(this);
		this.cleaningCountDown = 0;

		// Starts the background service as soon as the app process comes up.
		Intent intent = new Intent(this, TweetPatrolService.class);
		startService(intent);
	}

	@Override
	public void onTerminate() {
		AppLog.verbose(TAG, "onTerminate() in");
	}

	/**
	 * Fixed content URIs, each parsed once when the class loads.
	 */
	public final static Uri newArrivalsUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveNewArrivals");
	public final static Uri newSearchUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveNewSearch");
	public final static Uri trendUpdateUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveTrendUpdate");
	public static final Uri homeStreamUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveStreamHome");
	public static final Uri filterStreamUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveStreamFilter");
	public static final Uri userStreamUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveStreamUser");
	public static final Uri homeStreamStartUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveHomeStreamStart");
	public static final Uri filterStreamStartUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveFilterStreamStart");
	public static final Uri genericStreamStartUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveGenericStreamStart");
	public static final Uri homeUpdateUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveHomeUpdate");
	public static final Uri searchUpdateUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveSearchUpdate");
	public static final Uri changeSaveTweetUri = Uri
			.parse("content://com.veltaren.TweetPatrol.ReceiveChangeSaveTweet");
}
