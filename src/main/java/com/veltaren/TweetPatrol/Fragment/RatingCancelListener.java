/*
 * Cancel handler of RatingDialog. It tells the listener, if one is set, that no rating was given
 * by passing false and a rate of 0.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;

class RatingCancelListener implements DialogInterface.OnClickListener {
	final RatingDialog owner;

	RatingCancelListener(RatingDialog ratingDialog) {
		owner = ratingDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.listener != null) {
			owner.listener.onRated(false, 0);
		}
	}

}
