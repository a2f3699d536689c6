package com.lanvilor.cits.order.entity;

/**
 * 现金券
 */
public class CashCouponEntity {
	private String coupon_id;//现金券id
	private String coupon_amount;//面额
	private String coupon_desc;//使用说明
	private String type;//类型 0通用 1门票 2酒店
	private String validity_start;//有效期开始
	private String validity_end;//有效期结束
	private boolean checked;//是否选中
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
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
