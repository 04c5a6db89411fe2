/*
 * Redraws the activity's timeline list when a completion callback fires, without clearing the
 * adapter's loading position.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import com.veltaren.TweetPatrol.task.CompletionListener;

class TimeLineDataListener implements CompletionListener {
	final BaseTimeLineActivity activity;

	TimeLineDataListener(BaseTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.adapter.refresh();
	}
}
