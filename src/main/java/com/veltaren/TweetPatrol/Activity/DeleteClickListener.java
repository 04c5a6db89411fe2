/*
 * Click handler for a row's delete button. It passes the position and row captured when the
 * adapter bound the view to the activity's showRowConfirmDialog, which decides what follows.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

import com.veltaren.TweetPatrol.Row.UserRow;

class DeleteClickListener implements android.view.View.OnClickListener {
	final UserListRowAdapter adapter;
    private final int position;
    private final UserRow row;

    DeleteClickListener(UserListRowAdapter adapter, int position, UserRow row) {
    	this.adapter = adapter;
        this.position = position;
        this.row = row;
    }

	@Override
	public void onClick(View view) {
		adapter.activity.showRowConfirmDialog(this.position, this.row);
	}
}
