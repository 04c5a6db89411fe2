/*
 * Waits about 200 ms on a background thread, then, back on the UI thread, puts the activity's
 * photo grid into its refreshing state; the background result is always null.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;

class PhotoRefreshTask extends AsyncTask<Void, Void, String[]> {
    private final UserPhotoGalleryActivity activity;

    PhotoRefreshTask(UserPhotoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {
        showRefreshing(result);
    }

    private void showRefreshing(String[] result) {
        activity.pullToRefreshGrid.setRefreshing(true);
    }
}
