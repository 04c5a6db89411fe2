/*
 * Runs a search with the entry picked in a list dialog, using the dialog's item index to choose
 * from the suggestions array given to the constructor.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.content.DialogInterface;

/*
 * 検索履歴から選んだクエリで検索する
 */
class PasteListListener implements DialogInterface.OnClickListener {
	final SearchTimeLineActivity activity;
	private final String[] suggestions;

	PasteListListener(SearchTimeLineActivity activity, String[] suggestions) {
		this.activity = activity;
		this.suggestions = suggestions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitQuery(suggestions[which]);
	}
}
