/*
 * Click listener that calls setBarsVisible(false, true) on the loader's PhotoActivity;
 * PhotoTweetLoader attaches it to the minimized button.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class ToggleBarsClickListener implements View.OnClickListener {

    final PhotoTweetLoader loader;

    ToggleBarsClickListener(PhotoTweetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        loader.activity.setBarsVisible(false, true);
    }

}
