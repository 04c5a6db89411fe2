/*
 * A click on the attached view starts location updates on the map activity.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

class MapViewClickListener implements View.OnClickListener {

    final MapActivity activity;

    MapViewClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startLocationUpdates();
    }
}
