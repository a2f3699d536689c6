/*
 * Serializable holder for an order number, an integer paid-in-cash amount and a product type, with
 * plain getters and setters and no validation.
 */
package com.lanvilor.cits.scenic.bean;

import java.io.Serializable;

public class ScenicPayEntity implements Serializable {

	private String ordersNo;
	/**
	 * Unlike the other fields this is an int, so it is 0 when never set.
	 */
	private int paidInCash;
	private String product_type;

	public String getOrdersNo() {
		return ordersNo;
	}

	public void setOrdersNo(String ordersNo) {
		this.ordersNo = ordersNo;
	}

	public int getPaidInCash() {
		return paidInCash;
	}

	public void setPaidInCash(int paidInCash) {
		this.paidInCash = paidInCash;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

}
