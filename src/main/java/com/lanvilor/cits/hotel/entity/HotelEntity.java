package com.lanvilor.cits.hotel.entity;

import java.io.Serializable;

/**
 * 酒店：列表、度假地推荐酒店和购物单中的一家酒店
 */
public class HotelEntity implements Serializable {
	private String distance;
	private String city_name;
	private String price;
	private String hotel_id;
	private String payment_mode;
	private String hotel_csname;
	private String hotel_cname;
	private String hotel_picture;
	private String scenic_spot_code;
	private String position_x;
	private String position_y;
	private String is_commision;
	private String isShoppingOrder;
	private String star_level;
	private String hotel_type;
	private int car_service;
	private String shopping_id;
	private String give_integral;
	// 购物单中是否选中
	private boolean checked;
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getHotel_id() {
		return hotel_id;
	}
	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}
	public String getPayment_mode() {
		return payment_mode;
	}
	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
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
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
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
	public String getStar_level() {
		return star_level;
	}
	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}
	public String getHotel_type() {
		return hotel_type;
	}
	public void setHotel_type(String hotel_type) {
		this.hotel_type = hotel_type;
	}
	public int getCar_service() {
		return car_service;
	}
	public void setCar_service(int car_service) {
		this.car_service = car_service;
	}
	public String getShopping_id() {
		return shopping_id;
	}
	public void setShopping_id(String shopping_id) {
		this.shopping_id = shopping_id;
	}
	public String getGive_integral() {
		return give_integral;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
