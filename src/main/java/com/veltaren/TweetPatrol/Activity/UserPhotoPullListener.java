/*
 * Starts loading more photos when the grid is pulled up; pulling down does nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserPhotoPullListener implements PullToRefreshBase.OnRefreshListener2 {
    final UserPhotoGalleryActivity activity;

    UserPhotoPullListener(UserPhotoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        // Each pull creates a new loader stored in activity.loadTask; on Honeycomb and later it
        // runs on the thread pool executor so it is not queued behind other AsyncTasks on the
        // default serial executor.
        this.activity.loadTask = new UserPhotoTimelineLoader(activity, activity.userRow.userId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            activity.loadTask.execute();
    }
}
