/*
 * A read-only subtitle and description pair, both strings, Serializable.
 */
package com.weltavo.vo;

import java.io.Serializable;

/**
 * 子产品的附加资源说明
 */
public class ResourceAddInfo implements Serializable {

	private String subTitle;
	private String description;

	public String getSubTitle() {
		return subTitle;
	}

	public String getDescription() {
		return description;
	}
}
