/*
 * Opens the compose screen, prefilled with a quotation of the row, when its detail view is
 * clicked. The row itself is passed along as well.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ShareTweetListener implements OnDetailClickListener {
                        final TweetDetailActivity activity;
                        private final TweetRow row;

                            ShareTweetListener(final TweetDetailActivity activity, TweetRow row) {
                                super();
                                this.activity = activity;
                                this.row = row;
                            }

                            @Override
                            public void onDetailClick() {
                                // For a row with screenName bob and text hi, the initial text is
                                // "@bob: hi" including the surrounding double quotes.
                                String shareText = "\"@" + row.screenName + ": " + row.tweet + "\"";
                                Intent intent = new Intent(activity.hostActivity, TweetActivity.class);
                                intent.putExtra("initialText", shareText);
                                intent.putExtra("tweetRow", row);
                                // Starting for result with request code 0 lets the compose screen
                                // report back to this activity.
                                activity.startActivityForResult(intent, 0);
                            }
                        };
