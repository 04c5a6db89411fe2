/*
 * Click listener that opens TweetDetailActivity, passing the row as the "tweetRow" extra. It uses
 * request code 0, so when that activity returns with result 2, BaseTweetActivity's home handling
 * applies.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Row.TweetRow;

class OpenTweetDetailListener implements View.OnClickListener {

    private final TweetRow row;
    final PhotoTweetLoader loader;

    OpenTweetDetailListener(PhotoTweetLoader loader, TweetRow row) {
        this.loader = loader;
        this.row = row;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(loader.activity.hostActivity, TweetDetailActivity.class);
        intent.putExtra("tweetRow", row);
        loader.activity.startActivityForResult(intent, 0);

    }

}
