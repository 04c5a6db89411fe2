/*
 * Reads and writes the app's settings in the default SharedPreferences for a Context, and derives
 * feature switches from them. Most feature checks first call isNewArrivalEnabled, which parses the
 * stored check interval, so an interval of 0 turns every gated feature off whatever its own key
 * says. List-backed settings are stored as strings and matched against string-array resources by
 * position, so the order of entries in those arrays is part of the stored format. Each save
 * commits at once, and each load takes a default that is used when the key is absent.
 */
package com.veltaren.TweetPatrol.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;

public class AppPreferences {

	private static final String TAG = AppPreferences.class.getSimpleName();

	public static int THEME_LIGHT = 1;

	public static int THEME_DARK = 0;


	/**
	 * Falls back to the second entry of new_arrival_check_interval_values when nothing is stored,
	 * then parses the string; a stored value that isn't an integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static int getNewArrivalCheckInterval(Context ctx) {

		String[] newArrivalCheckIntervalValues = ctx.getResources().getStringArray(R.array.new_arrival_check_interval_values);
		String interval = newArrivalCheckIntervalValues[1];
		interval = loadString(ctx, "key_new_arrival_check_interval", interval);
		return Integer.parseInt(interval);
	}

	/**
	 * Maps a stored interval value to its label by position in the values array, index 0 to
	 * interval_0 and so on up to index 7. A value matching none of the first eight entries yields
	 * the empty string, and the array needs at least eight entries for such a value to fall
	 * through without an index error.
	 */
	public static String getIntervalLabel(Context ctx, String interval) {

		String intervalTxt = "";
		String[] newArrivalCheckIntervalValues = ctx.getResources().getStringArray(R.array.new_arrival_check_interval_values);
		if(interval.equals(newArrivalCheckIntervalValues[0])){
			intervalTxt = ctx.getString(R.string.interval_0);
		}else if(interval.equals(newArrivalCheckIntervalValues[1])){
			intervalTxt = ctx.getString(R.string.interval_1);
		}else if(interval.equals(newArrivalCheckIntervalValues[2])){
			intervalTxt = ctx.getString(R.string.interval_2);
		}else if(interval.equals(newArrivalCheckIntervalValues[3])){
			intervalTxt = ctx.getString(R.string.interval_3);
		}else if(interval.equals(newArrivalCheckIntervalValues[4])){
			intervalTxt = ctx.getString(R.string.interval_4);
		}else if(interval.equals(newArrivalCheckIntervalValues[5])){
			intervalTxt = ctx.getString(R.string.interval_5);
		}else if(interval.equals(newArrivalCheckIntervalValues[6])){
			intervalTxt = ctx.getString(R.string.interval_6);
		}else if(interval.equals(newArrivalCheckIntervalValues[7])){
			intervalTxt = ctx.getString(R.string.interval_7);
		}

		return intervalTxt;
	}

	/**
	 * Each save opens its own editor and calls commit, which writes synchronously, so the value is
	 * persisted before the method returns; commit's boolean result is ignored.
	 */
	public static void saveInt(Context ctx, String key, int value){

		SharedPreferences.Editor editer = getPreferences(ctx).edit();
		editer.putInt(key, value);
		editer.commit();
	}

	public static void saveLong(Context ctx, String key, long value){

		SharedPreferences.Editor editer = getPreferences(ctx).edit();
		editer.putLong(key, value);
		editer.commit();
	}

	public static void saveString(Context ctx, String key, String value){

		SharedPreferences.Editor editer = getPreferences(ctx).edit();
		editer.putString(key, value);
		editer.commit();
	}

	public static void saveBoolean(Context ctx, String key, boolean value){

		SharedPreferences.Editor editer = getPreferences(ctx).edit();
		editer.putBoolean(key, value);
		editer.commit();
	}

	/**
	 * A key saved earlier with a different type makes the SharedPreferences getter throw
	 * ClassCastException instead of returning the default.
	 */
	public static int loadInt(Context ctx, String key, int defaultValue){

		SharedPreferences pref = getPreferences(ctx);
		return pref.getInt(key, defaultValue);
	}

