/*
 * Click handler for a detail row that asks the tweet detail activity to show its dialog for
 * deleting the saved tweet.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class DetailActionOneListener implements OnDetailClickListener {

	DetailActionOneListener(TweetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDetailClick() {
		activity.showDeleteSavedDialog();
	}
	
	final TweetDetailActivity activity;

}
