/*
 * Passes the coordinates of each tap on the map to the map activity's showPosition.
 */
package com.veltaren.TweetPatrol.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapClickListener implements GoogleMap.OnMapClickListener {

    final MapActivity activity;

    MapClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng position) {
        activity.showPosition(position);
    }
}
