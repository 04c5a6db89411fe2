/*
 * Click handler bound to one list position that forwards that position to adapter.loadMore.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final TweetListAdapter adapter;
	private final int position;

	LoadMoreClickListener(TweetListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.loadMore(position);
	}
}
