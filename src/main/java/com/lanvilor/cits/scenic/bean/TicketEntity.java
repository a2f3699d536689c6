/*
 * Serializable ticket record holding product, price, validity, booking and shopping-list data as
 * strings, plus one checked flag. TicketListAdapter reads its name, prices, ids and
 * isShoppingOrder to build a row, and it sends the whole object as an intent extra, so every field
 * must stay serializable. The accessors only get and set, with no parsing or checks.
 */
package com.lanvilor.cits.scenic.bean;

import java.io.Serializable;

public  class TicketEntity implements Serializable{
	/**
	 * Dates, counts and prices here are all kept as strings, so any arithmetic or comparison needs
	 * parsing by the caller.
	 */
	private String advance_booking_days;
	private String effect_end_date;
	private String booking_requirement;
	private String marketable_qty;
	private String enter_mode;
	/**
	 * TicketListAdapter posts product_id, sub_product_id, product_type and scenic_spot_code when a
	 * ticket is added to the shopping list.
	 */
	private String product_id;
	private String give_integral;
	private String effect_start_date;
	private String product_type;

	private String sub_product_name;
	private String backTo_rule;
	/**
	 * Shown as is by TicketListAdapter, while market_price is shown with a yuan sign in front.
	 */
	private String sales_price;
	/**
	 * A null value here is sent as an empty string in the shopping-list request.
	 */
	private String sub_product_id;
	private String market_price;
	private String kindly_reminder;
	private String real_name_type;
	private String productCost;
	private String ResourceAddInfoList;
	private String product_info;
	private String business_hours;
	private String preference_policy;

	private String payment_type;// 支付类型
	private String isShoppingOrder;// 是否是购物车订单
	private String scenic_spot_code;
	/**
	 * The only non-string field; it starts false and changes only through setChecked.
	 */
	private boolean isChecked = false;

