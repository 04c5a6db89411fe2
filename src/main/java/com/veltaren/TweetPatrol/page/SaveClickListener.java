/*
 * Stores the search input as a saved keyword when the save button is pressed. Empty input only
 * shows a toast. Otherwise the keyword is written through TweetDataStore, and only if that write
 * reports success a SaveKeyWordTask is started and kept on the search page. That task moves the
 * current results under the new keyword's cache key.
 */
package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.KeyWordData;

class SaveClickListener implements View.OnClickListener {
    final SearchPage search;

    SaveClickListener(SearchPage search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        String keyword = search.searchInput.getText().toString();
        // The check uses the raw text, so an input of spaces still counts as a keyword.
        if (keyword.isEmpty()) {
            Toast.makeText(search.activity, R.string.empty_keyword, Toast.LENGTH_SHORT).show();
        } else {

            KeyWordData keywordData = new KeyWordData(search.searchInput.getText().toString(), search.activity);
            // The three flags are passed through as given. A false return skips the task and shows
            // nothing.
            if(TweetDataStore.saveKeyWord(search.activity, keywordData, true, true, false)) {
                search.saveTask = new SaveKeyWordTask(search, search.activity, search.searchInput.getText().toString());
                // From Honeycomb on, execute() runs tasks one at a time on a serial executor, so
                // the thread pool is chosen explicitly here. Older versions already run execute()
                // in parallel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    search.saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    search.saveTask.execute(new Void[0]);
                }
            }
        }
    }
}
