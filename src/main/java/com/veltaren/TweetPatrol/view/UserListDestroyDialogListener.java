/*
 * Handles the confirming click in the delete dialog. It starts a UserListDestroyTask for the list
 * id it was given, on the thread pool where the platform has one.
 */
package com.veltaren.TweetPatrol.view;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Confirmed: the list is destroyed.
 */
class UserListDestroyDialogListener implements DialogInterface.OnClickListener {
	final UserListLinear owner;
	private final long listId;

	UserListDestroyDialogListener(UserListLinear owner, long listId) {
		this.owner = owner;
		this.listId = listId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The thread-pool executor keeps this task from queueing behind other AsyncTasks on
		// Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new UserListDestroyTask(owner, owner.activity, listId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new UserListDestroyTask(owner, owner.activity, listId).execute(new Void[0]);
		}
	}
}
