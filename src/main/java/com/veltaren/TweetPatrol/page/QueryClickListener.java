/*
 * Opens the user list activity for the search box text, sent as the query extra with mode 7; empty
 * text does nothing.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.veltaren.TweetPatrol.Activity.UserListActivity;
import com.veltaren.TweetPatrol.util.AppLog;

class QueryClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The keyboard is hidden even when the box is empty.
        page.hideKeyboard(view);

        String string = searchBox.getText().toString();
        if (!string.equals("")) {
        	AppLog.debug(UserListPage.TAG, "onClick start query=" + string);
        	Intent i = new Intent(page.activity, UserListActivity.class);
            i.putExtra("query", string);
            i.putExtra("mode", 7);
            // Started from the page's activity, so the result goes to that activity with request
            // code 0.
            page.activity.startActivityForResult(i, 0);
        }
    }

    private final EditText searchBox;

	final UserListPage page;

    QueryClickListener(UserListPage page, EditText searchBox) {
        this.page = page;
    	this.searchBox = searchBox;
    }

}
