/*
 * When a task reports it has finished, calls the activity's onSaveClicked, whether or not the task
 * succeeded. The listener holds only the activity reference.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.task.OnTaskFinishedListener;

class RefreshListener implements OnTaskFinishedListener {
        final TweetDetailActivity activity;

            	RefreshListener(final TweetDetailActivity activity) {
                    super();
                    this.activity = activity;
                }

            	@Override
            	public void onFinished(final boolean success) {
					activity.onSaveClicked();
				}
            };
