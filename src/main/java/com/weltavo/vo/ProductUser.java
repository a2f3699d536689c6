/*
 * A member record with read-only id, name, photo and date. productname can only be set, and
 * nothing in this class reads it back.
 */
package com.weltavo.vo;

/**
 * 产品同游会员，按字段名存入 ProductUser 表（见 ProUserDao）
 */
public class ProductUser {

	private String memberId;
	private String memberName;
	private String photo;
	private String userdate;
	private String productname;

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getPhoto() {
		return photo;
	}

	public String getUserdate() {
		return userdate;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}
}
