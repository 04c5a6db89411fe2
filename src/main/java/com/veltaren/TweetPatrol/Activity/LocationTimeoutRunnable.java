/*
 * Handles a location request that got no answer in time: it stops location updates, dismisses the
 * progress dialog and shows a short toast saying the current position was missed.
 */
package com.veltaren.TweetPatrol.Activity;

import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;

class LocationTimeoutRunnable implements Runnable {

    final MapActivity activity;

    LocationTimeoutRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLog.info(MapActivity.TAG, "LocationManager.requestLocationUpdates() response 10sec time out!");

        activity.stopLocationUpdates();
        activity.dismissProgressDialog();
        Toast.makeText(activity.hostActivity, R.string.my_location_miss,
                Toast.LENGTH_SHORT).show();
    }

}
