/*
 * Holds one vacation theme, with an id, title pictures and two names, as strings with plain
 * getters and setters.
 */
package com.lanvilor.cits.newapp.home.bean;

import java.io.Serializable;

public class VacationThemeEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field starts as "", so getters return an empty string instead of null until a setter
	 * stores a value.
	 */
	private String theme_id="";
	private String theme_title_pics="";
	private String theme_name="";
	private String theme_ename="";
	public String getTheme_id() {
		return theme_id;
	}
	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}
	public String getTheme_title_pics() {
		return theme_title_pics;
	}
	public void setTheme_title_pics(String theme_title_pics) {
		this.theme_title_pics = theme_title_pics;
	}
	public String getTheme_name() {
		return theme_name;
	}
	public void setTheme_name(String theme_name) {
		this.theme_name = theme_name;
	}
	public String getTheme_ename() {
		return theme_ename;
	}
	public void setTheme_ename(String theme_ename) {
		this.theme_ename = theme_ename;
	}
	
	
}
