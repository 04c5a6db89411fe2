/*
 * Runs a search with the current input text when the keyboard action matches the action id taken
 * from the searchable configuration.
 */
package com.veltaren.TweetPatrol.page;

import android.view.KeyEvent;
import android.widget.TextView;

import com.veltaren.TweetPatrol.util.AppLog;

class SearchEditorListener implements TextView.OnEditorActionListener {
    final SearchPage search;
    private final int imeActionId;

    SearchEditorListener(SearchPage search, int actionId) {
        this.search = search;
        this.imeActionId = actionId;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        AppLog.debug(SearchPage.TAG, "onEditorAction start actionId=" + actionId);
        // Other actions, such as a plain Enter that reports another id, do not search.
        if (actionId == imeActionId) {
            search.runSearch(search.searchInput.getText().toString());

        }
        // Returning false leaves the event unconsumed, so the system's default handling for the
        // action still runs.
        return false;
    }

}
