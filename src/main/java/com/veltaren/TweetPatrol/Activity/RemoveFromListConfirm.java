/*
 * Starts RemoveFromListTask once the confirm dialog returns true; a false result does nothing. The
 * task gets the user's id, the list data and the tapped DetailLinear row, all taken from
 * construction.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.view.DetailLinear;

class RemoveFromListConfirm implements ConfirmResultListener {
    private final DetailLinear detailLinear;
    private final UserRow userRow;
    private final UserListData userListData;
    final UserActivity activity;

    RemoveFromListConfirm(UserActivity activity, UserRow userRow, UserListData userData,
                          DetailLinear detailLinear) {
        this.activity = activity;
        this.userRow = userRow;
        this.userListData = userData;
        this.detailLinear = detailLinear;
    }

    @Override
    public void onConfirmed(boolean result) {
        if (result) {
            // executeOnExecutor needs Honeycomb, and the thread pool keeps the task from waiting
            // behind other AsyncTasks; older versions fall back to plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The user id, list data and row view come from construction, not from the dialog.
                new RemoveFromListTask(activity, activity.hostActivity, userRow.userId,
                        this.userListData, detailLinear).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new RemoveFromListTask(activity, activity.hostActivity, userRow.userId,
                        this.userListData, detailLinear).execute();
            }
        }
    }


}
