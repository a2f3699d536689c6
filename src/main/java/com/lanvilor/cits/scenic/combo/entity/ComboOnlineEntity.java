/*
 * Holds one cost line as a line name, a line price and an order number, all strings. It is
 * Serializable so lines can be passed between screens in extras.
 */
package com.lanvilor.cits.scenic.combo.entity;

import java.io.Serializable;

/**
 * 费用明细的一行：线上或线下支付的子产品
 */
public class ComboOnlineEntity implements Serializable {
	private String lineName;
	/**
	 * The price is stored as text, so any totals must parse it first.
	 */
	private String linePrice;
	private String orderNum;
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public String getLinePrice() {
		return linePrice;
	}
	public void setLinePrice(String linePrice) {
		this.linePrice = linePrice;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
}
