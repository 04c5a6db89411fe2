/*
 * Row click handler that opens SearchTimeLineActivity for the keyword at the stored position,
 * passing its text as "query", its data as "keywordData", and "externalCall" set to true.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * Opens the search timeline for a keyword when its row is tapped.
 */
class KeywordSearchListener implements View.OnClickListener {
	final KeywordAdapter owner;

	private final int position;

	KeywordSearchListener(KeywordAdapter instance, int position) {
		this.owner = instance;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(KeywordPatrolFragment.TAG, "onClick start");
		// The entry is read through the adapter's owning fragment at click time, so this relies on
		// the fragment's keywords list still matching the position the row was bound with.
		KeywordEntry entry = (KeywordEntry) owner.owner.keywords.get(position);

		AppLog.debug(KeywordPatrolFragment.TAG, "SearchTimeLineActivity start request");
		Intent intent = new Intent(owner.owner.activity, SearchTimeLineActivity.class);
		intent.putExtra("query", entry.keywordData.keyWord);
		intent.putExtra("keywordData", entry.keywordData);
		intent.putExtra("externalCall", true);
		owner.owner.startActivity(intent);

	}

}
