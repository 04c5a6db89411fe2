/*
 * Acts on the answer of a confirmation dialog. A yes passes the activity's current tweetRow to
 * removeSavedTweet; a no does nothing at all.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;

class ReplyConfirmListener implements ConfirmResultListener {
        final TweetDetailActivity activity;

            	ReplyConfirmListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

            	@Override
            	public void onConfirmed(boolean isYes) {
                    if (isYes) {
                        this.activity.removeSavedTweet(activity.tweetRow);
                    }
                }
            };
