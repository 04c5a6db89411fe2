/*
 * Click listener that calls savePhoto on the loader's PhotoActivity; PhotoTweetLoader attaches it
 * to the image save open button.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class RefreshPhotoClickListener implements View.OnClickListener {

    final PhotoTweetLoader loader;

    RefreshPhotoClickListener(PhotoTweetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.activity.savePhoto();
    }

}
