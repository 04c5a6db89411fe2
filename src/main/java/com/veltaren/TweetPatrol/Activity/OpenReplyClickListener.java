/*
 * Opens a new TweetDetailActivity for the row it was created with when its view is clicked. It
 * reaches the current detail activity through the LoadTweetTask that built it and sends the row
 * under "tweetRow" with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Row.TweetRow;

class OpenReplyClickListener implements View.OnClickListener {
                final LoadTweetTask task;
				private final TweetRow row;

				OpenReplyClickListener(final LoadTweetTask task, final TweetRow row) {
					this.task = task;
					this.row = row;
				}

				@Override
				public void onClick(final View v) {
                    Intent intent = new Intent(task.detailActivity.hostActivity, TweetDetailActivity.class);
                    intent.putExtra("tweetRow", row);
                    task.detailActivity.startActivityForResult(intent, 0);
				}
			};
