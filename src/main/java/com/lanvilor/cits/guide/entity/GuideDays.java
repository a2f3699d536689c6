/*
 * One day of a trip: a day label, a city name that defaults to "", and the ordered GuideIntro
 * entries for that day.
 */
package com.lanvilor.cits.guide.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideDays {
	
	private String trip_day;
	private String trip_city_name = "";
	/**
	 * Gson fills this field from the JSON key "data", so the field can be renamed freely but the
	 * annotation value cannot.
	 */
	@SerializedName("data")
	private List<GuideIntro> GuideIntro;
	public List<GuideIntro> getGuideIntro() {
		return GuideIntro;
	}
	public void setGuideIntro(List<GuideIntro> guideIntro) {
		this.GuideIntro = guideIntro;
	}
	public String getTrip_day() {
		return trip_day;
	}
	public void setTrip_day(String trip_day) {
		this.trip_day = trip_day;
	}
	public String getTrip_city_name() {
		return trip_city_name;
	}
	public void setTrip_city_name(String trip_city_name) {
		this.trip_city_name = trip_city_name;
	}
	
}
