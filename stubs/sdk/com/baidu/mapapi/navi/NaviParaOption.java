package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's NaviParaOption: start and end of a navigation.
 */
public class NaviParaOption {

	LatLng startPoint;
	LatLng endPoint;
	String startName;
	String endName;

	public NaviParaOption startPoint(LatLng startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public NaviParaOption endPoint(LatLng endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public NaviParaOption startName(String startName) {
		this.startName = startName;
		return this;
	}

	public NaviParaOption endName(String endName) {
		this.endName = endName;
		return this;
	}
}
