/*
 * Translates one tweet off the main thread and shows the result in a given TextView.
 * doInBackground calls loadTranslation, which asks the activity's translateTweet for the text.
 * onPostExecute hands that result to showTranslation, which rewrites the view only when a
 * translation came back.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.util.AppLog;

class TranslateTweetTask extends AsyncTask<Void, String, String> {
        final TweetDetailActivity activity;

                private final String tag =
                        TweetDetailActivity.DETAIL_TAG + "#" + TranslateTweetTask.class.getSimpleName();

                private TweetRow tweetRow;
				private int count;
				private long endTime;
				/**
				 * startTime is set in onPreExecute and endTime in showTranslation; their
				 * difference is only logged.
				 */
				private long startTime;
				private TextView tweetView;

				public TranslateTweetTask(TweetDetailActivity activity, final Context context, TextView textView, TweetRow tweetRow) {
                    super();
                    this.activity = activity;
                    // 変数の初期化
                    AppLog.debug(tag, "DataLoader start tweet= " + tweetRow.tweet);
					// The view is written only in showTranslation, which runs through
					// onPostExecute on the main thread.
					tweetView = textView;
					this.tweetRow = tweetRow;
				}

                protected String loadTranslation(final Void ... param) {
					AppLog.debug(tag, "doInBackground start");
					return activity.translateTweet(tweetRow);
				}

                protected void showTranslation(final String result) {
                    AppLog.debug(tag, "onPostExecute start mExtraTweetRow.lang=" + activity.tweetRow.lang);
					// A null translation keeps the view's current text. Otherwise the view shows
					// the original tweet followed by the translation label and the translation.
					if (result != null) {
						tweetView.setText(tweetRow.tweet + activity.getString(R.string.translation) + result);
					}

					// 処理時間を表示
					endTime = System.currentTimeMillis();
					AppLog.debug(tag,"onPostExecute() Count=" + count
							+ ", Time=" + (endTime - startTime) + "msec");
				}

                protected void reportProgress(final String ... values) {
                    AppLog.debug(tag, "onProgressUpdate start");
                }

				@Override
				protected String doInBackground(final Void... params) {
					return loadTranslation(params);
				}
                @Override
                protected void onPostExecute(final String result) {
                    showTranslation(result);
                }
                @Override
                protected void onPreExecute() {
                    // 処理時間を保存
                    startTime = System.currentTimeMillis();
                    // 件数の初期化
                    count = 0;
                }
                @Override
                protected void onProgressUpdate(final String ... values) {
                    reportProgress(values);
                }
            };
