/*
 * Response body shared by the server calls: code, text and ext are common to every reply, and the
 * hotel fields are present only in the replies that carry them. ext is an untyped slot that the
 * city screens cast back to the list type they requested.
 */
package com.lanvilor.base;

import com.lanvilor.cits.hotel.entity.HotelCityEntity;
import com.lanvilor.cits.hotel.entity.HotelEntity;

import java.util.List;

/**
 * 服务器返回的统一格式：{"code":0,"text":"...","ext":...}，code 为 0 表示成功。
 */
public class JsonModel {

	private int code;
	private String text;
	private Object ext;
	// 酒店目的地的热门城市
	private List<HotelCityEntity> hotData;
	// 订单所在景点的推荐酒店
	private HotelEntity hotelData;
	// 酒店下单返回的订单号
	private String orders_no;

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public Object getExt() {
		return ext;
	}

	public void setExt(Object ext) {
		this.ext = ext;
	}

	public List<HotelCityEntity> getHotData() {
		return hotData;
	}

	public HotelEntity getHotelData() {
		return hotelData;
	}

	public String getOrders_no() {
		return orders_no;
	}
}
