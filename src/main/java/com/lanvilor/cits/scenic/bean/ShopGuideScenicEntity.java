/*
 * Serializable grouping of one scenic spot's name and code with its hotel and ticket lists. Unlike
 * ShopScenicEntity, the name and code sit directly on this object rather than in a nested
 * ScenicEntity.
 */
package com.lanvilor.cits.scenic.bean;

import com.lanvilor.cits.hotel.entity.HotelEntity;

import java.io.Serializable;
import java.util.List;

public class ShopGuideScenicEntity implements Serializable{
	private String scenic_name;
	private String scenic_spot_code;
	/**
	 * The setters store the lists by reference, so callers share them, and both stay null until
	 * set.
	 */
	private List<HotelEntity> shopHotelList;
	private List<TicketEntity> shopTicketList;
	public String getScenic_name() {
		return scenic_name;
	}
	public void setScenic_name(String scenic_name) {
		this.scenic_name = scenic_name;
	}
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	public List<HotelEntity> getShopHotelList() {
		return shopHotelList;
	}
	public void setShopHotelList(List<HotelEntity> shopHotelList) {
		this.shopHotelList = shopHotelList;
	}
	public List<TicketEntity> getShopTicketList() {
		return shopTicketList;
	}
	public void setShopTicketList(List<TicketEntity> shopTicketList) {
		this.shopTicketList = shopTicketList;
	}

}
