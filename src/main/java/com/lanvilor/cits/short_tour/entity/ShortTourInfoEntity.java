/*
 * Carries one short-tour product's details: the server's current time, the product's base record
 * and its list of daily prices. The price list starts empty and product_base_info starts null.
 * server_date is text that a caller can parse to compare with each DatePrice day.
 */
package com.lanvilor.cits.short_tour.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortTourInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String server_date = "";// 当前服务器时间

	private ShortTourBaseInfoEntity product_base_info;// 产品基础信息
	private ArrayList<DatePrice> day_prics = new ArrayList<DatePrice>();// 每日价格
	
	public String getServer_date() {
		return server_date;
	}
	public void setServer_date(String server_date) {
		this.server_date = server_date;
	}
	public ArrayList<DatePrice> getDay_prics() {
		return day_prics;
	}
	public void setDay_prics(ArrayList<DatePrice> day_prics) {
		this.day_prics = day_prics;
	}
	public ShortTourBaseInfoEntity getProduct_base_info() {
		return product_base_info;
	}
	public void setProduct_base_info(ShortTourBaseInfoEntity product_base_info) {
		this.product_base_info = product_base_info;
	}
	
	
}
