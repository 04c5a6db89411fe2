/*
 * Forwards a detail-row click to the owning TweetDetailActivity, which opens its cancel-retweet
 * dialog. The listener holds no state beyond that activity reference.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ActionMenuListener implements OnDetailClickListener {
            final TweetDetailActivity activity;

                ActionMenuListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

                @Override
                public void onDetailClick() {
                    activity.showCancelRetweetDialog();
                }
            };
