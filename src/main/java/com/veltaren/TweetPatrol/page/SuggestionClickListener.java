package com.veltaren.TweetPatrol.page;

import android.content.DialogInterface;

import com.veltaren.TweetPatrol.util.AppPreferences;

class SuggestionClickListener implements DialogInterface.OnClickListener {
    final SearchPage search;

    SuggestionClickListener(SearchPage search, String[] names) {
        this.search = search;
        this.suggestions = names;
    }

    private final String[] suggestions;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppPreferences.saveString(search.activity, "lastQuery", suggestions[which]);
        search.needsRefresh = true;
        search.refreshPage();
    }
}
