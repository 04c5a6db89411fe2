/*
 * Receives photo-selection callbacks for a PhotoActivity and appends each selected photo to that
 * activity's pager adapter; closing is ignored.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.PhotoActionListener;
import com.veltaren.TweetPatrol.db.PhotoData;

class PhotoDataReceiver implements PhotoActionListener {
    final PhotoActivity activity;

    PhotoDataReceiver(PhotoActivity photoactivity) {
        activity = photoactivity;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onPhotoSelected(PhotoData photodata) {
        // Notifying right after the add lets the pager show the new page.
        activity.pagerAdapter.addPhotoData(photodata); activity.pagerAdapter.notifyDataSetChanged();
    }
}
