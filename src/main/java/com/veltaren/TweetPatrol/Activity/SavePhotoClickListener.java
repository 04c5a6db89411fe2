/*
 * Forwards every click, whatever view it came from, to the owning PhotoActivity's savePhoto.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class SavePhotoClickListener implements android.view.View.OnClickListener {
    final PhotoActivity activity;

    SavePhotoClickListener(PhotoActivity photoactivity) {
        activity = photoactivity;
    }

    @Override
    public void onClick(View view) {
        activity.savePhoto();
    }
}
