/*
 * Holds one advert record as seven string fields with plain getters and setters; nothing is parsed
 * or checked.
 */
package com.lanvilor.cits.newapp.home.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or renaming members changes it for any stored serialized copy.
 */
public class BannerEntivity implements Serializable{
	/**
	 * Every field starts as null, unlike the other beans here that default to empty strings, so
	 * callers must null-check a value before using it.
	 */
	private String advert_pic;
	private String advert_content;
	private String advert_title;
	private String action_type;
	private String adv_id;
	private String action;
	private String district_id;
	public String getAdvert_pic() {
		return advert_pic;
	}
	public void setAdvert_pic(String advert_pic) {
		this.advert_pic = advert_pic;
	}
	public String getAdvert_content() {
		return advert_content;
	}
	public void setAdvert_content(String advert_content) {
		this.advert_content = advert_content;
	}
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
	public String getAdvert_title() {
		return advert_title;
	}
	public void setAdvert_title(String advert_title) {
		this.advert_title = advert_title;
	}
	
	
}
