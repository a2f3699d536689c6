/*
 * A saved frequent visitor with id, name, phone, certificate number and type, birth date and sex.
 * All are strings that default to empty, and the class is Serializable with a fixed
 * serialVersionUID.
 */
package com.lanvilor.cits.newapp.personal.bean;

import java.io.Serializable;

/**
 * 常用游客
 */
public class Tourist implements Serializable {
	private static final long serialVersionUID = 1L;

	private String touristId = "";
	private String touristName = "";
	private String touristPhone = "";
	private String idCardNo = "";
	/**
	 * Per both fields' comments, these codes match TouristEntity.certificateType, so the string
	 * can be copied across unchanged.
	 */
	private String idCardType = "";// 0身份证 1护照
	private String birthDate = "";
	private String sex = "";

	public String getTouristId() {
		return touristId;
	}

	public void setTouristId(String touristId) {
		this.touristId = touristId;
	}

	public String getTouristName() {
		return touristName;
	}

	public void setTouristName(String touristName) {
		this.touristName = touristName;
	}

	public String getTouristPhone() {
		return touristPhone;
	}

	public void setTouristPhone(String touristPhone) {
		this.touristPhone = touristPhone;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	/**
	 * Birth date and sex have setters only.
	 */
	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
