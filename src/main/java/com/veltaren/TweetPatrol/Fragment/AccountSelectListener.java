/*
 * Starts a LogoutTask for the account picked in the chooser that MenuDialog opens for logout. It
 * passes the menu's stored activity as the task's context.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.Row.UserRow;

class AccountSelectListener implements UserRowListener {
	final MenuDialog owner;

	AccountSelectListener(MenuDialog menuDialog) {
		owner = menuDialog;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onUserSelected(UserRow row) {
		// スレッドを開始する
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool
			// executor is requested to let the logout run alongside other tasks. Older versions
			// use plain execute.
			new LogoutTask(owner, owner.activity, row.userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new LogoutTask(owner, owner.activity, row.userId).execute();
		}
	}

}
