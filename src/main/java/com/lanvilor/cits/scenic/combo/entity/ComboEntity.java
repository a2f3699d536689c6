/*
 * Holds a combo package's id, name, price and bookings value, all as strings. It implements
 * Serializable so a whole package can be put into an Intent or Bundle extra.
 */
package com.lanvilor.cits.scenic.combo.entity;

import java.io.Serializable;

/**
 * 度假地的组合产品（套餐）
 */
public class ComboEntity implements Serializable {
	private String comboId;
	private String comboName;
	/**
	 * The price is kept as text, so any sum or comparison must parse it first, and a non-numeric
	 * value fails at that point.
	 */
	private String comboPrice;
	private String comboBookings;
	public String getComboId() {
		return comboId;
	}
	public void setComboId(String comboId) {
		this.comboId = comboId;
	}
	public String getComboName() {
		return comboName;
	}
	public void setComboName(String comboName) {
		this.comboName = comboName;
	}
	public String getComboPrice() {
		return comboPrice;
	}
	public void setComboPrice(String comboPrice) {
		this.comboPrice = comboPrice;
	}
	public String getComboBookings() {
		return comboBookings;
	}
	public void setComboBookings(String comboBookings) {
		this.comboBookings = comboBookings;
	}
}
