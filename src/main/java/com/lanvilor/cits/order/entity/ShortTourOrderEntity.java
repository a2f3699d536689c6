/*
 * Holds one short-tour order as text fields, a product object and a list of SubOrderInfoVo lines,
 * all read and written only through getters and setters. Every string field starts as an empty
 * string, so a getter returns null only after a setter was given null. Amounts and dates stay as
 * text and are never parsed or checked here. Nothing ties the total paid to its cash and integral
 * parts.
 */
package com.lanvilor.cits.order.entity;

import com.lanvilor.cits.short_tour.entity.ShortTourBaseInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ShortTourOrderEntity {
	
	/**订单基本信息  begin **/
	
	//订单编号
	private String order_no = "";
	//订单状态
	private String order_status = "";
	//入住日期
	private String booking_date = "";
	//订单日期
	private String order_date = "";
	//支付总额
	private String total_paid_in_amount = "";
	//现金支付
	private String paid_in_cash="";
	//积分支付
	private String paid_in_integral="";
	
	/**
	 * Payment type as given; no set of allowed values is enforced here.
	 */
	private String payment_type = "";
	
	/**
	 * The contact name, phone and email start empty and are stored without any format check.
	 */
	private String contacts_username = "";
	
	private String contacts_phone = "";
	
	private String contacts_email = "";
	
	/**
	 * Name, certificate type and certificate number of the person using the order, stored as
	 * given.
	 */
	private String use_user_name = "";
	
	private String use_user_certificate_type = "";
	
	private String use_user_certificate_no = "";
	
	/**
	 * Transfer address text, empty until set.
	 */
	private String transfer_address = "";
	
	
	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getBooking_date() {
		return booking_date;
	}

	public void setBooking_date(String booking_date) {
		this.booking_date = booking_date;
	}

	public String getTotal_paid_in_amount() {
		return total_paid_in_amount;
	}

	public void setTotal_paid_in_amount(String total_paid_in_amount) {
		this.total_paid_in_amount = total_paid_in_amount;
	}

	
/**订单基本信息  end **/
	
	/**订单支付方式  begin **/
	public String getPaid_in_cash() {
		return paid_in_cash;
	}

	public void setPaid_in_cash(String paid_in_cash) {
		this.paid_in_cash = paid_in_cash;
	}

	public String getPaid_in_integral() {
		return paid_in_integral;
	}

	public void setPaid_in_integral(String paid_in_integral) {
		this.paid_in_integral = paid_in_integral;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	/**订单支付方式  end **/
	
	/**短途产品基本信息  begin **/
	private ShortTourBaseInfoEntity product_info;

	/**
	 * Returns null until setProduct_info is called, because, unlike the string fields, this field
	 * has no initializer.
	 */
	public ShortTourBaseInfoEntity getProduct_info() {
		return product_info;
	}

	public void setProduct_info(ShortTourBaseInfoEntity product_info) {
		this.product_info = product_info;
	}

	/**短途产品基本信息  end **/
	
	/**订单产品信息 begin **/
	private List<SubOrderInfoVo> subOrderInfoVo_List = new ArrayList<SubOrderInfoVo>();

	/**
	 * Returns the live list, not a copy, so adding to it changes this order. It starts as an empty
	 * ArrayList, so callers can add lines without a null check.
	 */
	public List<SubOrderInfoVo> getSubOrderInfoVo_List() {
		return subOrderInfoVo_List;
	}

	/**
	 * Replaces the list reference; after a null argument the getter returns null.
	 */
	public void setSubOrderInfoVo_List(List<SubOrderInfoVo> subOrderInfoVo_List) {
		this.subOrderInfoVo_List = subOrderInfoVo_List;
	}

	/**订单产品信息 end **/

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getContacts_username() {
		return contacts_username;
	}

	public void setContacts_username(String contacts_username) {
		this.contacts_username = contacts_username;
	}

	public String getContacts_phone() {
		return contacts_phone;
	}

	public void setContacts_phone(String contacts_phone) {
		this.contacts_phone = contacts_phone;
	}

	public String getContacts_email() {
		return contacts_email;
	}

	public void setContacts_email(String contacts_email) {
		this.contacts_email = contacts_email;
	}

	public String getUse_user_name() {
		return use_user_name;
	}

	public void setUse_user_name(String use_user_name) {
		this.use_user_name = use_user_name;
	}

	public String getUse_user_certificate_type() {
		return use_user_certificate_type;
	}

	public void setUse_user_certificate_type(String use_user_certificate_type) {
		this.use_user_certificate_type = use_user_certificate_type;
	}

	public String getUse_user_certificate_no() {
		return use_user_certificate_no;
	}

	public void setUse_user_certificate_no(String use_user_certificate_no) {
		this.use_user_certificate_no = use_user_certificate_no;
	}

	public String getTransfer_address() {
		return transfer_address;
	}

	public void setTransfer_address(String transfer_address) {
		this.transfer_address = transfer_address;
	}
	
	
}
