package com.veltaren.TweetPatrol.page;

import android.content.DialogInterface;

/**
 * Runs the query picked in the suggestion dialog. which indexes the same array the dialog shows.
 */
class SuggestionClickListener implements DialogInterface.OnClickListener {
    final SearchPage search;

    SuggestionClickListener(SearchPage search, String[] names) {
        this.search = search;
        this.suggestions = names;
    }

    private final String[] suggestions;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // search the chosen query as the submit button does (a refresh alone showed the last query's cached results)
        search.runSearch(suggestions[which]);
    }
}
