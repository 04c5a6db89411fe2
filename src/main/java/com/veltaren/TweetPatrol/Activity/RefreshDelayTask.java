/*
 * Waits about 300 ms on a background thread, then puts the UserActivity's scroll view into its
 * refreshing state on the UI thread. The background result is always null and is not read.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;

class RefreshDelayTask extends AsyncTask<Void, Void, String[]> {
    final UserActivity activity;

    RefreshDelayTask(UserActivity act) {
        super();
        activity = act;
    }

    protected void startRefresh(String params[]) {
        activity.scrollView.setRefreshing(true);
    }

    protected String[] pause(Void... params) {
        try {
            // An interrupt only ends the wait early; the refresh still starts in onPostExecute.
            Thread.sleep(300L);
        } catch (InterruptedException e) { }
        return null;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return pause(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        startRefresh(result);
    }
}
