/*
 * Holds one theme entry, with names, two picture values, an id and a product count, as strings
 * with plain getters and setters.
 */
package com.lanvilor.cits.newapp.home.bean;

import java.io.Serializable;

public class DistEntity implements Serializable{
	/**
	 * A fixed version id keeps serialized copies readable across compatible field changes;
	 * incompatible changes need a new value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field defaults to "", so a getter returns an empty string rather than null until a
	 * setter stores something else; a setter given null does store null.
	 */
	private String themeName="";
	private String themeSubName="";
	private String listPic="";
	private String themeEngName="";
	private String themeId="";
	private String introPic="";
	/**
	 * The count is kept as text, and nothing here converts it to a number or checks that it is
	 * one.
	 */
	private String productCount="";
	public String getThemeName() {
		return themeName;
	}
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
	public String getThemeSubName() {
		return themeSubName;
	}
	public void setThemeSubName(String themeSubName) {
		this.themeSubName = themeSubName;
	}
	public String getListPic() {
		return listPic;
	}
	public void setListPic(String listPic) {
		this.listPic = listPic;
	}
	public String getThemeEngName() {
		return themeEngName;
	}
	public void setThemeEngName(String themeEngName) {
		this.themeEngName = themeEngName;
	}
	public String getThemeId() {
		return themeId;
	}
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	public String getIntroPic() {
		return introPic;
	}
	public void setIntroPic(String introPic) {
		this.introPic = introPic;
	}
	public String getProductCount() {
		return productCount;
	}
	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}
	
	
}
