/*
 * Opens PhotoActivity for the activity's userRow on click; the field is read at click time, so the
 * current row is passed.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.view.View;

class OpenPhotosAction implements View.OnClickListener {
    final UserActivity activity;

    OpenPhotosAction(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.hostActivity, PhotoActivity.class);
        intent.putExtra("userRow", activity.userRow);
        activity.startActivityForResult(intent, 0);
    }
}
