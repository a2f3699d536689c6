/*
 * Serializable data holder for one promotional offer: each field is a String passed in and out by
 * paired getters and setters with no checks, so null or empty values pass through unchanged.
 */
package com.lanvilor.cits.home;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class shape, so adding or renaming
 * fields changes the serialized form.
 */
public class SpecialEntity implements Serializable {
	/**
	 * 优惠ID
	 */
	private String adv_id;
	/**
	 * 优惠图片
	 */
	private String theme_pic;
	/**
	 * 优惠名称
	 */
	private String theme_name;
	 /**
		 * 优惠内容
		 */
	private String theme_content;
	/**
	 * 优惠方式
	 */
	private String  action_type;
	/**
	 * 优惠动作
	 */
	private String action;

	/**
	 * Has no comment of its own and is read and written only through getDistrict_id and
	 * setDistrict_id in this class.
	 */
	private String district_id;
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	public String getAdv_id() {
		return adv_id;
	}
	public void setAdv_id(String adv_id) {
		this.adv_id = adv_id;
	}
	
	public String getTheme_content() {
		return theme_content;
	}
	public void setTheme_content(String theme_content) {
		this.theme_content = theme_content;
	}
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getDistrict_id() {
		return district_id;
	}
	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}
	public String getTheme_pic() {
		return theme_pic;
	}
	public void setTheme_pic(String theme_pic) {
		this.theme_pic = theme_pic;
	}
	
	public String getTheme_name() {
		return theme_name;
	}
	public void setTheme_name(String theme_name) {
		this.theme_name = theme_name;
	}
	
}
