package com.veltaren.TweetPatrol.Activity;

import android.view.View;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.h;

class UserPhotoPullEventListener implements h {
    final UserPhotoGalleryActivity activity;

    UserPhotoPullEventListener(UserPhotoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase pullToRefreshBase, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        switch (state) {
            case RESET:
                AppLog.debug(UserPhotoGalleryActivity.TAG7, "onPullEvent RESET");
                break;
            case PULL_TO_REFRESH:
                AppLog.debug(UserPhotoGalleryActivity.TAG7, "onPullEvent PULL_TO_REFRESH");
                activity.loadingView.setVisibility(View.GONE);
                break;
            case RELEASE_TO_REFRESH:
                AppLog.debug(UserPhotoGalleryActivity.TAG7, "onPullEvent RELEASE_TO_REFRESH");
                break;
            case REFRESHING:
                AppLog.debug(UserPhotoGalleryActivity.TAG7, "onPullEvent REFRESHING");
                activity.loadingView.setVisibility(View.GONE);
                break;
            case MANUAL_REFRESHING:
                AppLog.debug(UserPhotoGalleryActivity.TAG7, "onPullEvent MANUAL_REFRESHING");
                activity.loadingView.setVisibility(View.GONE);
                break;
            case OVERSCROLLING:
                AppLog.debug(UserPhotoGalleryActivity.TAG7, "onPullEvent OVERSCROLLING");
                break;
        }
    }
}
