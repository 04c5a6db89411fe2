package com.veltaren.TweetPatrol.Activity;

import android.view.View;

/**
 * Button listener that only asks the activity to confirm removal of the attached image.
 */
class TweetButtonClickListener implements View.OnClickListener {
	
	final TweetActivity activity;
	
	TweetButtonClickListener(TweetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDeleteImage();
	}
}
