/*
 * Tracks grid scrolling to set two activity flags, showing the guide view when the last rows come
 * into view and hiding it when they leave.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;
import android.widget.AbsListView;

class UserPhotoScrollListener implements AbsListView.OnScrollListener {
    final UserPhotoGalleryActivity activity;

    UserPhotoScrollListener(UserPhotoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        boolean hasLoaded;
        // hasLoaded becomes false once the first visible item is past index 1 in a non-empty grid.
        if (totalItemCount != 0
                && firstVisibleItem > 1) {
            hasLoaded = false;
        } else {
            hasLoaded = true;
        }
        if (activity.hasLoaded != hasLoaded) {
            activity.hasLoaded = hasLoaded;
        }

        boolean isRefreshing;
        // E.g. 30 items, first visible 20, 9 visible: 29 >= 29, so the end counts as reached one
        // row early.
        if (totalItemCount > 0
                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            isRefreshing = true;
        } else {
            isRefreshing = false;
        }
        // The guide is only touched when this flag changes, and is not shown while the grid is
        // already refreshing.
        if (activity.isRefreshing != isRefreshing) {
            activity.isRefreshing = isRefreshing;
            if (activity.isRefreshing) {
                if (!activity.pullToRefreshGrid.isRefreshing()) {
                    activity.guideView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.guideView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
