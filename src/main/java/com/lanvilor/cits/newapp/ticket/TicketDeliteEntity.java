package com.lanvilor.cits.newapp.ticket;

/**
 * 兑换优惠券返回
 */
public class TicketDeliteEntity {
	private String resultStatus;

	public String getResultStatus() {
		return resultStatus;
	}
}
