/*
 * Reacts to a confirmation dialog that has a checkbox. The confirm answer is ignored, and only the
 * checkbox state is saved to preferences.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

class SavedTweetConfirmListener implements ConfirmCheckboxListener {
        final TweetDetailActivity activity;

            	SavedTweetConfirmListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

            	@Override
            	public void onConfirmed(final boolean isOk) {
                }

            	@Override
            	public void onCheckChanged(final boolean checked) {
            	    // The stored flag is the inverse of the box, so ticking it saves false under
            	    // "key_saved_tweet_comfirm".
            	    AppPreferences.saveBoolean(activity.hostActivity, "key_saved_tweet_comfirm", !checked);
            	}
            };
