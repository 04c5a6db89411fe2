/*
 * Starts a screen-name lookup for the search box text and ignores empty input. From Honeycomb on
 * it runs on the thread pool executor, since plain execute() there queues tasks on one serial
 * thread.
 */
package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The keyboard is hidden even for empty input.
        page.hideKeyboard(view);

        String string = searchBox.getText().toString();
        if (!string.equals("")) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        		new ScreenNameLookupTask(page, page.activity, string)
        			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	} else {
        		new ScreenNameLookupTask(page, page.activity, string)
    			.execute();
        	}
        }
    }

    private final EditText searchBox;

	final UserListPage page;

    SearchClickListener(UserListPage page, EditText searchBox) {
        this.page = page;
    	this.searchBox = searchBox;
    }
}
