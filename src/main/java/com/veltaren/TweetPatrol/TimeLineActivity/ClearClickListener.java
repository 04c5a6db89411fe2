/*
 * Resets the search screen. It empties the query box and the in-memory rows, and disables pulling
 * because there is no query left. It blanks lastQuery both in preferences and on the activity,
 * deletes stored "!QUERY:" rows, and confirms with a toast.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class ClearClickListener implements View.OnClickListener {
	final SearchTimeLineActivity activity;

	ClearClickListener(SearchTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchText.setText("");
		activity.tweetRows.clear();
		activity.adapter.notifyDataSetChanged();
		activity.pullToRefresh.setMode(Mode.DISABLED);
		AppPreferences.saveString(activity, "lastQuery", "");
		activity.lastQuery = "";
		TweetDataStore.deleteTweetDataByKind(activity, "!QUERY:");
		Toast.makeText(activity, R.string.image_data_deleted, Toast.LENGTH_SHORT).show();
	}
}
