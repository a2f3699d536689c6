/*
 * Serializable bean for one bookable room: its ids and names, remark, picture, prices, points and
 * full flag, a nightly price list and one coupon rule. The room list reads it to fill each row,
 * and on a tap it sends the whole object to the reserve screen as the "hotelRoom" extra. The
 * nested price list and coupon rule are serialized with it.
 */
package com.lanvilor.cits.hotel.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 	房型实体
 */
public class HotelRoomEntity implements Serializable{
	/**
	 * Fixed version id for copies passed as Intent extras.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * room_id and customer_type have no initial value and stay null until set.
	 */
	private String room_id;//房间id
	private String customer_type;//客户类型
	private String room_type_id = "";// 房型id 
	private String room_type_name = "";//房型名称
	/**
	 * Only "1" makes the room list treat the room as full; any other value, including the empty
	 * default, shows it as bookable.
	 */
	private String isFull = "";//是否满房 0否 1是
	private String room_name = "";// 房名称
	private String rate_plan_id="";//政策id
	private String rate_plan_name="";//产品名称
	private String room_remark = "";// 房介绍
	private String pic = "";// 房图片
	/**
	 * Prices are ints, so no fractional amounts. average_price defaults to 0, which makes the room
	 * list hide the price and booking areas.
	 */
	private int total_price ;//总金额
	private int average_price;// 平均价格
	/**
	 * A value of 0, the default, hides the points label and keeps "fan_rule" out of the booking
	 * Intent.
	 */
	private int give_integral;//返积分
	private String commision = "";// 佣金
	private List<RoomPriceEntity> nightly_price_data;	//每天价格
	private CouponRuleEntity couponRule_list;//礼券
	
	{
		// The initializer also creates an empty price list and an empty coupon rule. A fresh room
		// therefore has neither set to null, so getCouponRule_list().getRule_description() does
		// not fail unless a setter puts null in.
		room_type_id ="";
		room_name = "";
		rate_plan_id="";
		room_remark = "";
		pic = "";
		commision = "";
		nightly_price_data= new ArrayList<RoomPriceEntity>();
		couponRule_list= new CouponRuleEntity();
	}
	public int getGive_integral() {
		return give_integral;
	}
	public void setGive_integral(int give_integral) {
		this.give_integral = give_integral;
	}
	public String getRoom_id() {
		return room_id;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public String getCustomer_type() {
		return customer_type;
	}
	public void setCustomer_type(String customer_type) {
		this.customer_type = customer_type;
	}
	public String getRoom_type_id() {
		return room_type_id;
	}
	public void setRoom_type_id(String room_type_id) {
		this.room_type_id = room_type_id;
	}
	public String getRoom_name() {
		return room_name;
	}
	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}
	public String getRate_plan_id() {
		return rate_plan_id;
	}
	public void setRate_plan_id(String rate_plan_id) {
		this.rate_plan_id = rate_plan_id;
	}
	public String getRoom_remark() {
		return room_remark;
	}
	public void setRoom_remark(String room_remark) {
		this.room_remark = room_remark;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public int getTotal_price() {
		return total_price;
	}
	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}
	public int getAverage_price() {
		return average_price;
	}
	public void setAverage_price(int average_price) {
		this.average_price = average_price;
	}
	public String getCommision() {
		return commision;
	}
	public void setCommision(String commision) {
		this.commision = commision;
	}
	public String getRoom_type_name() {
		return room_type_name;
	}
	public void setRoom_type_name(String room_type_name) {
		this.room_type_name = room_type_name;
	}
	public String getRate_plan_name() {
		return rate_plan_name;
	}
	public void setRate_plan_name(String rate_plan_name) {
		this.rate_plan_name = rate_plan_name;
	}
	public List<RoomPriceEntity> getNightly_price_data() {
		return nightly_price_data;
	}
	public void setNightly_price_data(List<RoomPriceEntity> nightly_price_data) {
		this.nightly_price_data = nightly_price_data;
	}
	public CouponRuleEntity getCouponRule_list() {
		return couponRule_list;
	}
	public void setCouponRule_list(CouponRuleEntity couponRule_list) {
		this.couponRule_list = couponRule_list;
	}
	public String getIsFull() {
		return isFull;
	}
	public void setIsFull(String isFull) {
		this.isFull = isFull;
	}
}
