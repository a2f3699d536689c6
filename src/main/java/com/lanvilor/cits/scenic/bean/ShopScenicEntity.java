/*
 * Serializable entry read by ShopParentAdapter. The nested scenic info supplies the row title and
 * spot code, and the hotel and ticket lists feed the row's two child adapters.
 */
package com.lanvilor.cits.scenic.bean;

import com.lanvilor.cits.hotel.entity.HotelEntity;

import java.io.Serializable;
import java.util.List;

public class ShopScenicEntity implements Serializable{
	/**
	 * Must be set before the entry is bound, since the adapter dereferences it with no null check.
	 */
	private ScenicEntity scenic_spot_info;
	private List<HotelEntity> shopHotelList;
	private List<TicketEntity> shopTicketList;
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

	public ScenicEntity getScenic_spot_info() {
		return scenic_spot_info;
	}

	public void setScenic_spot_info(ScenicEntity scenic_spot_info) {
		this.scenic_spot_info = scenic_spot_info;
	}

}
