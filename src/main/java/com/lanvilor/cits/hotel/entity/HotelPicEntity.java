/*
 * Serializable holder for one hotel picture path, readable only through getPath.
 */
package com.lanvilor.cits.hotel.entity;

import java.io.Serializable;

/**
 * 酒店图片
 */
public class HotelPicEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;//图片地址
	public String getPath() {
		return path;
	}
}
