/*
 * Handles a package replacement broadcast for this app by restarting TweetPatrolService and
 * resetting stored flags. The replaced package's name comes from the intent data and is compared
 * with the app's own, so updates of other packages change nothing. After starting the service, it
 * sets the stream, search and saved-tweet confirmation flags to true, the current page to 4 and
 * the license check to false. It also resets the photo info flag to true and the photo display
 * count to 0.
 */
package com.veltaren.TweetPatrol.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;

/**
 * アップデートを受け取り、サービを起動する
 */
public class PackageReplacedReceiver extends BroadcastReceiver {
	/**
     * Tag
     */
	private static final String TAG = PackageReplacedReceiver.class.getSimpleName();

	/**
	 * アップデートを受け取り、サービを起動する
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// 置き換えが起きたパッケージを取得する
		Uri packageInfo = intent.getData();
		// For a URI such as package:com.veltaren.TweetPatrol, the scheme-specific part is the bare
		// package name com.veltaren.TweetPatrol.
		String packageStr = packageInfo.getSchemeSpecificPart();

		AppLog.info(TAG, "PackageReplacedReceiver#onReceive() action=" + action + ", scheme=" + packageStr);

		// Only the PACKAGE_REPLACED action leads to any work; any other action is logged and
		// nothing more happens.
		if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
			String packageName = context.getPackageName();
			if (packageName.equals(packageStr))
			{
				// サービスの起動
				Intent serviceIntent = new Intent(context, TweetPatrolService.class);
				context.startService(serviceIntent);

				// 各確認フラグを再設定する
				AppPreferences.saveBoolean(context, "key_home_stream_comfirm", true);
				AppPreferences.saveBoolean(context, "key_filter_stream_comfirm", true);
				AppPreferences.saveBoolean(context, "key_user_stream_comfirm", true);
				AppPreferences.saveBoolean(context, "key_profile_search_comfirm", true);
				AppPreferences.saveInt(context, "key_current_page", 4);
				// ライセンスチェック
				AppPreferences.saveBoolean(context, "key_lisence_check", false);
				AppPreferences.saveBoolean(context, "key_saved_tweet_comfirm", true);

				// 画像表示の説明に関する設定を初期化する
				AppPreferences.saveBoolean(context, "key_photo_info", true);
				AppPreferences.saveInt(context, "key_photo_disp_count", 0);
			}
		}
	}
}
