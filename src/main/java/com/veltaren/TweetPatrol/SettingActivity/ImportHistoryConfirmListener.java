/*
 * After confirmation, starts SavedSearchImportTask with the activity context and no arguments.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.task.SavedSearchImportTask;

class ImportHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ImportHistoryClickListener owner;

    ImportHistoryConfirmListener(ImportHistoryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // From Honeycomb on, plain execute runs tasks one at a time on a single background thread,
        // so the thread pool executor lets this import run beside other tasks. Older versions
        // already run execute on a pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new SavedSearchImportTask(owner.activity.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new SavedSearchImportTask(owner.activity.context).execute(new Void[0]);
        }
    }
}
