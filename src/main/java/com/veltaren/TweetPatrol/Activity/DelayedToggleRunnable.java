/*
 * Runnable that PhotoTweetLoader posts with a delay; when it runs, it calls setBarsVisible(false,
 * true) on the loader's PhotoActivity.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.AppLog;

class DelayedToggleRunnable implements Runnable {

    final PhotoTweetLoader loader;

    DelayedToggleRunnable(PhotoTweetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {

        AppLog.debug(PhotoActivity.TAG, "postDelayed start");
        loader.activity.setBarsVisible(false, true);

    }

}
