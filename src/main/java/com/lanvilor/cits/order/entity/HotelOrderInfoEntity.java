package com.lanvilor.cits.order.entity;

import com.lanvilor.cits.hotel.entity.RoomPriceEntity;

import java.util.List;

/**
 * 酒店订单详情
 */
public class HotelOrderInfoEntity {
	private String orders_no;//订单号
	private String order_name;//订单名称（房间名称）
	private String order_status;//订单状态 0申请中 1待确认 2已确认 3已取消 4已入住 5未提交 6待取消
	private String hotel_name;//酒店名称
	private String hotel_picture;//酒店图片
	private String start_date;//入住日期
	private String end_date;//离店日期
	private String hotel_facilities;//酒店设施
	private String order_remark;//备注
	private String customer_names;//入住人
	private String contact_mobile;//联系电话
	private String commision;//优惠金额
	private String total_amount;//订单金额
	private String room_num;//房间数
	private String payment_type;//支付方式 0在线支付 1到店付
	private List<RoomPriceEntity> nightly_price_data;//每晚价格
	public String getOrders_no() {
		return orders_no;
	}
	public String getOrder_name() {
		return order_name;
	}
	public String getOrder_status() {
		return order_status;
	}
	public String getHotel_name() {
		return hotel_name;
	}
	public String getHotel_picture() {
		return hotel_picture;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getHotel_facilities() {
		return hotel_facilities;
	}
	public String getOrder_remark() {
		return order_remark;
	}
	public String getCustomer_names() {
		return customer_names;
	}
	public String getContact_mobile() {
		return contact_mobile;
	}
	public String getCommision() {
		return commision;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public String getRoom_num() {
		return room_num;
	}
	public String getPayment_type() {
		return payment_type;
	}
	public List<RoomPriceEntity> getNightly_price_data() {
		return nightly_price_data;
	}
}
