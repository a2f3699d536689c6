/*
 * Serializable record of one real-name member on an order, as listed in OrderInfo's
 * realNameMemberList. All three strings start as "", so an unfilled entry reads as empty, though
 * the setters accept and store null.
 */
package com.weltavo.vo;

import java.io.Serializable;

public class OrderUser implements Serializable{
	/**
	 * 真实姓名
	 */
	private String realNameMemberName = "";

	/**
	 * 真实手机号码
	 */
	private String realNameMemberPhonoNo = "";

	/**
	 * 真实身份证
	 */
	private String realNameMemberCardNo="";

	public String getRealNameMemberName() {
		return realNameMemberName;
	}

	public void setRealNameMemberName(String realNameMemberName) {
		this.realNameMemberName = realNameMemberName;
	}

	public String getRealNameMemberPhonoNo() {
		return realNameMemberPhonoNo;
	}

	public void setRealNameMemberPhonoNo(String realNameMemberPhonoNo) {
		this.realNameMemberPhonoNo = realNameMemberPhonoNo;
	}

	public String getRealNameMemberCardNo() {
		return realNameMemberCardNo;
	}

	public void setRealNameMemberCardNo(String realNameMemberCardNo) {
		this.realNameMemberCardNo = realNameMemberCardNo;
	}
}
