/*
 * Maps photo-view gestures onto a PhotoActivity: a tap closes it while swipe hold is on, and zoom
 * changes decide whether the pager may swipe.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.PhotoViewListener;

class PhotoSwipeHoldListener implements PhotoViewListener {
    final PhotoActivity activity;

    PhotoSwipeHoldListener(PhotoActivity photoactivity) {
        activity = photoactivity;
    }

    @Override
    public void onTap() {
        if (activity.swipeHold) {
            activity.finish();
        }
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onZoomChanged(boolean flag) {
        if (activity.swipeHold || activity.isNewPhoto) {
            activity.pager.setSwipeHold(true);
            return;
        } else {
            // Otherwise swipe hold is the inverse of the flag, so false turns hold on and true
            // turns it off.
            activity.pager.setSwipeHold(!flag);
            return;
        }
    }
}
