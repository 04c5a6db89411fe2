/*
 * Click listener that marks the activity as loading. If the page changed, it starts a fresh
 * PhotoTweetLoader for the activity's current photo. Otherwise it shows the bars and hides the
 * maximized and close buttons.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

class ReloadPhotoClickListener implements View.OnClickListener {

    final PhotoTweetLoader loader;

    ReloadPhotoClickListener(PhotoTweetLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {

        // While true, a new loader's showTweet skips the delayed bar hide. Nothing here resets it.
        loader.activity.isLoading = true;

        if(loader.activity.pageChanged) {

            // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor.
            // The thread pool executor lets this load run alongside other tasks.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                new PhotoTweetLoader(loader.activity, loader.activity.hostActivity, loader.activity.photo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }

            else {

                new PhotoTweetLoader(loader.activity, loader.activity.hostActivity, loader.activity.photo).execute(new Void[0]);
            }

        } else{

            loader.activity.setBarsVisible(true, true);

            loader.activity.maximizedButton.setVisibility(View.GONE);
            loader.activity.imageSaveCloseButton.setVisibility(View.GONE);
        }

    }

}
