/*
 * Mirrors an order list response for Gson. It is a list of order summaries, each with number,
 * status, amount, dates, notes and the product's name and picture.
 */
package com.lanvilor.cits.newapp.order.entity;

import java.util.List;

/**
 * 订单列表（Gson解析）
 */
public class NewOrderListEntity {
	/**
	 * Null when the JSON has no "result" array.
	 */
	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {
		private String orderNo;
		private int status;// 订单状态
		private double totalAmount;
		private String travelStartDate;
		private String bookingDate;
		private String orderNotes;
		private ProductBaseBean productBase;

		public String getOrderNo() {
			return orderNo;
		}

		public int getStatus() {
			return status;
		}

		/**
		 * status is the only field with a setter, so code can update a listed order's state in
		 * place.
		 */
		public void setStatus(int status) {
			this.status = status;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public String getTravelStartDate() {
			return travelStartDate;
		}

		public String getBookingDate() {
			return bookingDate;
		}

		public String getOrderNotes() {
			return orderNotes;
		}

		public ProductBaseBean getProductBase() {
			return productBase;
		}

		public static class ProductBaseBean {
			private String productName;
			private String listPic;

			public String getProductName() {
				return productName;
			}

			public String getListPic() {
				return listPic;
			}
		}
	}
}
