/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps, not served by any
 * registry): the camera position a move or animation of the map stand-in goes to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
