/*
 * Passes a detail-row click straight to the activity's shareTweet. The class keeps only the
 * activity it was built with and has no state of its own.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class HideMenuListener implements OnDetailClickListener {
        final TweetDetailActivity activity;

            	HideMenuListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

            	@Override
            	public void onDetailClick() {
                    // ステータスを共有
					activity.shareTweet();
                }
            };
