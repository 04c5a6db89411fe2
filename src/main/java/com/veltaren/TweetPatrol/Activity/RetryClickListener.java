/*
 * Click listener that calls savePhoto on the loader's PhotoActivity; PhotoTweetLoader installs it
 * on the close button when no tweet could be loaded.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PhotoTweetLoader loader;

    RetryClickListener(PhotoTweetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.activity.savePhoto();
    }

}
