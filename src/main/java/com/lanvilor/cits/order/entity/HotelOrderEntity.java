package com.lanvilor.cits.order.entity;

/**
 * 酒店订单列表项
 */
public class HotelOrderEntity {

	private String orders_no;	//订单号
	private String order_name;	//酒店名 产品名
	private String start_date;	//入住日期
	private String end_date;	//离店日期
	private String total_amount;	//总价
	private String order_status;	//订单状态
	private String payment_type;	//0预付 1现付

	public String getOrders_no() {
		return orders_no;
	}
	public String getOrder_name() {
		return order_name;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getPayment_type() {
		return payment_type;
	}
}
