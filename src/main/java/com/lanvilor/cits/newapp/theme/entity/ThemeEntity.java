/*
 * Holds one theme record as plain string properties with a getter and setter for each. Every field
 * starts as an empty string, so a freshly built instance returns "" from each getter until a
 * setter stores another value, which may be null. Counts, sort numbers and times are kept as
 * strings as well. Implementing Serializable lets an instance be put into an Intent or Bundle
 * extra.
 */
package com.lanvilor.cits.newapp.theme.entity;

import java.io.Serializable;

public class ThemeEntity implements Serializable {
	/**
	 * The defaults are empty strings rather than null, so callers such as the list adapter can
	 * call setText or concatenate without a null check unless null was set explicitly.
	 */
	private String themeId="";//主题ID
	private String categoryId="";//主题分类ID
	private String themeName="";//主题名称
	private String themeSubName="";//主题副名称
	/**
	 * ThemeListAdapter shows this value in its sub-name text view, not themeSubName.
	 */
	private String themeEngName="";//主题英文名称
	/**
	 * ThemeListAdapter passes this string straight to the image loader as the row picture's URI.
	 */
	private String listPic="";//列表图片
	private String introPic="";//详情图片
	private String region="";//地区
	private String themeDesc="";//主题简述
	/**
	 * Stored as text. ThemeListAdapter appends a label to it without parsing, so any string is
	 * accepted.
	 */
	private String productCount="";//产品数量
	private String lastModifyUser="";//最后操作人
	private String isRecommend="";//是否推荐
	private String sortNum="";//排序号
	private String lastModifyTime="";//最后操作时间
	private String createUser="";//创建人
	private String createTime="";//创建时间
	private String status="";//状态
	
	
	
	
	public String getThemeId() {
		return themeId;
	}
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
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
	public String getThemeEngName() {
		return themeEngName;
	}
	public void setThemeEngName(String themeEngName) {
		this.themeEngName = themeEngName;
	}
	public String getListPic() {
		return listPic;
	}
	public void setListPic(String listPic) {
		this.listPic = listPic;
	}
	public String getIntroPic() {
		return introPic;
	}
	public void setIntroPic(String introPic) {
		this.introPic = introPic;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getThemeDesc() {
		return themeDesc;
	}
	public void setThemeDesc(String themeDesc) {
		this.themeDesc = themeDesc;
	}
	public String getProductCount() {
		return productCount;
	}
	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}
	public String getLastModifyUser() {
		return lastModifyUser;
	}
	public void setLastModifyUser(String lastModifyUser) {
		this.lastModifyUser = lastModifyUser;
	}
	public String getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	public String getSortNum() {
		return sortNum;
	}
	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}
	public String getLastModifyTime() {
		return lastModifyTime;
	}
	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
	

}
