/*
 * One carousel activity read from the listActivity response. Every field starts as an empty
 * string, and the class is Serializable with a fixed serialVersionUID.
 */
package com.lanvilor.cits.newapp.home.bean;

import java.io.Serializable;

/**
 * 首页轮播的一条活动
 */
public class AvdEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * "0" 打开活动页
	 */
	private String activityType="";
	/**
	 * FragmentHome fills all five fields with getString, which never returns null, so a parsed
	 * entry holds the server's text rather than the empty default.
	 */
	private String activityURL="";
	private String activityName="";
	private String activityDesc="";
	private String listPic="";
	public String getActivityType() {
		return activityType;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	public String getActivityURL() {
		return activityURL;
	}
	public void setActivityURL(String activityURL) {
		this.activityURL = activityURL;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityDesc() {
		return activityDesc;
	}
	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}
	public String getListPic() {
		return listPic;
	}
	public void setListPic(String listPic) {
		this.listPic = listPic;
	}
}
