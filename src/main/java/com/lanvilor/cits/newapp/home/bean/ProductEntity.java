/*
 * Holds one product listing, with names, pictures, price, trip length, status and several counts,
 * all as strings with plain getters and setters.
 */
package com.lanvilor.cits.newapp.home.bean;

import java.io.Serializable;

public class ProductEntity implements Serializable{
	/**
	 * A fixed version id keeps serialized copies readable across compatible field changes;
	 * incompatible changes need a new value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each field starts as "", so getters return empty strings rather than null until a setter
	 * runs, and a setter given null stores null.
	 */
	private String productId="";
	private String productName="";
	private String productSubName="";
	private String introPic="";
	/**
	 * The price is text, so any arithmetic or sorting must parse it first, and an empty string
	 * will not parse as a number.
	 */
	private String lowPrice="";
	private String listPic="";
	/**
	 * Days and nights are set independently; nothing here checks that they agree or that either is
	 * numeric.
	 */
	private String tripDays="";
	private String tripNights="";
	/**
	 * Status is free text, and no set of allowed values is enforced in this class.
	 */
	private String status="";
	private String peopleCount="";
	private String saleCount="";
	private String commendCount="";
	
	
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
	public String getListPic() {
		return listPic;
	}
	public void setListPic(String listPic) {
		this.listPic = listPic;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPeopleCount() {
		return peopleCount;
	}
	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}
	public String getSaleCount() {
		return saleCount;
	}
	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}
	public String getCommendCount() {
		return commendCount;
	}
	public void setCommendCount(String commendCount) {
		this.commendCount = commendCount;
	}
	
	
}
