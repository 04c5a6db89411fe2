/*
 * Opens the rating dialog on click, seeded with the current rating bar value, but only while the
 * patrol switch is on; RatingResultListener applies the result.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Bundle;
import android.view.View;

import com.veltaren.TweetPatrol.Fragment.RatingDialog;

class RatingClickListener implements View.OnClickListener {
    final UserActivity activity;

    RatingClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.patrolSwitch.isPatroled()) {
            Bundle bundle = new Bundle();
            // The value is truncated to int, so a bar value of 3.5 opens the dialog at 3.
            bundle.putInt("initRate", (int) activity.ratingBar.getRating());
            RatingDialog dialog = new RatingDialog();
            dialog.setArguments(bundle);
            dialog.setListener(new RatingResultListener(this));
            dialog.show(activity.getSupportFragmentManager(), RatingDialog.TAG);
        }
    }
}
