package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu map SDK's MKOLUpdateElement: a city's offline package and how much of
 * it has downloaded (percent).
 */
public class MKOLUpdateElement {

	public String cityName;
	public int ratio;
}
