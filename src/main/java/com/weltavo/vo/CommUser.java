/*
 * A traveller record kept as strings. Name, card number, card type and phone can be read and
 * written. touristId is read-only and memberId is write-only here, so the id must come from
 * whatever fills the fields directly.
 */
package com.weltavo.vo;

import java.io.Serializable;

/**
 * 常用出行人
 */
public class CommUser implements Serializable {

	private String touristId;
	private String touristName;
	private String cardNo;
	private String cardType;
	private String telephoneNo;
	private String memberId;

	public String getTouristId() {
		return touristId;
	}

	public String getTouristName() {
		return touristName;
	}

	public void setTouristName(String touristName) {
		this.touristName = touristName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getTelephoneNo() {
		return telephoneNo;
	}

	public void setTelephoneNo(String telephoneNo) {
		this.telephoneNo = telephoneNo;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
