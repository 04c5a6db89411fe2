/*
 * Click handler that passes a detail-row click to the tweet detail activity's saveTweet method, so
 * the saving logic stays in the activity.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

/**
 * Save a Tweet
 */
class DetailActionTwoListener implements OnDetailClickListener {
	
	DetailActionTwoListener(TweetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetailClick() {
		activity.saveTweet();
	}
	
	final TweetDetailActivity activity;

}
