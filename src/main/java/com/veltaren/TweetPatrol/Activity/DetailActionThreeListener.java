/*
 * Click handler that passes a detail-row click to the tweet detail activity, which starts a reply
 * to the shown tweet.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

/**
 * Reply
 */
class DetailActionThreeListener implements OnDetailClickListener {

	DetailActionThreeListener(TweetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetailClick() {
		activity.startReply();
	}
	
	final TweetDetailActivity activity;
}
