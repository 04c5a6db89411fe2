/*
 * Undoes the current account's retweet of a tweet on Twitter, then updates local storage and
 * closes the detail screen. doInBackground delegates to destroyRetweet, which builds a Twitter
 * client for the row's account and destroys the status held in currentUserRetweetId. finishTask
 * then runs with that boolean. The task writes the shared twitter field on TweetDetailActivity and
 * changes the TweetRow it was given, which is then handed back to the caller in the result intent.
 */
package com.veltaren.TweetPatrol.Activity;

import static com.veltaren.TweetPatrol.util.TwitterClients.getTwitterInstance;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.Status;
import twitter4j.TwitterException;

class CancelRetweetTask extends ProgressTask {
        final TweetDetailActivity activity;

                private final String tag =
                        TweetDetailActivity.DETAIL_TAG + "#" + CancelRetweetTask.class.getSimpleName();
                private TweetRow tweetRow;

                public CancelRetweetTask(TweetDetailActivity activity, final Context context, TweetRow row) {
                    super(context);
                    this.activity = activity;
                    AppLog.debug(tag, "DataLoader start");
                    this.tweetRow = row;
                }

                protected Boolean destroyRetweet(final Void ... param) {
                    AppLog.debug(tag, "doInBackground start");
                    // The client is stored on the activity, so it replaces whatever client the
                    // activity held before.
                    activity.twitter = getTwitterInstance(context, tweetRow.acountUserId);
                    try {
                        AppLog.debug(tag, "mTwitter.destroyStatus start currentUserRetweetId=" + tweetRow.currentUserRetweetId);
                        // The id passed is the account's own retweet status from
                        // currentUserRetweetId, not the original tweetId.
                        twitter4j.Status status = activity.twitter.destroyStatus(tweetRow.currentUserRetweetId);
                        AppLog.debug(tag, "status.getText=" + status.getText());
                    } catch (TwitterException e) {
                        // On an API error the app's handler is notified, and false makes
                        // finishTask skip every update below.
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
                    if (result) {
                        Toast.makeText(this.context, R.string.retweet_canceled, Toast.LENGTH_SHORT).show();
                        // -1 and false mark the row as no longer retweeted by the current account
                        // before it is stored or returned.
                        tweetRow.currentUserRetweetId = -1;
                        tweetRow.isRetweetedByMe = false;
                        // When the row's retweet user is the account itself, the stored entry for
                        // that kind and tweet id is deleted. Otherwise the row's changed flags are
                        // written back through putTweetData.
                        if (tweetRow.retweetUserId == tweetRow.acountUserId) {
                            TweetDataStore.deleteTweetDataByKindAndId(activity.hostActivity, tweetRow.kindKey, tweetRow.tweetId);
                        } else {
                            TweetData tweetData = tweetRow.putTweetData();
                            TweetDataStore.updateTweetData(activity.hostActivity, tweetData);
                        }
                        // The modified row goes back under "tweet_row" with result code 8 and the
                        // screen closes. On failure the activity stays open.
                        Intent intent = new Intent();
                        intent.putExtra("tweet_row", tweetRow);
                        activity.setResult(8, intent);
                        activity.finish();
                    }
                }

                @Override
                protected Boolean doInBackground(final Void ... params) {
                    return this.destroyRetweet((Void[])params);
                }
            };
