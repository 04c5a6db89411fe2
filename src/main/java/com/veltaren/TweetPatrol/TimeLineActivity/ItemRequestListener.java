/*
 * Starts the screen's gap task for the list position that asked for more rows. A new task is
 * created on each request because an AsyncTask can run only once.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.os.AsyncTask;
import android.os.Build;

class ItemRequestListener implements OnLoadMoreListener {
	final BaseTimeLineActivity activity;

	ItemRequestListener(BaseTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(int position) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.createGapTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			activity.createGapTask(position).execute(new Void[0]);
		}
	}
}
