/*
 * Carries one scenic-spot search result as plain fields, each with a getter and a setter. Text
 * values stay null until set and the three counters start at 0. No setter validates or converts
 * anything, so whatever the producer supplies is returned unchanged.
 */
package com.lanvilor.cits.scenic.bean;

/**
 * 度假地搜索结果
 */
public class SearchScenicEntity {
	private String scenic_name;
	/**
	 * The level is stored as a String, not a number. Readers that rank or compare spots by level
	 * must parse it themselves, and must allow for null.
	 */
	private String level;
	private String address;
	private String car_service;
	private String scenic_draw;
	/**
	 * This is also a String, although it holds a quantity. Treat a null or non-numeric value as
	 * absent before doing any arithmetic with it.
	 */
	private String give_integral;
	private String city_name;
	private String sub_product_name;
	private String type;
	private String product_pic;
	private String scenic_spot_code;
	private String batchNo;
	/**
	 * The three counts are primitive ints, so a value that was never set reads as 0, exactly like
	 * a real zero.
	 */
	private int browse_count;
	private int comment_count;
	private int sale_count;
	/**
	 * Every accessor is a bare read or write with no copying and no defaulting.
	 */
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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCar_service() {
		return car_service;
	}
	public void setCar_service(String car_service) {
		this.car_service = car_service;
	}
	public String getScenic_draw() {
		return scenic_draw;
	}
	public void setScenic_draw(String scenic_draw) {
		this.scenic_draw = scenic_draw;
	}
	public String getGive_integral() {
		return give_integral;
	}
	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getSub_product_name() {
		return sub_product_name;
	}
	public void setSub_product_name(String sub_product_name) {
		this.sub_product_name = sub_product_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getProduct_pic() {
		return product_pic;
	}
	public void setProduct_pic(String product_pic) {
		this.product_pic = product_pic;
	}
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	public String getBatchNo() {
		return batchNo;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	public int getBrowse_count() {
		return browse_count;
	}
	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public int getSale_count() {
		return sale_count;
	}
	public void setSale_count(int sale_count) {
		this.sale_count = sale_count;
	}
}
