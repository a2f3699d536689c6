/*
 * Holds one advert entry as strings. The title, content, picture and link value can be read back,
 * while actionType and action have only setters, so nothing in this class reads them. Being
 * Serializable, a whole entry can go into a Bundle or Intent extra.
 */
package com.weltavo.vo;

import java.io.Serializable;

/**
 * 广告（焦点图）
 */
public class Advert implements Serializable {

	private String advTitle;
	private String advContent;
	private String advertPic;
	private String linkValue;
	private String actionType;
	private String action;

	public String getAdvTitle() {
		return advTitle;
	}

	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}

	public String getAdvContent() {
		return advContent;
	}

	public void setAdvContent(String advContent) {
		this.advContent = advContent;
	}

	public String getAdvertPic() {
		return advertPic;
	}

	public void setAdvertPic(String advertPic) {
		this.advertPic = advertPic;
	}

	public String getLinkValue() {
		return linkValue;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
