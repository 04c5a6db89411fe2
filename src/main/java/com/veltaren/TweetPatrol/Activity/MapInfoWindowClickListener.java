/*
 * A tap on a marker's info window calls the map activity's ensureLoggedIn; which marker was tapped
 * is ignored.
 */
package com.veltaren.TweetPatrol.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class MapInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    final MapActivity activity;

    MapInfoWindowClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        activity.ensureLoggedIn();
    }
}
