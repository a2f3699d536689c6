/*
 * Holds one coupon rule as a serializable bean of String fields. Every field starts as an empty
 * string rather than null and is read and written only through plain getters and setters, with no
 * checks or conversion. It travels inside HotelRoomEntity, so it is serialized whenever a room is
 * put into an Intent extra.
 */
package com.lanvilor.cits.hotel.entity;

import java.io.Serializable;

/**
 *	礼券实体
 */
public class CouponRuleEntity implements Serializable{
	/**
	 * Fixed version id, so that serialized copies passed in Intent extras deserialize against this
	 * class; changing fields changes what those copies carry.
	 */
	private static final long serialVersionUID = 1L;
	private String general_rule_id = "";//主键ID
	private String general_rule_name = "";//礼券规则名称
	private String rule_type = "";
	/**
	 * This is the text the room list sends to the reserve screen as "fan_rule" when a room gives
	 * more than zero points.
	 */
	private String rule_description = "";
	private String rule_status = "";
	private String activity_code = "";
	/**
	 * Amounts are stored as text, so any arithmetic on them needs parsing first, and an empty
	 * string cannot be parsed as a number.
	 */
	private String total_amount = "";//可使用总额度
	private String balance = "";//基本可用余额
	private String coupon_amount = "";//单张劵的面额 
	/**
	 * The type code is text, so callers compare it with strings such as "0", not with ints.
	 */
	private String coupon_on_type = "";//类型 ，0为酒店，1为机票，2为公共
	private String coupon_on_ticket_id = "";//指定航空公司/班次KEY
	private String coupon_on_hotel_id = "";//指定酒店/档次
	/**
	 * Start and end dates are plain strings; this class enforces no format and no order between
	 * them.
	 */
	private String coupon_on_start_date = "";//礼券生效期间-开始时间
	private String coupon_on_end_date = "";//礼券生效期间-结束时间
	/**
	 * The limit, like every other amount here, is only stored; nothing in this class compares it
	 * with coupon_amount.
	 */
	private String coupon_amount_limit = "";//低于此面额，优惠券不能抵消费用
	private String coupon_person_max = "";//每个ID最多使用数量
	private String coupon_person_amount = "";//每人可使用优惠金额
	private String create_date = "";//创建日期
	private String create_user_id = "";//创建用户ID
	private String upd_date = "";//最终修改日期
	private String upd_user_id = "";//最终修改用户ID
	/**
	 * None of the setters rejects null, so a setter can replace the empty-string default with
	 * null, and later reads then return null.
	 */
	public String getGeneral_rule_id() {
		return general_rule_id;
	}
	public void setGeneral_rule_id(String general_rule_id) {
		this.general_rule_id = general_rule_id;
	}
	public String getGeneral_rule_name() {
		return general_rule_name;
	}
	public void setGeneral_rule_name(String general_rule_name) {
		this.general_rule_name = general_rule_name;
	}
	public String getRule_type() {
		return rule_type;
	}
	public void setRule_type(String rule_type) {
		this.rule_type = rule_type;
	}
	public String getRule_description() {
		return rule_description;
	}
	public void setRule_description(String rule_description) {
		this.rule_description = rule_description;
	}
	public String getRule_status() {
		return rule_status;
	}
	public void setRule_status(String rule_status) {
		this.rule_status = rule_status;
	}
	public String getActivity_code() {
		return activity_code;
	}
	public void setActivity_code(String activity_code) {
		this.activity_code = activity_code;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}
	public String getCoupon_on_type() {
		return coupon_on_type;
	}
	public void setCoupon_on_type(String coupon_on_type) {
		this.coupon_on_type = coupon_on_type;
	}
	public String getCoupon_on_ticket_id() {
		return coupon_on_ticket_id;
	}
	public void setCoupon_on_ticket_id(String coupon_on_ticket_id) {
		this.coupon_on_ticket_id = coupon_on_ticket_id;
	}
	public String getCoupon_on_hotel_id() {
		return coupon_on_hotel_id;
	}
	public void setCoupon_on_hotel_id(String coupon_on_hotel_id) {
		this.coupon_on_hotel_id = coupon_on_hotel_id;
	}
	public String getCoupon_on_start_date() {
		return coupon_on_start_date;
	}
	public void setCoupon_on_start_date(String coupon_on_start_date) {
		this.coupon_on_start_date = coupon_on_start_date;
	}
	public String getCoupon_on_end_date() {
		return coupon_on_end_date;
	}
	public void setCoupon_on_end_date(String coupon_on_end_date) {
		this.coupon_on_end_date = coupon_on_end_date;
	}
	public String getCoupon_amount_limit() {
		return coupon_amount_limit;
	}
	public void setCoupon_amount_limit(String coupon_amount_limit) {
		this.coupon_amount_limit = coupon_amount_limit;
	}
	public String getCoupon_person_max() {
		return coupon_person_max;
	}
	public void setCoupon_person_max(String coupon_person_max) {
		this.coupon_person_max = coupon_person_max;
	}
	public String getCoupon_person_amount() {
		return coupon_person_amount;
	}
	public void setCoupon_person_amount(String coupon_person_amount) {
		this.coupon_person_amount = coupon_person_amount;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCreate_user_id() {
		return create_user_id;
	}
	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}
	public String getUpd_date() {
		return upd_date;
	}
	public void setUpd_date(String upd_date) {
		this.upd_date = upd_date;
	}
	public String getUpd_user_id() {
		return upd_user_id;
	}
	public void setUpd_user_id(String upd_user_id) {
		this.upd_user_id = upd_user_id;
	}
	
}
