/*
 * Loads one account's stored photos in the background. On the UI thread it then appends any it
 * found to the gallery's list, notifies the adapter, and starts a PhotoRefreshTask. On API 11 and
 * later that task uses the shared thread-pool executor, so it does not queue behind other
 * AsyncTasks on the serial one; older versions use plain execute.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

class PhotoDataLoader extends AsyncTask<Void, String, ArrayList> {
    final UserPhotoGalleryActivity activity;
    private final String logTag = UserPhotoGalleryActivity.LOG_TAG + "#" + PhotoDataLoader.class.getSimpleName();
    private Context myContext;
    private long accountId;
    private long startTime;
    private long endTime;
    private int photoCount;

    public PhotoDataLoader(UserPhotoGalleryActivity activity, Context context, long accountId) {
        super();
        this.activity = activity;
        AppLog.debug(logTag, "DBLoader start");
        myContext = context;
        this.accountId = accountId;
    }

    @Override
    protected ArrayList doInBackground(Void... unused) {
        AppLog.debug(logTag, "doInBackground start");

        AppLog.debug(logTag, "selectPhotoDataForUserId start");
        // The query runs off the UI thread; the activity's list is changed only later, in
        // onPostExecute.
        ArrayList result = TweetDataStore.selectPhotosByUser(myContext, accountId);

        return result;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        AppLog.debug(logTag, "onProgressUpdate start");
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        endTime = System.currentTimeMillis();
        AppLog.debug(logTag, "onPostExecute() Count=" + photoCount + ", Time=" + (endTime - startTime) + "msec");
        // A null or empty result leaves the list and adapter as they were, but the refresh task
        // still starts.
        if (result != null && result.size() > 0) {
            activity.photoItems.addAll(result);
            activity.adapter.notifyDataSetChanged();
        }

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            new PhotoRefreshTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }else{
            new PhotoRefreshTask(activity).execute(new Void[0]);
        }
    }

    @Override
    protected void onPreExecute() {
        // Start time for the elapsed time logged in onPostExecute.
        startTime = System.currentTimeMillis();
        photoCount = 0;
    }
}
