/*
 * A code and name pair with getters and setters. toString gives the name, so it is null until
 * setThemeName or the source data fills it.
 */
package com.weltavo.vo;

import java.io.Serializable;

/**
 * 主题
 */
public class Theme implements Serializable {

	private String themeCode;
	private String themeName;

	public String getThemeCode() {
		return themeCode;
	}

	public void setThemeCode(String themeCode) {
		this.themeCode = themeCode;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	// 列表、选择框里显示主题名
	@Override
	public String toString() {
		return themeName;
	}
}
