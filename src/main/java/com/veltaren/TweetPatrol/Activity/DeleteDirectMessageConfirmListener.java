/*
 * Starts a DeleteDirectMessageTask when the confirmation dialog answers yes; a no answer does
 * nothing. The current row's tweetId is passed as the id of the message to delete.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;

class DeleteDirectMessageConfirmListener implements ConfirmResultListener {
       	final TweetDetailActivity activity;

			DeleteDirectMessageConfirmListener(final TweetDetailActivity activity) {
    	        super();
    	        this.activity = activity;
    	    }

			@Override
			public void onConfirmed(boolean isYes) {
                   if (isYes) {
                       // The thread pool executor keeps this task from waiting behind other
                       // AsyncTasks, which run serially by default from Honeycomb on.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                           new DeleteDirectMessageTask(activity, activity.hostActivity, activity.tweetRow.tweetId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);            // API11
                       } else {
                           new DeleteDirectMessageTask(activity, activity.hostActivity, activity.tweetRow.tweetId).execute();
                       }
    		   }
    		}
        };
