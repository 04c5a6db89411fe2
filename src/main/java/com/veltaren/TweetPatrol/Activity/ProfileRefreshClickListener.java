/*
 * Click listener that calls showImageSourceMenu on ProfileActivity.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class ProfileRefreshClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    ProfileRefreshClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showImageSourceMenu();
    }

}
