/*
 * Collects search criteria as strings through setters only, and nothing here reads them back. The
 * price bounds are stored as given, without parsing and without checking that the lower bound is
 * below the upper. Being Serializable, the whole object can be passed as one value.
 */
package com.weltavo.vo;

import java.io.Serializable;

/**
 * 城市搜索条件
 */
public class CitySearch implements Serializable {

	private String type;
	private String theme;
	private String searchKey;
	private String priceFrom;
	private String priceTo;
	private String sellEnableFlag;

	public void setType(String type) {
		this.type = type;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setPriceFrom(String priceFrom) {
		this.priceFrom = priceFrom;
	}

	public void setPriceTo(String priceTo) {
		this.priceTo = priceTo;
	}

	public void setSellEnableFlag(String sellEnableFlag) {
		this.sellEnableFlag = sellEnableFlag;
	}
}
