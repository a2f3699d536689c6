/*
 * Bean for one favourite entry of a member, persisted by ORMLite with favouriteId as the primary
 * key. Only fields marked @DatabaseField become columns, so opFlag and the checked state live only
 * in memory and are lost when a row is reloaded. A reloaded object starts unchecked.
 */
package com.weltavo.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏商品Bean
 */
@DatabaseTable
public class Favourites {

	/**
	 * Persisted as a plain string column; nothing here parses or validates it as a date.
	 */
	@DatabaseField
	private String updDate;

	/**
	 * 用户编号
	 */
	@DatabaseField
	private String memberId;

	/**
	 * 操作标志（0：删除，1：添加）
	 */
	private String opFlag;

	/**
	 * 收藏项名称
	 */
	@DatabaseField
	private String favouriteName;

	/**
	 * 收藏项编号
	 */
	@DatabaseField(id=true)

	private String favouriteId;

	/**
	 * 所属城市
	 */
	@DatabaseField
	private String city;

	/**
	 * 所属城市编号
	 */
	@DatabaseField
	private String cityCode;

	/**
	 * 收藏项分类（1：主题线路，2：景区信息，3:温馨服务，0：全部）
	 */
	@DatabaseField
	private String favouriteType;

	/**
	 * Stored as its own column, separate from the primary key favouriteId.
	 */
	@DatabaseField
	private String favouriteConId;

	/**
	 * Not annotated, so not stored; starts false on every new object and changes only through
	 * setChecked.
	 */
	private boolean isChecked=false;

	public String getUpdDate() {
		return updDate;
	}

	public void setUpdDate(String updDate) {
		this.updDate = updDate;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getOpFlag() {
		return opFlag;
	}

	public void setOpFlag(String opFlag) {
		this.opFlag = opFlag;
	}

	public String getFavouriteName() {
		return favouriteName;
	}

	public void setFavouriteName(String favouriteName) {
		this.favouriteName = favouriteName;
	}

	public String getFavouriteId() {
		return favouriteId;
	}

	public void setFavouriteId(String favouriteId) {
		this.favouriteId = favouriteId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getFavouriteType() {
		return favouriteType;
	}

	public void setFavouriteType(String favouriteType) {
		this.favouriteType = favouriteType;
	}

	public String getFavouriteConId() {
		return favouriteConId;
	}

	public void setFavouriteConId(String favouriteConId) {
		this.favouriteConId = favouriteConId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
