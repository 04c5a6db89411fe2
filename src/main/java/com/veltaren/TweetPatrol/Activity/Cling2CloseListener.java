/*
 * Closes the screen it belongs to when the attached view is clicked, after logging the click.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

import com.veltaren.TweetPatrol.util.AppLog;

class Cling2CloseListener implements View.OnClickListener {

    final Cling2Activity activity;

    Cling2CloseListener(Cling2Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        AppLog.debug(Cling2Activity.TAG, "onClick start");

        activity.finish();
    }
}
