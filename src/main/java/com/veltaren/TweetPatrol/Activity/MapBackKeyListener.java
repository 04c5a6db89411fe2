/*
 * Lets Back on the dialog it is attached to cancel the location search: it stops location updates
 * and removes the pending timeout task. Returning false leaves the key unconsumed, so the dialog
 * still handles Back the usual way.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.veltaren.TweetPatrol.util.AppLog;

class MapBackKeyListener implements DialogInterface.OnKeyListener {

    final MapActivity activity;

    MapBackKeyListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK ) {
            AppLog.debug(MapActivity.TAG, "KEYCODE_BACK press!!");

            activity.stopLocationUpdates();
            activity.handler.removeCallbacks(activity.timeoutTask);
        }
        return false;
    }
}
