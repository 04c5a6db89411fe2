/*
 * Submits the search box text when the keyboard action matches the action id given at
 * construction.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.veltaren.TweetPatrol.util.AppLog;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchTimeLineActivity activity;
	private final int imeActionId;

	SearchEditorActionListener(SearchTimeLineActivity activity, int imeActionId) {
		this.activity = activity;
		this.imeActionId = imeActionId;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		AppLog.debug(activity.TAG, "onEditorAction start actionId=" + actionId);
		if (actionId == imeActionId) {
			activity.submitQuery(activity.searchText.getText().toString());
		}
		// Returning false leaves the event unconsumed, so the default handling of the action still
		// runs after the query is submitted.
		return false;
	}
}
