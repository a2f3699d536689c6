/*
 * Read-only holder for the version-update payload. It has no setters and no constructor arguments,
 * so its fields can only be filled reflectively, as a JSON parser does.
 */
package com.lanvilor.cits;

/**
 * 版本更新信息（VERSIONUPDATE 的 ext）
 */
public class Version {

	// "1" 为强制更新
	private String forceUpdateFlg;
	private String versionName;
	private String updateContent;
	// 安装包下载地址
	private String updateAddress;

	public String getForceUpdateFlg() {
		return forceUpdateFlg;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getUpdateAddress() {
		return updateAddress;
	}
}
