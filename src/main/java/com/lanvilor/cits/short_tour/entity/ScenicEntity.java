/*
 * Holds one scenic spot offered for sale: code, name, level, two pictures, points given, and
 * market and sales prices. Every value except level is a string that starts empty. level is an int
 * that starts at 0, which falls outside the noted 1 to 5 range and so shows no level was supplied.
 */
package com.lanvilor.cits.short_tour.entity;

import java.io.Serializable;

public class ScenicEntity implements Serializable {
	/**
	 * A fixed version id keeps serialized objects loadable across builds while the field layout
	 * stays compatible; change it only when old data should fail to load.
	 */
	private static final long serialVersionUID = 1L;
	
	private String product_pic = "";//产品图片(缩略图)
	private String product_l_pic = "";//产品图片(大图)
	private String scenic_spot_code = "";//景点ID
	private String scenic_spot_name = "";//景点名称
	private int level = 0;//景点级别（1-5级）
	private String give_integral = "";//赠送积分
	private String in_outside_flg = "";//在售
	/**
	 * Prices are kept as text, so parse them before comparing or summing, and expect the empty
	 * default when none was given.
	 */
	private String sales_price = "";//售价
	private String market_price = "";//市场价
	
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
	public String getScenic_spot_name() {
		return scenic_spot_name;
	}
	public void setScenic_spot_name(String scenic_spot_name) {
		this.scenic_spot_name = scenic_spot_name;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getGive_integral() {
		return give_integral;
	}
	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}
	public String getIn_outside_flg() {
		return in_outside_flg;
	}
	public void setIn_outside_flg(String in_outside_flg) {
		this.in_outside_flg = in_outside_flg;
	}
	public String getSales_price() {
		return sales_price;
	}
	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}
	public String getProduct_l_pic() {
		return product_l_pic;
	}
	public void setProduct_l_pic(String product_l_pic) {
		this.product_l_pic = product_l_pic;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	
	
}
