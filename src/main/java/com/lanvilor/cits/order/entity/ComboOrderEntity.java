package com.lanvilor.cits.order.entity;

/**
 * 套餐订单列表项
 */
public class ComboOrderEntity {

	private String order_no;	//订单号
	private String product_id;	//产品ID
	private String product_name;	//产品名称
	private String booking_date;	//出游日期
	private String receivable_amount;	//应付金额
	private String order_status;	//订单状态
	private String buy_count;	//购买份数
	private String total_paid_in_amount;	//实付金额

	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getBooking_date() {
		return booking_date;
	}
	public void setBooking_date(String booking_date) {
		this.booking_date = booking_date;
	}
	public String getReceivable_amount() {
		return receivable_amount;
	}
	public void setReceivable_amount(String receivable_amount) {
		this.receivable_amount = receivable_amount;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getBuy_count() {
		return buy_count;
	}
	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}
	public String getTotal_paid_in_amount() {
		return total_paid_in_amount;
	}
	public void setTotal_paid_in_amount(String total_paid_in_amount) {
		this.total_paid_in_amount = total_paid_in_amount;
	}
}
