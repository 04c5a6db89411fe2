/*
 * Removes the attached image from a tweet after the user confirms: it deletes the file, clears
 * imagePath, hides the preview and recounts the remaining characters. imagePath must be non-null,
 * since new File(null) throws NullPointerException.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.DialogInterface;
import android.view.View;

import java.io.File;

class TweetImageRemoveListener implements DialogInterface.OnClickListener {
	
	final TweetActivity activity;
	
	TweetImageRemoveListener(TweetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File(activity.imagePath);
		// The boolean result of delete is not checked, so the view is cleared whether or not the
		// file existed.
		file.delete();
		activity.imagePath = null;
		activity.postImage.setImageBitmap(null);
		activity.postImageArea.setVisibility(View.GONE);
		activity.updateRemainingCount();
	}
}
