/*
 * Reacts to the add-to-list confirmation dialog. Only a positive answer starts an AddToListTask
 * for the activity's current userRow and the holder's list id.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;
import com.veltaren.TweetPatrol.UserListHolder;

class ListAddCallback implements ConfirmResultListener {
	final UserListListActivity activity;
    private final UserListHolder holder;

    ListAddCallback(UserListListActivity activity, UserListHolder holder) {
		this.activity=activity;
		this.holder=holder;
	}

	@Override
	public void onConfirmed(boolean confirmed) {
		if (confirmed){
			// executeOnExecutor with the thread pool exists from Honeycomb on and lets the task
			// run alongside others; older platforms fall back to plain execute.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                new AddToListTask(activity,this.activity.hostActivity, this.activity.userRow, this.holder.userList.listId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);	
			}
			else {
				new AddToListTask(activity, this.activity.hostActivity, this.activity.userRow, this.holder.userList.listId).execute( new Void[0]);				
			}
		}
	}
}
