/*
 * Holds the full base record of one short-tour product: identity, type, names and texts, pictures,
 * prices, booking rules, validity window and several flags. Every field is a string that starts
 * empty, including numbers, dates and yes/no values, so callers parse and check them where they
 * are used. Each getter returns its field and each setter stores its argument unchanged, null
 * included. The record is Serializable and is held as product_base_info in ShortTourInfoEntity and
 * in DestinationEntity's one-day list.
 */
package com.lanvilor.cits.short_tour.entity;

import java.io.Serializable;

public class ShortTourBaseInfoEntity implements Serializable {
	/**
	 * The version id stays fixed when fields are added. Fields missing from an older stream then
	 * come back null, not "", because deserialization does not run the field initializers of a
	 * Serializable class.
	 */
	private static final long serialVersionUID = 1L;
	private String product_id = "";// 产品ID
	private String product_type = "";// 产品类型
	private String give_integral = "";// 赠送积分
	private String rally_info = "";// 电子票取票地点信息
	private String product_name = "";// 产品名称
	private String product_level = "";// 产品级别
	private String product_title_pics = "";// 产品缩略图图片
	private String product_info_pics = "";// 产品详情图片
	/**
	 * The selling price is text, so parse it before arithmetic; the empty default makes a number
	 * parse such as Double.parseDouble throw.
	 */
	private String product_selling_price = "";// 产品售价
	private String product_description = "";// 产品描述
	private String product_notice = "";// 产品注意事项
	private String product_trip = "";// 产品行程安排
	private String product_supplier = "";// 供应商
	private String product_characteristic = "";// 产品特色
	/**
	 * The number of days a product must be ordered in advance is stored as text, so parse it
	 * before adding it to a date; for example, "3" added to day 10 gives day 13.
	 */
	private String advance_days = "";// 提前订购天数
	private String payment_type = "";// 支付方式
	private String product_address = "";// 产品地址
	/**
	 * This end date and the start date below are plain text in whatever format the data carries.
	 * Compare them only after parsing both, because string order matches date order only for
	 * fixed-width formats such as yyyy-MM-dd.
	 */
	private String product_validity_end = "";// 产品有效期结束时间
	private String product_validity_start = "";// 产品有效期开始时间
	/**
	 * The lowest selling price is held apart from product_selling_price; both are text, and
	 * nothing here keeps one in line with the other.
	 */
	private String low_selling_price = "";// 最低售价
	private String language = "";// 语种
	/**
	 * The count is held as text, so the empty default is not the same as "0" when shown or parsed.
	 */
	private String team_buying_count ="";// 团购数
	/**
	 * This field and locality_type are yes/no flags held as text with no values defined in this
	 * class, so compare them against the codes the data uses and treat the empty default as unset.
	 */
	private String hotel_shuttle ="";// 是否酒店接送
	private String locality_type ="";// 是否本地特价
	
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getGive_integral() {
		return give_integral;
	}
	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}
	public String getRally_info() {
		return rally_info;
	}
	public void setRally_info(String rally_info) {
		this.rally_info = rally_info;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getProduct_level() {
		return product_level;
	}
	public void setProduct_level(String product_level) {
		this.product_level = product_level;
	}
	public String getProduct_title_pics() {
		return product_title_pics;
	}
	public void setProduct_title_pics(String product_title_pics) {
		this.product_title_pics = product_title_pics;
	}
	public String getProduct_info_pics() {
		return product_info_pics;
	}
	public void setProduct_info_pics(String product_info_pics) {
		this.product_info_pics = product_info_pics;
	}
	public String getProduct_selling_price() {
		return product_selling_price;
	}
	public void setProduct_selling_price(String product_selling_price) {
		this.product_selling_price = product_selling_price;
	}
	public String getProduct_description() {
		return product_description;
	}
	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}
	public String getProduct_notice() {
		return product_notice;
	}
	public void setProduct_notice(String product_notice) {
		this.product_notice = product_notice;
	}
	public String getProduct_trip() {
		return product_trip;
	}
	public void setProduct_trip(String product_trip) {
		this.product_trip = product_trip;
	}
	public String getProduct_supplier() {
		return product_supplier;
	}
	public void setProduct_supplier(String product_supplier) {
		this.product_supplier = product_supplier;
	}
	public String getProduct_characteristic() {
		return product_characteristic;
	}
	public void setProduct_characteristic(String product_characteristic) {
		this.product_characteristic = product_characteristic;
	}
	public String getAdvance_days() {
		return advance_days;
	}
	public void setAdvance_days(String advance_days) {
		this.advance_days = advance_days;
	}
	public String getPayment_type() {
		return payment_type;
	}
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	public String getProduct_address() {
		return product_address;
	}
	public void setProduct_address(String product_address) {
		this.product_address = product_address;
	}
	public String getProduct_validity_end() {
		return product_validity_end;
	}
	public void setProduct_validity_end(String product_validity_end) {
		this.product_validity_end = product_validity_end;
	}
	public String getProduct_validity_start() {
		return product_validity_start;
	}
	public void setProduct_validity_start(String product_validity_start) {
		this.product_validity_start = product_validity_start;
	}
	public String getLow_selling_price() {
		return low_selling_price;
	}
	public void setLow_selling_price(String low_selling_price) {
		this.low_selling_price = low_selling_price;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getTeam_buying_count() {
		return team_buying_count;
	}
	public void setTeam_buying_count(String team_buying_count) {
		this.team_buying_count = team_buying_count;
	}
	public String getHotel_shuttle() {
		return hotel_shuttle;
	}
	public void setHotel_shuttle(String hotel_shuttle) {
		this.hotel_shuttle = hotel_shuttle;
	}
	public String getLocality_type() {
		return locality_type;
	}
	public void setLocality_type(String locality_type) {
		this.locality_type = locality_type;
	}
}
