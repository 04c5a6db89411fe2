/*
 * Submit button handler that runs the page's search with the current input text. runSearch ignores
 * empty text apart from clearing hasKeyWord.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final SearchPage search;

    SubmitClickListener(SearchPage search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        search.runSearch(search.searchInput.getText().toString());
    }
}
