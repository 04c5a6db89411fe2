package com.veltaren.TweetPatrol.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Trend情報のDB用マスタ
 */
public class TrendDataColumns implements BaseColumns{
	/**
	 * Provider用URI
	 */
	public static final Uri TREND_CONTENT_URI = Uri.parse("content://com.veltaren.TweetPatrol.TrendData");

	/**
	 * ProviderのColumns
	 */
	public static final String[] TREND_COLUMNS = {
		_ID,
		"trendWord",
		"locationId"
	};
}
