/*
 * Serializable value object for one product item, holding its id, name, level, picture, prices,
 * points, distance and theme code. Every field is a String behind a getter/setter pair, with no
 * validation or conversion.
 */
package com.lanvilor.cits.yueyou.near.entity;

import java.io.Serializable;

//线路闪购的产品
public class ProductEntity implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay compatible only while this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String product_id;
	private String product_name;
	private String level;
	private String product_pic;
	/**
	 * Prices are stored as text, so arithmetic on them needs parsing, and each is null until its
	 * setter runs.
	 */
	private String market_price;
	private String sales_price;
	private String give_integral;
	private String distance;
	/**
	 * Plain String with no checked set of allowed values in this class.
	 */
	private String theme_code;
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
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
	public String getTheme_code() {
		return theme_code;
	}
	public void setTheme_code(String theme_code) {
		this.theme_code = theme_code;
	}
	
	
}
