/*
 * Receives the yes/no answer of a confirmation dialog. Only on yes does it start a
 * CancelRetweetTask for the activity's current tweetRow, using the host activity as the task's
 * context.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;

class CancelRetweetConfirmListener implements ConfirmResultListener {
        final TweetDetailActivity activity;

            	CancelRetweetConfirmListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

            	@Override
            	public void onConfirmed(boolean isYes) {
                    if (isYes) {
                        // RTキャンセル
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new CancelRetweetTask(activity, activity.hostActivity, activity.tweetRow).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new CancelRetweetTask(activity, activity.hostActivity, activity.tweetRow).execute();
                        }
                    }
                }
    		};
