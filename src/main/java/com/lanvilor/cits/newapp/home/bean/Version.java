/*
 * Holds the update information from the version check: a force flag, download address, change
 * text, version name and version number. Every field starts as an empty string; versionNo has only
 * a setter.
 */
package com.lanvilor.cits.newapp.home.bean;

/**
 * 版本更新信息（versionUpdate.html）
 */
public class Version {
	/**
	 * "1" 强制更新
	 */
	private String forceUpdateFlg = "";
	/**
	 * Address and content are plain strings, and no format check is made on them here.
	 */
	private String updateAddress = "";
	private String updateContent = "";
	private String versionName = "";
	private String versionNo = "";
	public String getForceUpdateFlg() {
		return forceUpdateFlg;
	}
	public void setForceUpdateFlg(String forceUpdateFlg) {
		this.forceUpdateFlg = forceUpdateFlg;
	}
	public String getUpdateAddress() {
		return updateAddress;
	}
	public void setUpdateAddress(String updateAddress) {
		this.updateAddress = updateAddress;
	}
	public String getUpdateContent() {
		return updateContent;
	}
	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
}
