/*
 * Serializable data holder for one nearby scenic spot as received from elsewhere in the app. It
 * carries the spot's code, name, level, picture, prices, points, distance and coordinates as
 * Strings, plus two int fields, each behind a plain getter/setter pair. Nothing is validated or
 * converted, so callers must parse numbers themselves and must expect null for any String that was
 * never set.
 */
package com.lanvilor.cits.yueyou.near.entity;

import java.io.Serializable;

//附近景点的封装类
public class NearSceneryEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable only while this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String scenic_spot_code;
	private String scenic_name;
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	public String getScenic_name() {
		return scenic_name;
	}
	public void setScenic_name(String scenic_name) {
		this.scenic_name = scenic_name;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getProduct_pic() {
		return product_pic;
	}
	public void setProduct_pic(String product_pic) {
		this.product_pic = product_pic;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getSales_price() {
		return sales_price;
	}
	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}
	public String getGive_integral() {
		return give_integral;
	}
	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * Fields declared here, below some accessors, are still ordinary instance fields; their
	 * position in the class has no effect.
	 */
	private String level;
	private String product_pic;
	private String market_price;		//市场价格
	private String sales_price;			//销售价格
	private String give_integral;
	/**
	 * Held as text with no unit in this class, so any numeric comparison or sorting needs parsing
	 * first.
	 */
	private String distance;
	/**
	 * Longitude and latitude are kept as Strings, not doubles, so an unset value is null rather
	 * than 0.0.
	 */
	private String longitude;
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	private String latitude;
	/**
	 * Unlike the String fields, these ints default to 0 when never set.
	 */
	private int car_service;
	private int scenic_draw;
	public int getCar_service() {
		return car_service;
	}
	public void setCar_service(int car_service) {
		this.car_service = car_service;
	}
	public int getScenic_draw() {
		return scenic_draw;
	}
	public void setScenic_draw(int scenic_draw) {
		this.scenic_draw = scenic_draw;
	}
}
