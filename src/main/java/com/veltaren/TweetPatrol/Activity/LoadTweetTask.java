/*
 * Fetches one tweet by id, adds it to the detail screen, then starts a new task for the tweet it
 * replies to, so a reply chain is shown one tweet per task. onPreExecute appends a loading view to
 * tweetScroll. The background step loads the status and builds a TweetRow with profile data and an
 * optional translation. showTweet then swaps the loading view for the tweet view and a divider.
 * All tasks share the activity's twitter client, actionIndex, tweetScroll and detailArea.
 */
package com.veltaren.TweetPatrol.Activity;

import static com.veltaren.TweetPatrol.util.TwitterClients.getTwitterInstance;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.LoadingLinear;
import com.veltaren.TweetPatrol.view.TweetLinear;

import java.util.HashMap;

import twitter4j.Status;
import twitter4j.TwitterException;

class LoadTweetTask extends AsyncTask<Void, String, TweetRow> {
            final TweetDetailActivity detailActivity;

            private final String tag =
                    TweetDetailActivity.DETAIL_TAG + "#" + LoadTweetTask.class.getSimpleName();

            private Activity activity;
            private long tweetId;
            private int count;
			private long endTime;
			/**
			 * startTime is set in onPreExecute and endTime in showTweet; their difference is only
			 * written to the log.
			 */
			private long startTime;

			public LoadTweetTask(TweetDetailActivity detailActivity, final Context context, long tweetId) {
                super();
                this.detailActivity = detailActivity;
                // 変数の初期化
                AppLog.debug(tag, "DataLoader start");
                this.activity = (Activity)context;
                this.tweetId = tweetId;
			}

            protected TweetRow loadTweet(final Void ... param) {
                AppLog.debug(tag, "doInBackground start");
                // Uses the viewing account's id. The client lands in the shared field used by
                // every task of the activity.
                detailActivity.twitter = getTwitterInstance(activity, detailActivity.accountUserId);
                twitter4j.Status status = null;
                try {
                    AppLog.debug(tag, "mTwitter.showStatus start");
                    // A failed lookup leaves status null, so the method returns a null row instead
                    // of throwing.
                    status = detailActivity.twitter.showStatus(tweetId);
                    AppLog.debug(tag, "status.getText=" + status.getText());
                } catch (TwitterException e) {
                    e.printStackTrace();
                }
                TweetRow row = null;
                if (status != null) {
                    // The same map is given to setAppended and then to loadMiniProfileImageUrls. A
                    // failure in the second call is only printed, and the row is still returned.
                    final HashMap profileMap = new HashMap<>();
                    row = new TweetRow(status, "", detailActivity.accountUserId, detailActivity.app, false);
                    row.setAppended(status, detailActivity.app, profileMap);
                    try {
                        detailActivity.app.loadMiniProfileImageUrls(detailActivity.twitter, profileMap);
                    } catch (TwitterException e) {
                        e.printStackTrace();
                    }
                    for (UserMention userMention : row.userMentions) {
                        userMention.userMiniProfileImageUrl = detailActivity.app.getScreenNameById(userMention.userId);
                    }

                    // translateTweet runs here on the background thread. A null result leaves the
                    // text unchanged; otherwise the label and the translation are appended to
                    // row.tweet.
                    final String translation = detailActivity.translateTweet(row);
                    if (translation != null) {
                        row.tweet += detailActivity.getString(R.string.translation) + translation;
                    }
                }
                return row;
            }



            protected void showTweet(final TweetRow row) {
                AppLog.debug(tag, "onPostExecute start");
                // Removes the last child, expected to be the loading view this task appended in
                // onPreExecute. This relies on no view being added after it in the meantime.
                detailActivity.tweetScroll.removeViewAt(detailActivity.tweetScroll.getChildCount() - 1);
                if (row != null) {
	                // Only the first tweet that loads adds the reply-history header to detailArea.
	                // actionIndex then grows with each loaded tweet, so chained tasks skip the
	                // header; a null row leaves it unchanged.
	                if (detailActivity.actionIndex == 0) {
		                DetailLinear detailLinear = new DetailLinear(activity);
		                detailLinear.setClickable(false);
		                detailLinear.setIcon(R.drawable.ic_menu_start_conversation);
		                detailLinear.setTitle(R.string.reply_history);
		                detailLinear.setImage(ThemeResources.getThemedDrawable(activity, R.drawable.ic_find_next_holo_dark));
		                detailLinear.setBottomDividerVisible(false);
		                detailActivity.detailArea.addView(detailLinear);
	                }
	                detailActivity.actionIndex++;

					TweetLinear linear = new TweetLinear(activity);
					linear.setTweetRow(row, detailActivity.app.findOrCreateUserRow(row), false, true, false);
					// Tapping the tweet opens another detail screen for that row.
					linear.setOnClickListener(new OpenReplyClickListener(this, row));
					detailActivity.tweetScroll.addView(linear);

                    final View divider = activity.getLayoutInflater().inflate(R.layout.divider_h, detailActivity.tweetScroll, false);
                    detailActivity.tweetScroll.addView(divider);
                    // loadRunnable is posted after 100 ms once the tweet and divider are added, as
                    // onPreExecute does after adding the loading view.
                    detailActivity.handler2.postDelayed(detailActivity.loadRunnable, 100L);

                    // A positive inReplyToStatusId starts a new task for the parent tweet. Loading
                    // continues until a tweet has no parent or a lookup fails. For example, a
                    // reply to a reply runs three tasks in total.
                    if (row.inReplyToStatusId > 0) {
                        // 返信先ツイートがある場合、取得する
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new LoadTweetTask(detailActivity, activity, row.inReplyToStatusId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new LoadTweetTask(detailActivity, activity, row.inReplyToStatusId).execute();
                        }
                    }
                }
                // 処理時間を表示
                endTime = System.currentTimeMillis();
                AppLog.debug(tag, "onPostExecute() Count=" + count
                        + ", Time=" + (endTime - startTime) + "msec");
            }

            protected void reportProgress(final String ... values) {
                AppLog.debug(tag, "onProgressUpdate start");
            }

            @Override
            protected TweetRow doInBackground(final Void ... params) {
				return loadTweet(params);
			}
            @Override
            protected void onPostExecute(final TweetRow result) {
				showTweet(result);
			}
            @Override
            protected void onPreExecute() {
		        // 処理時間を保存
		        startTime = System.currentTimeMillis();
		        // 件数の初期化
		        count = 0;

				// The loading view is added last so showTweet can remove it as the final child.
				LoadingLinear linear = new LoadingLinear(activity);
				linear.showRefreshing();
                detailActivity.tweetScroll.addView(linear);
                detailActivity.handler2.postDelayed(detailActivity.loadRunnable, 100L);
            }
            @Override
            protected void onProgressUpdate(final String ... values) {
                reportProgress(values);
            }
        }
