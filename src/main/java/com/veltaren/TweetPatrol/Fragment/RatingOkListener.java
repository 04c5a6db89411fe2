/*
 * OK handler of RatingDialog. It passes true and the bar's rating cast to int to the listener, if
 * one is set. The cast drops any fraction, so 3.5 becomes 3.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;

class RatingOkListener implements DialogInterface.OnClickListener {
    final RatingDialog owner;

    RatingOkListener(RatingDialog ratingDialog) {
        owner = ratingDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	if (owner.listener != null) {
	    owner.listener.onRated(true, (int) owner.ratingBar.getRating());
	}
    }

}
