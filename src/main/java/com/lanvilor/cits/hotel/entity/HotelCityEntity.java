/*
 * Holds one city's name and spelling for a city list.
 */
package com.lanvilor.cits.hotel.entity;

public class HotelCityEntity {
	private String first_spell;//城市首字母
	private String city_name;//城市名称
	private String city_first_spell;//城市名称的拼音
	/**
	 * Derives the letter from city_first_spell, not from the first_spell field: "beijing" gives
	 * "b". An empty spelling throws StringIndexOutOfBoundsException and a null one throws
	 * NullPointerException.
	 */
	public String getFirst_spell() {
		//根据城市名称的拼音截取首字母
		return city_first_spell.substring(0,1);
	}
	public void setFirst_spell(String first_spell) {
		this.first_spell = first_spell;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getCity_first_spell() {
		return city_first_spell;
	}
	public void setCity_first_spell(String city_first_spell) {
		this.city_first_spell = city_first_spell;
	}
}
