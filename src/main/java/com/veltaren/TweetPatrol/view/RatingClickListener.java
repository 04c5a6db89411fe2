/*
 * Opens a RatingDialog that starts at the row's current rating and receives its answer. A
 * confirmed rating is stored in the row, shown on the bar, and reported with the row position.
 */
package com.veltaren.TweetPatrol.view;

import android.os.Bundle;
import android.view.View;

import com.veltaren.TweetPatrol.Fragment.RatingDialog;
import com.veltaren.TweetPatrol.Fragment.RatingListener;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * Asks for a new rating of the patrolled user and hands it to the row's listener.
 */
class RatingClickListener implements View.OnClickListener, RatingListener {
	final UserLinear owner;
	private final int position;

	RatingClickListener(UserLinear owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The dialog starts at the row's current rating.
		bundle.putInt("initRate", owner.userRow.rating);
		RatingDialog dialog = new RatingDialog();
		dialog.setArguments(bundle);
		// This object receives onRated when the dialog closes.
		dialog.setListener(this);
		dialog.show(owner.activity.getSupportFragmentManager(), RatingDialog.TAG);
	}

	@Override
	public void onRated(boolean done, int rate) {
		// When done is false nothing changes, so a cancelled dialog leaves the old rating in
		// place.
		if (done) {
			AppLog.debug(owner.tag, "onRated rate=" + rate);
			// Row data first, then the view, then the listener, so the listener sees the stored
			// rating.
			owner.userRow.rating = rate;
			owner.ratingBar.setRating(rate);
			if (owner.ratingChangeListener != null) {
				owner.ratingChangeListener.onRatingChanged(position, rate);
			}
		}
	}
}
