/*
 * Keeps the keyword returned by the save dialog on the search screen, so later code sees the
 * stored KeyWordData.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.Fragment.KeywordSavedListener;
import com.veltaren.TweetPatrol.db.KeyWordData;

class KeywordSaveListener implements KeywordSavedListener {
	final SearchTimeLineActivity activity;

	KeywordSaveListener(SearchTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeywordSaved(KeyWordData result) {
		activity.keyWordData = result;
	}
}
