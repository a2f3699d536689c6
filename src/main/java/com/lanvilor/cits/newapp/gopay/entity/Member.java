/*
 * Holds only the ordering member's id, nested inside an order request.
 */
package com.lanvilor.cits.newapp.gopay.entity;

/**
 * 下单会员
 */
public class Member {
	private String memberId;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}