	public static long loadLong(Context ctx, String key, long defaultValue){

		SharedPreferences pref = getPreferences(ctx);
		return pref.getLong(key, defaultValue);
	}

	public static String loadString(Context ctx, String key, String defaultValue){

		SharedPreferences pref = getPreferences(ctx);
		return pref.getString(key, defaultValue);
	}

	/**
	 * Only an interval of 0 means disabled; any other parsed value, negatives included, counts as
	 * enabled.
	 */
	public static boolean isNewArrivalEnabled(Context ctx) {

		return getNewArrivalCheckInterval(ctx) != 0;
	}

	public static boolean loadBoolean(Context ctx, String key, boolean defaultValue){

		SharedPreferences pref = getPreferences(ctx);
		return pref.getBoolean(key, defaultValue);
	}

	public static boolean isTimeLineNotifyEnabled(Context ctx) {

		boolean isTimeLineNotifyEnabled = false;
		if(isNewArrivalEnabled(ctx)){
			isTimeLineNotifyEnabled = loadBoolean(ctx, "key_new_arrival_time_line_notify", false);
		}
		return isTimeLineNotifyEnabled;
	}

	public static boolean isTimeLineMarkEnabled(Context ctx) {

		boolean isTimeLineMarkEnabled = false;
		if(isNewArrivalEnabled(ctx)){
			isTimeLineMarkEnabled = loadBoolean(ctx, "key_new_arrival_time_line_mark", true);
		}
		return isTimeLineMarkEnabled;
	}

	/**
	 * True only when new arrivals are enabled and at least one of notify (default false) or mark
	 * (default true) is on, so with a non-zero interval and nothing else stored this returns true
	 * through the mark default.
	 */
	public static boolean isTimeLineEnabled(Context ctx) {

		boolean isTimeLineEnabled = isNewArrivalEnabled(ctx);
		if(isTimeLineEnabled){
			if(isTimeLineNotifyEnabled(ctx) || isTimeLineMarkEnabled(ctx)){
				isTimeLineEnabled = true;
			}else{
				isTimeLineEnabled = false;
			}
		}
		return isTimeLineEnabled;
	}

	/**
	 * Returns 6 when new arrivals are off, otherwise the stored string (default "5") parsed as an
	 * int. isUserNotifyEnabled treats any value of 5 or less as on, so a stored "6" switches user
	 * notifications off while "3" keeps them on.
	 */
	public static int getUserNotifyCount(Context ctx) {

		int userNotifyCount = 6;
		if(isNewArrivalEnabled(ctx)){
			String count = "5";
			count = getPreferences(ctx).getString("key_new_arrival_user_notify", count);
			userNotifyCount = Integer.parseInt(count);
		}
		return userNotifyCount;
	}

	public static boolean isUserNotifyEnabled(Context ctx) {

		return isNewArrivalEnabled(ctx) && getUserNotifyCount(ctx) <= 5;
	}

	public static boolean isUserMarkEnabled(Context ctx) {

		boolean isUserMarkEnabled = false;
		if(isNewArrivalEnabled(ctx)){
			isUserMarkEnabled = loadBoolean(ctx, "key_new_arrival_user_mark", true);
		}
		return isUserMarkEnabled;
	}

	public static boolean isUserEnabled(Context ctx) {

		boolean isUserEnabled = isNewArrivalEnabled(ctx);
		if(isUserEnabled){
			if(isUserNotifyEnabled(ctx) || isUserMarkEnabled(ctx)){
				isUserEnabled = true;
			}else{
				isUserEnabled = false;
			}
		}
		return isUserEnabled;
	}

	public static boolean isInReplyNotifyEnabled(Context ctx) {

		boolean isInReplyNotifyEnabled = false;
		if(isNewArrivalEnabled(ctx)){
			isInReplyNotifyEnabled = loadBoolean(ctx, "key_new_arrival_inrepry_notify", true);
		}
		return isInReplyNotifyEnabled;
	}

