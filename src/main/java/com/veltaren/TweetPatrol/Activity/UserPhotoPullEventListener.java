/*
 * Reacts to state changes of the photo grid's pull-to-refresh view. Every state is logged; the
 * guide view is hidden on PULL_TO_REFRESH, REFRESHING and MANUAL_REFRESHING, and MANUAL_REFRESHING
 * also starts a photo load through a new UserPhotoPullListener, the same path a pull-up takes.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserPhotoPullEventListener implements PullToRefreshBase.OnPullEventListener {
    final UserPhotoGalleryActivity activity;

    UserPhotoPullEventListener(UserPhotoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        switch (state) {
            case RESET:
                AppLog.debug(UserPhotoGalleryActivity.LOG_TAG, "onPullEvent RESET");
                break;
            case PULL_TO_REFRESH:
                AppLog.debug(UserPhotoGalleryActivity.LOG_TAG, "onPullEvent PULL_TO_REFRESH");
                // The guide is hidden as soon as the user starts pulling, before the refresh is
                // released.
                activity.guideView.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                AppLog.debug(UserPhotoGalleryActivity.LOG_TAG, "onPullEvent RELEASE_TO_REFRESH");
                break;
            case REFRESHING:
                AppLog.debug(UserPhotoGalleryActivity.LOG_TAG, "onPullEvent REFRESHING");
                activity.guideView.setVisibility(View.GONE);
                break;
            // Hiding the guide first keeps it off while the grid refreshes; the load that follows
            // replaces activity.loadTask with a new task.
            case MANUAL_REFRESHING:
                AppLog.debug(UserPhotoGalleryActivity.LOG_TAG, "onPullEvent MANUAL_REFRESHING");
                activity.guideView.setVisibility(View.GONE);
                // PullToRefresh 2.1.1のsetRefreshing()はOnRefreshListenerを呼ばないので、ここで読込を始める
                new UserPhotoPullListener(activity).onPullUpToRefresh(pullToRefreshBase);
                break;
            case OVERSCROLLING:
                AppLog.debug(UserPhotoGalleryActivity.LOG_TAG, "onPullEvent OVERSCROLLING");
                break;
        }
    }
}
