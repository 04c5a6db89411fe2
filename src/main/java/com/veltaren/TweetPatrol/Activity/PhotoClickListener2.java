package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class PhotoClickListener2 implements android.view.View.OnClickListener {
    final PhotoActivity activity;

    PhotoClickListener2(PhotoActivity photoactivity) {
        activity = photoactivity;
    }

    @Override
    public void onClick(View view) {
        activity.savePhoto();
    }
}
