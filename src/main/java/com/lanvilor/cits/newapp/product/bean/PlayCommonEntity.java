/*
 * Holds one itinerary stop as plain text: its day number, spot name, picture, start time in the
 * spot's city, description, item type and id. Every field starts as an empty string, so each
 * getter returns "" rather than null until a setter stores another value. The class is
 * Serializable with a fixed serialVersionUID of 1.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.io.Serializable;

public class PlayCommonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The day number is kept as text like every other field, so a reader must parse it to use it
	 * as a number.
	 */
	private String dayNum = "";// 天数
	private String playName = "";// 景点名称
	private String playPic = "";// 图片
	private String playStart = "";// 景点所在城市起始时间
	private String playDes = "";// 景点描述
	private String itemType = "";
	private String playId = "";// id

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	public String getPlayName() {
		return playName;
	}

	public void setPlayName(String playName) {
		this.playName = playName;
	}

	public String getPlayPic() {
		return playPic;
	}

	public void setPlayPic(String playPic) {
		this.playPic = playPic;
	}

	public String getPlayStart() {
		return playStart;
	}

	public void setPlayStart(String playStart) {
		this.playStart = playStart;
	}

	public String getPlayDes() {
		return playDes;
	}

	public void setPlayDes(String playDes) {
		this.playDes = playDes;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getPlayId() {
		return playId;
	}

	public void setPlayId(String playId) {
		this.playId = playId;
	}
}
