/*
 * One scenic ticket line of an order: which child product, how many tickets and on which trip day.
 */
package com.lanvilor.cits.newapp.gopay.entity;

/**
 * 订单中的景点门票
 */
public class ScenicTicketEntity {

	private String childProductId;// 子产品Id
	/**
	 * Count and day are ints that read as 0 until set. The product id and name have setters only.
	 */
	private int productCount;// 门票张数
	private int tripDay;// 第几天
	private String productName;

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public int getTripDay() {
		return tripDay;
	}

	public void setTripDay(int tripDay) {
		this.tripDay = tripDay;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setChildProductId(String childProductId) {
		this.childProductId = childProductId;
	}
}
