/*
 * Receives the answer from a confirmation dialog. When the user accepts, it starts a
 * RemoveUserTask for the row's user at the stored list position. A declined dialog starts nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;
import com.veltaren.TweetPatrol.Row.UserRow;

class ConfirmDialogListener implements ConfirmResultListener {
    final UserListActivity activity;
    private final int position;
    private final UserRow row;

    ConfirmDialogListener(UserListActivity act, int position, UserRow userRow) {
        activity = act;
        this.position = position;
        this.row = userRow;
    }

    @Override
    public void onConfirmed(boolean result) {
        // From Honeycomb on, executeOnExecutor with the thread pool lets the removal run alongside
        // other AsyncTasks instead of queuing behind them. Older platforms only offer execute.
        if(result)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                (new RemoveUserTask(activity, activity.hostActivity, position, row.userId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                (new RemoveUserTask(activity, activity.hostActivity, position, row.userId)).execute(new Void[0]);
            }
    }
}
