package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient hands it to its
 * listeners (bd09ll coordinates, accuracy radius in metres, city, district and address).
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private String city;
	private String district;
	private String addrStr;

	BDLocation(double latitude, double longitude, float radius, String city, String district,
			String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** 城市，只在 setIsNeedAddress(true) 时有 */
	public String getCity() {
		return city;
	}

	/** 区县，只在 setIsNeedAddress(true) 时有 */
	public String getDistrict() {
		return district;
	}

	/** 地址，只在 setIsNeedAddress(true) 时有 */
	public String getAddrStr() {
		return addrStr;
	}
}
