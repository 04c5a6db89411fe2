/*
 * Starts BlockUserTask once the account chooser returns true; a false result does nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.AccountConfirmListener;
import com.veltaren.TweetPatrol.Row.UserRow;

class BlockConfirmListener implements AccountConfirmListener {
    private final UserRow userRow;

    final BlockUserAction parent;


    BlockConfirmListener(BlockUserAction parent, UserRow userRow) {
        this.parent = parent;
        this.userRow = userRow;
    }

    @Override
    public void onConfirmed(boolean result, UserRow userRow) {
        if (result) {
            // executeOnExecutor exists only from Honeycomb, and the thread pool lets the task run
            // alongside other AsyncTasks instead of waiting in the serial queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The row passed back by the dialog supplies the first id, and the row given at
                // construction supplies the second.
                new BlockUserTask(parent.activity, parent.activity.hostActivity,
                        userRow.userId, this.userRow.userId).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new BlockUserTask(parent.activity, parent.activity.hostActivity,
                        userRow.userId, this.userRow.userId).execute();
            }
        }
    }
}
