/*
 * Holds one latitude/longitude pair as plain mutable doubles; both read 0.0 until set, and no
 * range is checked.
 */
package com.lanvilor.cits.rentcar.bean;

/**
 * 当前定位的经纬度
 */
public class CurrentLocation {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
