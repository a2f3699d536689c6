/*
 * Holds one traveller's name, ID card number and phone as plain strings, set through setters and
 * read by the traveller row adapter to fill its three fields.
 */
package com.lanvilor.cits.scenic.combo.entity;

/**
 * 组合订单的出行人：姓名、证件号、手机
 */
public class ChuHangRenEntity {
	private String name;
	private String IDCardNo;
	private String phone;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIDCardNo() {
		return IDCardNo;
	}
	public void setIDCardNo(String IDCardNo) {
		this.IDCardNo = IDCardNo;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
