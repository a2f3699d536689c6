/*
 * Serializable data holder for one hotel as shown in the hotel list, in the hotels near a scenic
 * spot and in the shopping order; it only stores and returns values. Most server values are kept
 * as strings, including coordinates, distance and price, so any arithmetic needs parsing first.
 * give_integral has a getter but no setter, so code that builds instances by hand cannot set it.
 * checked is local selection state for the shopping order list and starts false.
 */
package com.lanvilor.cits.hotel.entity;

import java.io.Serializable;

/**
 * 酒店列表实体（酒店列表、景点周边酒店、购物单中的酒店）
 */
public class HotelEntity implements Serializable {
	/**
	 * An explicit version id keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String hotel_id;//酒店id
	private String hotel_csname;//酒店中文名称
	private String hotel_cname;//酒店英文名称
	private String hotel_picture;//酒店图片
	private String hotel_type;//酒店档次
	private String star_level;//星级
	private String distance;//距景点距离（米）
	private String price;//最低价
	private int give_integral;//返现
	/**
	 * Stored as a string, so compare it with "0" or "1" and not with an int.
	 */
	private String payment_mode;//付款方式 在线支付:0，到店付:1
	private String city_name;//所在城市
	private String position_x;//经度
	private String position_y;//纬度
	private String is_commision;//是否有佣金
	private String isShoppingOrder;//是否已加入购物单
	/**
	 * An int flag, unlike is_commision and isShoppingOrder, which are strings.
	 */
	private int car_service;//是否有接送服务
	private String scenic_spot_code;//所属景点编号
	private String shopping_id;//购物单id
	/**
	 * A plain boolean that defaults to false until setChecked is called.
	 */
	private boolean checked;//购物单中是否选中
	public String getHotel_id() {
		return hotel_id;
	}
	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}
	public String getHotel_csname() {
		return hotel_csname;
	}
	public void setHotel_csname(String hotel_csname) {
		this.hotel_csname = hotel_csname;
	}
	public String getHotel_cname() {
		return hotel_cname;
	}
	public void setHotel_cname(String hotel_cname) {
		this.hotel_cname = hotel_cname;
	}
	public String getHotel_picture() {
		return hotel_picture;
	}
	public void setHotel_picture(String hotel_picture) {
		this.hotel_picture = hotel_picture;
	}
	public String getHotel_type() {
		return hotel_type;
	}
	public void setHotel_type(String hotel_type) {
		this.hotel_type = hotel_type;
	}
	public String getStar_level() {
		return star_level;
	}
	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getGive_integral() {
		return give_integral;
	}
	public String getPayment_mode() {
		return payment_mode;
	}
	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getPosition_x() {
		return position_x;
	}
	public void setPosition_x(String position_x) {
		this.position_x = position_x;
	}
	public String getPosition_y() {
		return position_y;
	}
	public void setPosition_y(String position_y) {
		this.position_y = position_y;
	}
	public String getIs_commision() {
		return is_commision;
	}
	public void setIs_commision(String is_commision) {
		this.is_commision = is_commision;
	}
	public String getIsShoppingOrder() {
		return isShoppingOrder;
	}
	public void setIsShoppingOrder(String isShoppingOrder) {
		this.isShoppingOrder = isShoppingOrder;
	}
	public int getCar_service() {
		return car_service;
	}
	public void setCar_service(int car_service) {
		this.car_service = car_service;
	}
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	public String getShopping_id() {
		return shopping_id;
	}
	public void setShopping_id(String shopping_id) {
		this.shopping_id = shopping_id;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
