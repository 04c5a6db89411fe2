/*
 * Submits the current search box text as a query when the search button is clicked.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final SearchTimeLineActivity activity;

	SubmitClickListener(SearchTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitQuery(activity.searchText.getText().toString());
	}
}
