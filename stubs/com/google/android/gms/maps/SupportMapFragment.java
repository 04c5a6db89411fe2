/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps, not served by any
 * registry): a support-v4 Fragment, inflatable from a layout, whose view is the plain
 * MapRendererView of its GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapRendererView view = new MapRendererView(inflater.getContext(), map);
		map.view = view;
		return view;
	}

	@Override
	public void onDestroyView() {
		map.view = null;
		super.onDestroyView();
	}

	public final GoogleMap getMap() {
		return map;
	}
}
