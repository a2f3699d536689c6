/*
 * Holds one travel order together with details of the booked product, its visitors and the contact
 * person, as a mutable bean read and written only through paired getters and setters. No setter
 * validates, converts or copies its argument, so the object carries whatever values a caller puts
 * in. Unset object fields stay null and the two float coordinates stay 0.0.
 */
package com.lanvilor.cits.newapp.order.entity;

import com.lanvilor.cits.newapp.gopay.entity.TouristEntity;

import java.util.List;

public class OrderEntity{
	private String productId;
    /**
     * Dates are kept as plain strings with no format enforced here, so any parsing or comparison
     * has to happen in the code that reads them.
     */
    private String bookingDate;
    private String travelStartDate;
    private String travelEndDate;
    private String orderNo;
    private String productName;
    private String productSubName;
    private String productEngName;
    private String region;
    private String productAddress;
    private String contactNumber;
    /**
     * Coordinates are primitive floats, so an order whose location was never set reads as 0.0
     * rather than null and cannot be told apart from a real zero value.
     */
    private float longitude;
    private float loatitude;
    private String listPic;
    private String introPic;
    private String productType;
    /**
     * Prices are kept as strings, so any arithmetic needs the caller to parse them first.
     */
    private String lowPrice;
    /**
     * Null until setOrderVisitors is called, so readers must handle a null list as well as an
     * empty one.
     */
    private List<TouristEntity> orderVisitors;
    private String contactsName;
    private String contactsPhone;
    private String totalAmount;
    
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getBookingDate() {
		return bookingDate;
	}
	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}
	public String getTravelStartDate() {
		return travelStartDate;
	}
	public void setTravelStartDate(String travelStartDate) {
		this.travelStartDate = travelStartDate;
	}
	public String getTravelEndDate() {
		return travelEndDate;
	}
	public void setTravelEndDate(String travelEndDate) {
		this.travelEndDate = travelEndDate;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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
	public String getProductEngName() {
		return productEngName;
	}
	public void setProductEngName(String productEngName) {
		this.productEngName = productEngName;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getProductAddress() {
		return productAddress;
	}
	public void setProductAddress(String productAddress) {
		this.productAddress = productAddress;
	}
	public String getContactNumber() {
		return contactNumber;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getLoatitude() {
		return loatitude;
	}
	public void setLoatitude(float loatitude) {
		this.loatitude = loatitude;
	}
	public String getListPic() {
		return listPic;
	}
	public void setListPic(String listPic) {
		this.listPic = listPic;
	}
	public String getIntroPic() {
		return introPic;
	}
	public void setIntroPic(String introPic) {
		this.introPic = introPic;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getLowPrice() {
		return lowPrice;
	}
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	public List<TouristEntity> getOrderVisitors() {
		return orderVisitors;
	}
	/**
	 * Stores the given list reference itself, so later changes to that list, or to the one
	 * returned by getOrderVisitors, are seen by every holder of it.
	 */
	public void setOrderVisitors(List<TouristEntity> orderVisitors) {
		this.orderVisitors = orderVisitors;
	}
	public String getContactsName() {
		return contactsName;
	}
	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}
	public String getContactsPhone() {
		return contactsPhone;
	}
	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

    
}
