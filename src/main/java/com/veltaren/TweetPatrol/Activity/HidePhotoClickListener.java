/*
 * Click listener that calls savePhoto on the loader's PhotoActivity; PhotoTweetLoader installs it
 * on the image save close button.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class HidePhotoClickListener implements View.OnClickListener {

    final PhotoTweetLoader loader;

    HidePhotoClickListener(PhotoTweetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.activity.savePhoto();
    }

}
