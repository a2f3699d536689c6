/*
 * One visitor on an order, with name, phone, certificate number and certificate type, all kept as
 * strings.
 */
package com.lanvilor.cits.newapp.gopay.entity;

/**
 * 订单出游人
 */
public class TouristEntity {
	private String visitorName;// 姓名
	private String phoneNo;// 手机号
	private String certificateNo;// 证件号
	/**
	 * The type is stored as the code string without any check. Phone and type have setters only.
	 */
	private String certificateType;// 证件类型 0：身份证 1：护照

	public String getVisitorName() {
		return visitorName;
	}

	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}
}
