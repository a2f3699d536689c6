/*
 * Pairs a theme name with its product category id, both strings defaulting to "", with plain
 * accessors and Serializable support.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.io.Serializable;

public class ProductTheme implements Serializable {
	private static final long serialVersionUID = 1L;

	private String themeName=""; // themeName（主题别名）

	private String categoryId="";// categoryId（产品类型）

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
