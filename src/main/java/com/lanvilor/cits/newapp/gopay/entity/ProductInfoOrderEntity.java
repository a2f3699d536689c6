/*
 * Mutable bean describing a product for an order: descriptive text, price, coordinates, trip
 * length, package type and head count, plus lists of hotel and ticket lines. Each field has one
 * getter and one setter that read or assign it directly, with no checks or conversion. Every
 * String field starts as "" so its getter yields "" rather than null unless a setter stores null,
 * while the two lists start as null.
 */
package com.lanvilor.cits.newapp.gopay.entity;

import java.util.List;

public class ProductInfoOrderEntity {
	/**
	 * Numeric values such as lowPrice, longitude, latitude, tripDays, tripNights and peopleCount
	 * are kept as text, so any caller needing numbers must parse them and deal with the ""
	 * default.
	 */
	private String productName="";
	private String productSubName="";
	private String productType="";
	private String introPic="";
	private String lowPrice="";
	private String longitude="";
	private String latitude="";
	private String costAllocation="";
	private String bookingRequirement="";
	private String backToRule="";
	private String kindlyReminder="";
	private String productAddress="";
	private String tripFeature="";
	private String tripDays="";
	private String tripNights="";
	private String packetType="";
	private String peopleCount="";
	private String region = "";
	/**
	 * Each element holds one hotel line (child product id, nights, room count, trip day, name);
	 * the list is null until setHotelProducts is called.
	 */
	private List<HotelRoomEntity> hotelProducts;
	/**
	 * Null until setTicketProducts is called.
	 */
	private List<ScenicTicketEntity> ticketProducts;
	
	
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public List<HotelRoomEntity> getHotelProducts() {
		return hotelProducts;
	}
	/**
	 * The caller's list reference is stored, not copied, so later changes to that list show
	 * through getHotelProducts.
	 */
	public void setHotelProducts(List<HotelRoomEntity> hotelProducts) {
		this.hotelProducts = hotelProducts;
	}
	public List<ScenicTicketEntity> getTicketProducts() {
		return ticketProducts;
	}
	/**
	 * As with the hotel list, the reference is kept exactly as given.
	 */
	public void setTicketProducts(List<ScenicTicketEntity> ticketProducts) {
		this.ticketProducts = ticketProducts;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getProductName() {
		return productName;
	}
	public String getPeopleCount() {
		return peopleCount;
	}
	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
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
	public String getPacketType() {
		return packetType;
	}
	public void setPacketType(String packetType) {
		this.packetType = packetType;
	}
	
	
	
}
