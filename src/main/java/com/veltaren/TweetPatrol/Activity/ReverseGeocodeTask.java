/*
 * Turns a map position into a place label in the background and shows it on the activity's marker.
 * onPostExecute runs on the UI thread. It titles the marker with the DM or tweet place string,
 * depending on isDm, sets the label as the snippet, and opens the info window.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class ReverseGeocodeTask extends AsyncTask<Void, String, String> {

    final MapActivity activity;
    private LatLng latLng;
    private Context context;

    public ReverseGeocodeTask(MapActivity activity, Context context, LatLng latLng) {
        super();
        this.activity = activity;
        this.context = context;
        this.latLng = latLng;
    }

    @Override
    protected String doInBackground(Void... unused) {
        // Fallback label, made by string concatenation: (35.5, 139.7) gives "35.5,139.7". It is
        // returned when there are no results, when no address qualifies, or after an IOException.
        String address_string = latLng.latitude + "," + latLng.longitude;

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most five addresses and returns the first that has both an admin area
            // and a second address line (index 1). Addresses with only one line are passed over.
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 5);
            if (addresses != null && !addresses.isEmpty()) {
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    if (address.getAdminArea() != null && address.getAddressLine(1) != null) {
                        address_string = address.getAddressLine(1);
                        AppLog.debug(MapActivity.TAG, "address_string=" + address_string);
                        return address_string;
                    }
                }
            } else {
                AppLog.info(MapActivity.TAG, "Geocoder.getFromLocation is empty!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        AppLog.debug(MapActivity.TAG, "address_string=" + address_string);

        return address_string;
    }

    @Override
    protected void onPostExecute(String result) {
        int resId = activity.isDm ? R.string.dm_place : R.string.tweet_place;
        activity.marker.setTitle(context.getString(resId));
        activity.marker.setSnippet(result);
        activity.marker.showInfoWindow();
    }

}
