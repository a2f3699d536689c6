/*
 * Gson target for product search results. The nested ResultBean holds a name, a subtitle, a list
 * picture and a numeric lowest price, all read-only.
 */
package com.lanvilor.cits.newapp.destination.entity;

/**
 * 周边产品列表，由 Gson 解析；价格为数字
 */
public class SearchBena {

	public static class ResultBean {
		private String productName;
		private String productSubName;
		private String listPic;
		/**
		 * A primitive double, so Gson leaves 0.0 when the price is absent.
		 */
		private double lowPrice;

		public String getProductName() {
			return productName;
		}

		public String getProductSubName() {
			return productSubName;
		}

		public String getListPic() {
			return listPic;
		}

		public double getLowPrice() {
			return lowPrice;
		}
	}
}
