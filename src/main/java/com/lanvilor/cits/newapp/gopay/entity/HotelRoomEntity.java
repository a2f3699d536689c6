/*
 * Plain mutable holder for one hotel line of an order: child product id, nights, rooms booked,
 * trip day and hotel name, each read and written through a plain getter and setter.
 */
package com.lanvilor.cits.newapp.gopay.entity;

public class HotelRoomEntity {
	
	/**
	 * No field has an initializer, so before a setter runs the two strings read as null and the
	 * three counts as 0.
	 */
	private String childProductId;//子产品Id
	private int nights;//住的晚数
	private int productCount;//订房间数
	private int tripDay;//第几天
	private String productName;//酒店名字
	public int getNights() {
		return nights;
	}
	public void setNights(int nights) {
		this.nights = nights;
	}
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
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getChildProductId() {
		return childProductId;
	}
	public void setChildProductId(String childProductId) {
		this.childProductId = childProductId;
	}

	
	
	
}
