/*
 * Groups one trip day: a day label and a name, plus a list of gallery entries (PlaySonOneEntity)
 * and a list of spot entries (PlaySonTwoEntity). The two strings start empty, but both lists start
 * null and stay null until their setters run, so readers must check them before iterating. Each
 * setter stores the list it is given, not a copy.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.io.Serializable;
import java.util.List;

public class PlayParentEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tripDay = "";
	private String tripName = "";

	private List<PlaySonOneEntity> playSonOneList;// 行程详情画廊类
	private List<PlaySonTwoEntity> playSonTwoList;// 行程景点相关数据

	public String getTripDay() {
		return tripDay;
	}

	public void setTripDay(String tripDay) {
		this.tripDay = tripDay;
	}

	public String getTripName() {
		return tripName;
	}

	public void setTripName(String tripName) {
		this.tripName = tripName;
	}

	public List<PlaySonOneEntity> getPlaySonOneList() {
		return playSonOneList;
	}

	public void setPlaySonOneList(List<PlaySonOneEntity> playSonOneList) {
		this.playSonOneList = playSonOneList;
	}

	public List<PlaySonTwoEntity> getPlaySonTwoList() {
		return playSonTwoList;
	}

	public void setPlaySonTwoList(List<PlaySonTwoEntity> playSonTwoList) {
		this.playSonTwoList = playSonTwoList;
	}

}
