/*
 * Forwards a detail-row click to the activity's showDmDeleteDialog. It holds no state beyond the
 * activity reference it was constructed with.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ShowMenuListener implements OnDetailClickListener {
        final TweetDetailActivity activity;

            	ShowMenuListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

            	@Override
            	public void onDetailClick() {
					activity.showDmDeleteDialog();
                }
            };
