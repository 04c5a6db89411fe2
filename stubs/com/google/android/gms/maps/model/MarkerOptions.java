/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (Google Maps, not served by any
 * registry): where a marker goes, handed to GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {
	private LatLng position;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
