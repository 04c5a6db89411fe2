/*
 * Moves from the first cling screen to the second on click: it starts Cling2Activity from the held
 * activity's context, then finishes the current screen so it is not left behind it.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.util.AppLog;

class ClingNextListener implements View.OnClickListener {

    final ClingActivity activity;

    ClingNextListener(ClingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        AppLog.debug(ClingActivity.TAG, "onClick start");

        Intent intent = new Intent(activity.activity, Cling2Activity.class);

        activity.startActivity(intent);
        activity.finish();
    }
}
