/*
 * Base class for background tasks that can show a modal spinner while they run and log how long
 * they took. onPreExecute records the start time and, when showProgress is set, shows a
 * non-cancelable dialog. onPostExecute delegates to finishTask, which dismisses the dialog and
 * logs the elapsed time, so subclasses overriding onPostExecute must call super.
 */
package com.veltaren.TweetPatrol.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;

public abstract class ProgressTask extends AsyncTask<Void, Void, Boolean> {

    private final String TAG = ProgressTask.class.getSimpleName();
    protected Context context;
    protected ProgressDialog progressDialog;
    protected boolean showProgress = true;
    private int itemCount;
    /**
     * Defaults to the waiting message; only the second constructor replaces it.
     */
    private int messageResId = R.string.waiting;
    private long startTime;
    private long endTime;

    public ProgressTask(Context context) {
        this.context = context;
        showProgress = true;
    }

    public ProgressTask(Context context, int messageResId) {
        this.context = context;
        this.messageResId = messageResId;
        this.showProgress = true;
    }

    /**
     * Shows the default waiting message when showProgress is true.
     */
    public ProgressTask(Context context, boolean showProgress) {
        super();
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishTask(result);
    }

    protected void finishTask(Boolean result) {
        // The dialog is null when showProgress was false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        this.endTime = System.currentTimeMillis();
        AppLog.debug(TAG, "onPostExecute() Count=" + itemCount + ", Time=" + (endTime - startTime)
                + "msec");
    }

    @Override
    protected void onPreExecute() {
        this.startTime = System.currentTimeMillis();
        this.itemCount = 0;

        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getText(messageResId));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss it until the task finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
