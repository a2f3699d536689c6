/*
 * Serializable holder for one scenic-spot search hit. The constructor fills only the name and
 * code, so the city name and the combined city and scenic name stay empty strings until their
 * setters are called.
 */
package com.lanvilor.cits.yueyou.entity;

import java.io.Serializable;

public class ScenicSearchResult implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null unless a
	 * setter stored something else.
	 */
	private String city_name = "";
	private String scenic_spot_name = "";
	private String scenic_spot_code = "";
	private String city_scenic_name = "";
	
	/**
	 * The name comes first and the code second; swapping the arguments would store the code as the
	 * name.
	 */
	public ScenicSearchResult(String name,String code){
		this.scenic_spot_code = code;
		this.scenic_spot_name = name;
	}
	
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getScenic_spot_name() {
		return scenic_spot_name;
	}
	public void setScenic_spot_name(String scenic_spot_name) {
		this.scenic_spot_name = scenic_spot_name;
	}
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	public String getCity_scenic_name() {
		return city_scenic_name;
	}
	public void setCity_scenic_name(String city_scenic_name) {
		this.city_scenic_name = city_scenic_name;
	}
	
	
}