	private String shopping_id;// 购物单id
	private String useDate;
	/**
	 * qty and quantity are separate fields with separate accessors, and setting one leaves the
	 * other untouched.
	 */
	private String qty;
	private String quantity;
	private String product_name;
	private String in_outside_flg;

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getUseDate() {
		return useDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getShopping_id() {
		return shopping_id;
	}

	public void setShopping_id(String shopping_id) {
		this.shopping_id = shopping_id;
	}

	/**
	 * Named isChecked rather than getChecked, following the bean convention for boolean getters.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getScenic_spot_code() {
		return scenic_spot_code;
	}

	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}

	/**
	 * Returns the raw flag string, possibly null. TicketListAdapter calls equals on the literal
	 * "1", so null counts like any other non-"1" value and the row shows the normal add icon.
	 */
	public String getIsShoppingOrder() {
		return isShoppingOrder;
	}

	public void setIsShoppingOrder(String isShoppingOrder) {
		this.isShoppingOrder = isShoppingOrder;
	}

	public String getAdvance_booking_days() {
		return advance_booking_days;
	}

	public void setAdvance_booking_days(String advance_booking_days) {
		this.advance_booking_days = advance_booking_days;
	}

	public String getEffect_end_date() {
		return effect_end_date;
	}

	public void setEffect_end_date(String effect_end_date) {
		this.effect_end_date = effect_end_date;
	}

	public String getBooking_requirement() {
		return booking_requirement;
	}

	public void setBooking_requirement(String booking_requirement) {
		this.booking_requirement = booking_requirement;
	}

	public String getMarketable_qty() {
		return marketable_qty;
	}

	public void setMarketable_qty(String marketable_qty) {
		this.marketable_qty = marketable_qty;
	}

	public String getEnter_mode() {
		return enter_mode;
	}

	public void setEnter_mode(String enter_mode) {
		this.enter_mode = enter_mode;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getGive_integral() {
		return give_integral;
	}

	public void setGive_integral(String give_integral) {
		this.give_integral = give_integral;
	}

	public String getEffect_start_date() {
		return effect_start_date;
	}

	public void setEffect_start_date(String effect_start_date) {
		this.effect_start_date = effect_start_date;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	/**
	 * Returned as stored; TicketListAdapter puts it in a TextView capped at two lines.
	 */
	public String getSub_product_name() {
		return sub_product_name;
	}

	public void setSub_product_name(String sub_product_name) {
		this.sub_product_name = sub_product_name;
	}

	public String getBackTo_rule() {
		return backTo_rule;
	}

	public void setBackTo_rule(String backTo_rule) {
		this.backTo_rule = backTo_rule;
	}

	public String getSales_price() {
		return sales_price;
	}

	public void setSales_price(String sales_price) {
		this.sales_price = sales_price;
	}

	public String getSub_product_id() {
		return sub_product_id;
	}

	public void setSub_product_id(String sub_product_id) {
		this.sub_product_id = sub_product_id;
	}

	/**
	 * Returned raw; the adapter that displays it adds any currency sign.
	 */
	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getKindly_reminder() {
		return kindly_reminder;
	}

	public void setKindly_reminder(String kindly_reminder) {
		this.kindly_reminder = kindly_reminder;
	}

	public String getReal_name_type() {
		return real_name_type;
	}

	public void setReal_name_type(String real_name_type) {
		this.real_name_type = real_name_type;
	}

	public String getProductCost() {
		return productCost;
	}

	public void setProductCost(String productCost) {
		this.productCost = productCost;
	}

	public String getResourceAddInfoList() {
		return ResourceAddInfoList;
	}

	/**
	 * The field name is capitalised, so the assignment needs no this; the parameter differs only
	 * in the case of its first letter.
	 */
	public void setResourceAddInfoList(String resourceAddInfoList) {
		ResourceAddInfoList = resourceAddInfoList;
	}

	public String getProduct_info() {
		return product_info;
	}

	public void setProduct_info(String product_info) {
		this.product_info = product_info;
	}

	public String getBusiness_hours() {
		return business_hours;
	}

	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}

	public String getPreference_policy() {
		return preference_policy;
	}

	public void setPreference_policy(String preference_policy) {
		this.preference_policy = preference_policy;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getIn_outside_flg() {
		return in_outside_flg;
	}

	public void setIn_outside_flg(String in_outside_flg) {
		this.in_outside_flg = in_outside_flg;
	}

	/**
	 * Builds one bracketed line of name=value pairs. It lists most fields but leaves out qty and
	 * in_outside_flg, so a new field appears here only if added by hand.
	 */
	@Override
	public String toString() {
		return "TicketEntity [advance_booking_days=" + advance_booking_days
				+ ", effect_end_date=" + effect_end_date
				+ ", booking_requirement=" + booking_requirement
				+ ", marketable_qty=" + marketable_qty + ", enter_mode="
				+ enter_mode + ", product_id=" + product_id
				+ ", give_integral=" + give_integral + ", effect_start_date="
				+ effect_start_date + ", product_type=" + product_type
				+ ", sub_product_name=" + sub_product_name + ", backTo_rule="
				+ backTo_rule + ", sales_price=" + sales_price
				+ ", sub_product_id=" + sub_product_id + ", market_price="
				+ market_price + ", kindly_reminder=" + kindly_reminder
				+ ", real_name_type=" + real_name_type + ", productCost="
				+ productCost + ", ResourceAddInfoList=" + ResourceAddInfoList
				+ ", product_info=" + product_info + ", business_hours="
				+ business_hours + ", preference_policy=" + preference_policy
				+ ", payment_type=" + payment_type + ", isShoppingOrder="
				+ isShoppingOrder + ", scenic_spot_code=" + scenic_spot_code
				+ ", isChecked=" + isChecked + ", shopping_id=" + shopping_id
				+ ", useDate=" + useDate + ", quantity=" + quantity
				+ ", product_name=" + product_name + "]";
	}

}
