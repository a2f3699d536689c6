package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's RouteParaOption: start and end of a route.
 */
public class RouteParaOption {

	/**
	 * The point is dropped here, while the SDK's builder keeps both ends for the route.
	 */
	public RouteParaOption startPoint(LatLng startPoint) {
		return this;
	}

	public RouteParaOption endPoint(LatLng endPoint) {
		return this;
	}
}
