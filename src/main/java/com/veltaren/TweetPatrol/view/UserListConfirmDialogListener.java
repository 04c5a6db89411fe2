/*
 * Handles the confirming click in the subscribe or unsubscribe dialog. It starts a
 * UserListSubscribeTask for the list, using the list-owner account id stored in the holder, with
 * the subscribe flag given when the listener was built.
 */
package com.veltaren.TweetPatrol.view;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Confirmed: subscribe to or unsubscribe from the list with the account that holds it.
 */
class UserListConfirmDialogListener implements DialogInterface.OnClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;
	private final boolean subscribe;

	UserListConfirmDialogListener(UserListLinear owner, UserListHolder userListInfo, boolean subscribe) {
		this.owner = owner;
		this.userListInfo = userListInfo;
		this.subscribe = subscribe;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The account used is the holder's listOwnerAcountUserId, not one chosen at click time.
		UserListSubscribeTask task = new UserListSubscribeTask(owner, owner.activity, userListInfo.userList.listId,
				userListInfo.userList.listOwnerAcountUserId, subscribe);
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is asked
		// for explicitly to let this task run alongside others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}
}
