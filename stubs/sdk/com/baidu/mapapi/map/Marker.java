package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: a marker the map shows as an image view at its
 * position; tapping it calls the map's OnMarkerClickListener.
 */
public class Marker {

	private LatLng position;
	final View view;

	Marker(LatLng position, View view) {
		this.position = position;
		this.view = view;
	}

	public LatLng getPosition() {
		return position;
	}
}
