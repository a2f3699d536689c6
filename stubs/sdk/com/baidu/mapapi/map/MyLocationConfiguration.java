package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own position is marked (its
 * icon, turned to the direction when enableDirection is set). NORMAL does not move the map.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	final boolean enableDirection;
	/**
	 * With a null customMarker the own position is not shown here; the SDK draws its default icon.
	 */
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
			BitmapDescriptor customMarker) {
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
