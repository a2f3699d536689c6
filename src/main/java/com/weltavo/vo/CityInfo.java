/*
 * A city name with its count, both kept as read-only strings.
 */
package com.weltavo.vo;

/**
 * 城市及其产品数
 */
public class CityInfo {

	private String cityName;
	private String count;

	public String getCityName() {
		return cityName;
	}

	public String getCount() {
		return count;
	}
}
