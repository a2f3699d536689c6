package com.lanvilor.cits.order.entity;

/**
 * 现金券
 */
public class CashCouponEntity {

	private String coupon_id;	//现金券ID
	private String coupon_amount;	//金额
	private String coupon_desc;	//说明
	private String type;	//0通用 1门票 2酒店
	private String validity_start;	//有效期开始
	private String validity_end;	//有效期结束
	private boolean isChecked;	//是否选中

	public String getCoupon_id() {
		return coupon_id;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public String getCoupon_desc() {
		return coupon_desc;
	}
	public String getType() {
		return type;
	}
	public String getValidity_start() {
		return validity_start;
	}
	public String getValidity_end() {
		return validity_end;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
