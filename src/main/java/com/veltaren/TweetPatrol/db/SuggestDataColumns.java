package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * キーワード入力の自動補完用
 */
public class SuggestDataColumns implements BaseColumns{
	/**
	 * 自動補完用ProviderのURI
	 */
	public static final Uri SUGGEST_CONTENT_URI = Uri.parse(
	        "content://com.veltaren.TweetPatrol.SuggestData"
	    );

	/**
	 * Providerの各項目
	 */
	public static final String[] SUGGEST_COLUMNS = {
		_ID,
		"kindKey",
		"latestUsed",
		"keyWord"
	};
}
