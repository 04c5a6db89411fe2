/*
 * Deletes a tweet on Twitter in the background, then removes matching stored data and closes the
 * detail screen, returning the row to the caller. doInBackground calls deleteTweet, and its
 * boolean decides only whether finishTask shows the success toast.
 */
package com.veltaren.TweetPatrol.Activity;

import static com.veltaren.TweetPatrol.util.TwitterClients.getTwitterInstance;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.Status;
import twitter4j.TwitterException;

class DeleteTweetTask extends ProgressTask {
       	final TweetDetailActivity activity;

				private final String tag =
    	                TweetDetailActivity.DETAIL_TAG + "#" + DeleteTweetTask.class.getSimpleName();
    			private long tweetId;

    			public DeleteTweetTask(TweetDetailActivity activity, final Context context, long tweetId) {
    	            super(context);
    	            this.activity = activity;
    	            // 変数の初期化
    	            AppLog.debug(tag, "DataLoader start");
    				this.tweetId = tweetId;
    			}

				protected Boolean deleteTweet(final Void ... param) {
    	            AppLog.debug(tag, "doInBackground start");
    		    	// The client comes from the row's userId and replaces the activity's shared
    		    	// twitter field.
    		    	activity.twitter = getTwitterInstance(context, activity.tweetRow.userId);
					try {
    	                AppLog.debug(tag, "mTwitter.destroyStatus start");
						twitter4j.Status status = activity.twitter.destroyStatus(tweetId);
    					AppLog.debug(tag, "status.getText=" + status.getText());
					} catch (final TwitterException e) {
						// Errors go to the app's handler. Returning false still lets finishTask
						// run its cleanup.
						activity.app.handleTwitterError(e);
						e.printStackTrace();
						return false;
					}
					return true;
    			}

				@Override
				protected void finishTask(final Boolean result) {
    	            AppLog.debug(tag, "onPostExecute start");
					super.finishTask(result);
					// The local cleanup, result code 4 and finish() run whether or not the server
					// delete succeeded.
					if (result) {
						Toast.makeText(this.context, R.string.tweet_deleted, Toast.LENGTH_SHORT).show();
					}

					TweetDataStore.deleteTweetsByTweetIdDm(activity.hostActivity, activity.tweetRow.tweetId);
					// The row is returned under "tweet_row" so the caller receives it with the
					// result.
					Intent intent = new Intent();
					intent.putExtra("tweet_row", activity.tweetRow);
					activity.setResult(4, intent);
					activity.finish();
				}

				@Override
				protected Boolean doInBackground(final Void ... params) {
					return this.deleteTweet((Void[])params);
				}
            };
