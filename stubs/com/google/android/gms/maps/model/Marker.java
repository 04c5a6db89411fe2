/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps, not served by any
 * registry): a marker the map stand-in keeps, with its title and snippet, which its info window
 * shows.
 */
package com.google.android.gms.maps.model;

public class Marker {

	/** What the map that holds the marker does when its info window is to be shown. */
	public interface InfoWindowHost {
		void showInfoWindow(Marker marker);
	}

	private final InfoWindowHost host;
	private final LatLng position;
	private String title;
	private String snippet;

	/** Made by the map stand-in's GoogleMap.addMarker. */
	public Marker(MarkerOptions options, InfoWindowHost host) {
		this.position = options.getPosition();
		this.host = host;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}
}
