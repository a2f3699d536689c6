/*
 * Serializable per-night price entry with a date string and an integer price, both read-only.
 */
package com.lanvilor.cits.hotel.entity;

import java.io.Serializable;

/**
 * 房间每晚价格
 */
public class RoomPriceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;//入住日期
	private int price;//当晚价格
	public String getDate() {
		return date;
	}
	public int getPrice() {
		return price;
	}
}
