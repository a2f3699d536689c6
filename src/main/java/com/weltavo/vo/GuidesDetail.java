/*
 * A read-only title and content pair, both strings, Serializable.
 */
package com.weltavo.vo;

import java.io.Serializable;

/**
 * 攻略的一段内容
 */
public class GuidesDetail implements Serializable {

	private String title;
	private String guidesContent;

	public String getTitle() {
		return title;
	}

	public String getGuidesContent() {
		return guidesContent;
	}
}
