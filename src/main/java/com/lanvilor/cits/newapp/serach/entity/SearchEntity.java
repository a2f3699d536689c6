/*
 * Holds one product row: ids, names, address and region, coordinates, type, list picture, lowest
 * price, contact number, English name, trip days and nights, and comment and sale counts. All
 * sixteen fields are Strings that default to empty. Numeric values such as lowPrice and the
 * coordinates arrive as text, so the reader has to parse them.
 */
package com.lanvilor.cits.newapp.serach.entity;

/**
 * 产品列表的一条（搜索、主题、目的地列表共用）
 */
public class SearchEntity {
	private String productId = "";
	private String productName = "";
	private String productSubName = "";
	private String productAddress = "";
	private String region = "";
	private String latitude = "";
	private String longitude = "";
	private String productType = "";
	private String listPic = "";
	private String lowPrice = "";
	private String contactNumber = "";
	private String productEngName = "";
	private String tripDays = "";
	private String tripNights = "";
	private String commendCount = "";
	private String saleCount = "";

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
	/**
	 * Address, region, latitude, longitude, product type, contact number and English name have
	 * setters but no getters, so once stored they cannot be read back through this class.
	 */
	public void setProductAddress(String productAddress) {
		this.productAddress = productAddress;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getListPic() {
		return listPic;
	}
	public void setListPic(String listPic) {
		this.listPic = listPic;
	}
	/**
	 * Returned exactly as set. An unset price comes back as an empty string, which does not parse
	 * as a number.
	 */
	public String getLowPrice() {
		return lowPrice;
	}
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}
	public void setProductEngName(String productEngName) {
		this.productEngName = productEngName;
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
	public String getCommendCount() {
		return commendCount;
	}
	public void setCommendCount(String commendCount) {
		this.commendCount = commendCount;
	}
	public String getSaleCount() {
		return saleCount;
	}
	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}
}
