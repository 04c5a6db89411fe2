/*
 * Turns a detail-row click into a call to the activity's showRetweetDialog. It keeps only the
 * activity passed to its constructor and has no other state or logic.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ReloadMenuListener implements OnDetailClickListener {
                    final TweetDetailActivity activity;

                        ReloadMenuListener(final TweetDetailActivity activity) {
                            super();
                            this.activity = activity;
                        }

                        @Override
                        public void onDetailClick() {
                            // RT
                            activity.showRetweetDialog();
                        };
                    };
