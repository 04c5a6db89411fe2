/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps, not served by any registry; the
 * real map is a tile renderer and a service). It keeps the markers and the camera position, shows
 * one info window, and hands a tap on the map (as a LatLng) and a tap on the info window to the
 * app's listeners. performMapClick / performInfoWindowClick do the same for a caller without a
 * touch screen, e.g. a test.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2.0f);
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private Marker infoWindowMarker;
	private OnMapClickListener mapClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;

	/** the view that draws this map, or null while it has none */
	View view;

	private final Marker.InfoWindowHost infoWindowHost = new Marker.InfoWindowHost() {
		@Override
		public void showInfoWindow(Marker marker) {
			if (markers.contains(marker)) {
				infoWindowMarker = marker;
				redraw();
			}
		}
	};

	GoogleMap() {
	}

	public final void clear() {
		markers.clear();
		infoWindowMarker = null;
		redraw();
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, infoWindowHost);
		markers.add(marker);
		redraw();
		return marker;
	}

	public final CameraPosition getCameraPosition() {
		return camera;
	}

	public final void moveCamera(CameraUpdate update) {
		camera = update.position;
		redraw();
	}

	/** The stand-in has no animation: the camera is where it goes at once. */
	public final void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public final void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** The markers on the map, oldest first. */
	public final List<Marker> getMarkers() {
		// The real GoogleMap has no getMarkers; the renderer and tests read markers through it.
		return Collections.unmodifiableList(markers);
	}

	/** A tap on the map at the point: handed to the OnMapClickListener, if any. */
	public final void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/**
	 * A tap on the info window shown: handed to the OnInfoWindowClickListener. false when no info
	 * window is shown.
	 */
	public final boolean performInfoWindowClick() {
		if (infoWindowMarker == null) {
			return false;
		}
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
		}
		return true;
	}

	final Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	private void redraw() {
		if (view != null) {
			view.invalidate();
		}
	}
}
