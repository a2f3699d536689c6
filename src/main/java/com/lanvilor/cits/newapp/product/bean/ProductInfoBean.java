/*
 * Carries the descriptive data of one product as plain strings: names, pictures, price and coupon
 * amounts, coordinates, address, trip length, booking and cost notes, group size and type. Every
 * field defaults to "" and has a plain getter and setter with no checks, so values leave exactly
 * as they were stored. Numeric values are kept as text, so converting them is left to whoever
 * reads them. The class is Serializable with serialVersionUID 1.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.io.Serializable;

public class ProductInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String productId = ""; // productId(拼团产品ID),

	private String productName = ""; // productName(产品名称),

	private String productSubName = ""; // productSubName(产品副标题)

	/**
	 * introPic and listPic are separate picture strings; nothing here derives one from the other.
	 */
	private String introPic = "";

	/**
	 * The lowest price as text; until it is set it is "", which Double.parseDouble rejects, so
	 * readers must handle the empty case.
	 */
	private String lowPrice = "";

	/**
	 * Both coordinates are strings and default to "", so a reader must parse both and handle the
	 * empty case before using them as a position.
	 */
	private String longitude = ""; // longitude(经度)

	private String latitude = ""; // latitude(纬度)

	private String costAllocation = "";

	private String bookingRequirement = "";

	private String backToRule = "";

	private String kindlyReminder = "";

	private String productAddress = "";

	private String tripFeature = "";

	/**
	 * Day and night counts are stored separately as text; nothing here checks that they agree.
	 */
	private String tripDays = "";

	private String tripNights = "";

	private String listPic = "";

	/**
	 * Whatever group size was last set, with no range check.
	 */
	private String peopleCount = "";// peopleCount(当前拼团人数),

	private String packetType = "";

	/**
	 * Kept as text like lowPrice; nothing here subtracts it from the price.
	 */
	private String  couponAmount = "";//同店卷抵用金额


	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductSubName() {
		return productSubName;
	}

	public void setProductSubName(String productSubName) {
		this.productSubName = productSubName;
	}

	public String getIntroPic() {
		return introPic;
	}

	public void setIntroPic(String introPic) {
		this.introPic = introPic;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCostAllocation() {
		return costAllocation;
	}

	public void setCostAllocation(String costAllocation) {
		this.costAllocation = costAllocation;
	}

	public String getBookingRequirement() {
		return bookingRequirement;
	}

	public void setBookingRequirement(String bookingRequirement) {
		this.bookingRequirement = bookingRequirement;
	}

	public String getBackToRule() {
		return backToRule;
	}

	public void setBackToRule(String backToRule) {
		this.backToRule = backToRule;
	}

	public String getKindlyReminder() {
		return kindlyReminder;
	}

	public void setKindlyReminder(String kindlyReminder) {
		this.kindlyReminder = kindlyReminder;
	}

	public String getProductAddress() {
		return productAddress;
	}

	public void setProductAddress(String productAddress) {
		this.productAddress = productAddress;
	}

	public String getTripFeature() {
		return tripFeature;
	}

	public void setTripFeature(String tripFeature) {
		this.tripFeature = tripFeature;
	}

	public String getTripDays() {
		return tripDays;
	}

	public void setTripDays(String tripDays) {
		this.tripDays = tripDays;
	}

	public String getTripNights() {
		return tripNights;
	}

	public void setTripNights(String tripNights) {
		this.tripNights = tripNights;
	}

	public String getListPic() {
		return listPic;
	}

	public void setListPic(String listPic) {
		this.listPic = listPic;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getPacketType() {
		return packetType;
	}

	public void setPacketType(String packetType) {
		this.packetType = packetType;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

}
