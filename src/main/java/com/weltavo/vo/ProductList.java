/*
 * A getter-only holder for four lists: adverts, products, districts and themes. A list that is not
 * filled in stays null. Districts stay as untyped string-keyed maps.
 */
package com.weltavo.vo;

import java.util.List;
import java.util.Map;

/**
 * 产品列表接口返回：焦点图、产品、行政区和主题
 */
public class ProductList {

	private List<Advert> advertLinkList;
	private List<Product> productList;
	private List<Map<String, Object>> districtsList;
	private List<Theme> themeList;

	public List<Advert> getAdvertLinkList() {
		return advertLinkList;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public List<Map<String, Object>> getDistrictsList() {
		return districtsList;
	}

	public List<Theme> getThemeList() {
		return themeList;
	}
}
