/*
 * Collects the parameters of an order submission. The product and the member are nested objects
 * that each wrap a single id; after them come the coupon, contact details, quantity, travel dates
 * and visitor list. Values go in only through setters and nothing here reads them back. buyCount
 * and both dates are kept as strings.
 */
package com.lanvilor.cits.newapp.gopay.entity;

import java.util.List;

/**
 * 提交订单请求参数
 */
public class OrderToAddEntity {
	private ProductId productBase;
	private Member member;
	private String couponId;// 优惠券ID
	private String contactsName;// 联系人
	private String contactsPhone;
	private String buyCount;// 购买份数
	private String travelStartDate;
	private String travelEndDate;
	/**
	 * Only the list reference is stored, so later changes to the caller's list also show up here.
	 */
	private List<TouristEntity> orderVisitors;// 出游人

	public void setProductBase(ProductId productBase) {
		this.productBase = productBase;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}

	public void setBuyCount(String buyCount) {
		this.buyCount = buyCount;
	}

	public void setTravelStartDate(String travelStartDate) {
		this.travelStartDate = travelStartDate;
	}

	public void setTravelEndDate(String travelEndDate) {
		this.travelEndDate = travelEndDate;
	}

	public void setOrderVisitors(List<TouristEntity> orderVisitors) {
		this.orderVisitors = orderVisitors;
	}
}
