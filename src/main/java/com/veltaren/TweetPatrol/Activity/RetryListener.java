/*
 * Handles a detail-row click by calling showDeleteDialog on the owning activity. It stores nothing
 * besides that activity, so each click opens the dialog again.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class RetryListener implements OnDetailClickListener {
                    final TweetDetailActivity activity;

                        RetryListener(final TweetDetailActivity activity) {
                            super();
                            this.activity = activity;
                        }

                        @Override
                        public void onDetailClick() {
                            activity.showDeleteDialog();
                        }
                    };