	public static boolean isDmNotifyEnabled(Context ctx) {

		boolean isDmNotifyEnabled = false;
		if(isNewArrivalEnabled(ctx)){
			isDmNotifyEnabled = loadBoolean(ctx, "key_new_arrival_dm_notify", true);
		}
		return isDmNotifyEnabled;
	}

	public static boolean isTrendUpdateEnabled(Context ctx) {

		boolean isTrendUpdateEnabled = false;
		if(isNewArrivalEnabled(ctx)){
			isTrendUpdateEnabled = loadBoolean(ctx, "key_trend_update", true);
		}
		return isTrendUpdateEnabled;
	}

	public static boolean isImageCollectionEnabled(Context ctx) {

		AppLog.debug(TAG, "isCollectionGallery start");

		boolean isImageCollectionEnabled = false;
		if(isNewArrivalEnabled(ctx)){
			isImageCollectionEnabled = loadBoolean(ctx, "key_image_collection", true);
		}

		return isImageCollectionEnabled;
	}

	/**
	 * Same pattern as getUserNotifyCount but gated on image collection: 6 when collection is off,
	 * otherwise the parsed key_image_auto_save value with default "5", and isImageAutoSaveEnabled
	 * accepts only values of 5 or less.
	 */
	public static int getImageAutoSaveCount(Context ctx) {

		int imageAutoSaveCount = 6;
		if(isImageCollectionEnabled(ctx)){
			String count = "5";
			count = getPreferences(ctx).getString("key_image_auto_save", count);
			imageAutoSaveCount = Integer.parseInt(count);
		}
		return imageAutoSaveCount;
	}


	public static boolean isImageAutoSaveEnabled(Context ctx) {
		return isImageCollectionEnabled(ctx) && getImageAutoSaveCount(ctx) <= 5;
	}

	public static boolean isMyAccountAutoSaveEnabled(Context ctx) {

		boolean isMyAcountAutoSaveEnabled = false;
		if(isImageCollectionEnabled(ctx)){
			isMyAcountAutoSaveEnabled = loadBoolean(ctx, "key_my_acount_auto_save", true);
		}
		return isMyAcountAutoSaveEnabled;
	}

	/**
	 * Reading this setting has a side effect: when TweetDataStore.isProVersion() is false it
	 * writes false to key_auto_translator before returning false.
	 */
	public static boolean isAutoTranslatorEnabled(Context ctx) {
		boolean isAutoTranslatorEnabled =  false;
		if(TweetDataStore.isProVersion()) {
			isAutoTranslatorEnabled = loadBoolean(ctx, "key_auto_translator", true);
		}else{
			saveBoolean(ctx, "key_auto_translator", false);
		}
		return isAutoTranslatorEnabled;
	}

	private static SharedPreferences getPreferences(Context ctx) {

		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}


	/**
	 * Reads key_color_theme_now, not key_color_theme, so a newly chosen theme shows up here only
	 * after syncColorTheme copies it over. The first color_theme_values entry maps to THEME_DARK,
	 * the second to THEME_LIGHT, and any other stored value also gives THEME_DARK.
	 */
	public static int getColorTheme(Context ctx) {

		int result = THEME_DARK;
		String[] themeValues = ctx.getResources().getStringArray(R.array.color_theme_values);
		String colorTheme = loadString(ctx, "key_color_theme_now", themeValues[0]);
		if(colorTheme.equals(themeValues[0])) {
			result = THEME_DARK;
		}else if(colorTheme.equals(themeValues[1])) {
			result = THEME_LIGHT;
		}

		return result;
	}

	/**
	 * Copies key_color_theme into key_color_theme_now, using the first color_theme_values entry
	 * when the source key is absent.
	 */
	public static void syncColorTheme(Context ctx){
		String[] themeValues = ctx.getResources().getStringArray(R.array.color_theme_values);
		String colorTheme = loadString(ctx, "key_color_theme", themeValues[0]);
		saveString(ctx, "key_color_theme_now", colorTheme);
	}
}
