package com.veltaren.TweetPatrol.db;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Recent search suggestions (authority com.veltaren.TweetPatrol.search), written through
 * SearchRecentSuggestions and read back by the search screens.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
	public static final String AUTHORITY = "com.veltaren.TweetPatrol.search";
	/**
	 * Stores only the query text, one line per suggestion.
	 */
	public static final int MODE = DATABASE_MODE_QUERIES;

	public SearchSuggestionProvider() {
		// Writers through SearchRecentSuggestions must use this same authority and mode.
		setupSuggestions(AUTHORITY, MODE);
	}
}
