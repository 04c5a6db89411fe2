/*
 * Receives the keyword data that the keyword option dialog saved and makes it the search page's
 * current keyword, which later load tasks read.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Fragment.KeywordSavedListener;
import com.veltaren.TweetPatrol.db.KeyWordData;

class KeyWordSelectListener implements KeywordSavedListener {
    final SearchPage search;

    KeyWordSelectListener(SearchPage search) {
        this.search = search;
    }

    @Override
    public void onKeywordSaved(KeyWordData result) {
        search.keyWordData = result;
    }

}
