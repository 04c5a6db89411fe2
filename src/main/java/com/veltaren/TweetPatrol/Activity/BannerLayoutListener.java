/*
 * Sizes the profile banner area on a global layout pass: while the activity's needsRefresh flag is
 * set, the view's height is set to half its width.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.veltaren.TweetPatrol.util.AppLog;

class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    final UserActivity activity;

    BannerLayoutListener(UserActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        AppLog.debug(UserActivity.TAG, "onGlobalLayout start");
        if (activity.needsRefresh) {
            // Cleared before requestLayout, which triggers another global layout; with the flag
            // off, that pass does not resize again.
            activity.needsRefresh = false;
            // A width of 1040 gives scale 2.0 and height 520.
            final float scale = view.getWidth() / 520.0f;
            float profileBanerAreaHeight = scale * 260;
            AppLog.debug(UserActivity.TAG, "profileBanerArea height="
                    + profileBanerAreaHeight);
            view.getLayoutParams().height = (int) profileBanerAreaHeight;
            view.requestLayout();
        }
    }

}
