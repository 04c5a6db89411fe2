/*
 * Opens the detail screen for the tapped tweet, passing the row as the "tweetRow" extra and
 * starting it for a result with request code 0. The adapter's context must therefore be an
 * Activity.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.TweetDetailActivity;
import com.veltaren.TweetPatrol.Row.TweetRow;

/*
 * 行のタップでツイート詳細を開く
 */
class TweetClickListener implements View.OnClickListener {
	final TweetListAdapter adapter;
	private final TweetRow row;

	TweetClickListener(TweetListAdapter adapter, TweetRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, TweetDetailActivity.class);
		intent.putExtra("tweetRow", row);
		((Activity) adapter.context).startActivityForResult(intent, 0);
	}
}
