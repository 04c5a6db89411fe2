/*
 * Responds to an account-choosing confirmation dialog by starting a TweetRetweetLoader for the
 * current tweet and the chosen account's userId. An unchecked result returns without starting
 * anything.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.AccountConfirmListener;
import com.veltaren.TweetPatrol.Row.UserRow;

class UserActionConfirmListener implements AccountConfirmListener {
        final TweetDetailActivity activity;

            	UserActionConfirmListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

            	@Override
            	public void onConfirmed(final boolean checked, final UserRow userRow) {
					if (!checked) {
						return;
					}
					// From Honeycomb on, the thread pool executor lets the loader run alongside
					// other AsyncTasks instead of waiting in the default serial queue.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new TweetRetweetLoader(activity, activity.hostActivity, activity.tweetRow.tweetId, userRow.userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new TweetRetweetLoader(activity, activity.hostActivity, activity.tweetRow.tweetId, userRow.userId).execute();
					}
				}
            };
