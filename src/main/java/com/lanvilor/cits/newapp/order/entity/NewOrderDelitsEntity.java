/*
 * Mirrors the JSON of an order detail response for Gson. The top level holds one result, which
 * carries order fields, the visitor list and the product base with its hotel and ticket sub-lists.
 * There are only getters, so Gson fills the private fields by matching names. Any key missing from
 * the JSON leaves the default: null for objects and lists, 0 for numbers.
 */
package com.lanvilor.cits.newapp.order.entity;

import java.util.List;

/**
 * 订单详情（Gson解析）
 */
public class NewOrderDelitsEntity {
	/**
	 * Null when the response has no "result" key, so read it only after a null check.
	 */
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean {
		private String orderNo;
		private String bookingDate;// 下单时间
		/**
		 * An int code; an absent key reads as 0.
		 */
		private int status;// 订单状态
		private String contactsName;
		private String contactsPhone;
		private double totalAmount;// 总价
		private double receivableAmount;// 应付金额
		private int buyCount;
		private String travelStartDate;
		/**
		 * Held as a long because an int of milliseconds tops out at 2147483647, about 24.8 days.
		 */
		private long duration;// 下单至今的毫秒数
		/**
		 * Null, not empty, when the JSON leaves out the array.
		 */
		private List<OrderVisitorsBean> orderVisitors;
		private ProductBaseBean productBase;

		public String getOrderNo() {
			return orderNo;
		}

		public String getBookingDate() {
			return bookingDate;
		}

		public int getStatus() {
			return status;
		}

		public String getContactsName() {
			return contactsName;
		}

		public String getContactsPhone() {
			return contactsPhone;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public double getReceivableAmount() {
			return receivableAmount;
		}

		public int getBuyCount() {
			return buyCount;
		}

		public String getTravelStartDate() {
			return travelStartDate;
		}

		public long getDuration() {
			return duration;
		}

		public List<OrderVisitorsBean> getOrderVisitors() {
			return orderVisitors;
		}

		public ProductBaseBean getProductBase() {
			return productBase;
		}

		public static class ProductBaseBean {
			private String productId;
			private String productName;
			private String listPic;
			/**
			 * An absent key also gives 0, the same value the comment marks as offline.
			 */
			private int status;// 产品状态 0：已下线
			/**
			 * Trip days and nights arrive as strings here, unlike the int counts in the hotel and
			 * ticket lists.
			 */
			private String tripDays;
			private String tripNights;
			private List<HotelProductsBean> hotelProducts;
			private List<TicketProductsBean> ticketProducts;

			public String getProductId() {
				return productId;
			}

			public String getProductName() {
				return productName;
			}

			public String getListPic() {
				return listPic;
			}

			public int getStatus() {
				return status;
			}

			public String getTripDays() {
				return tripDays;
			}

			public String getTripNights() {
				return tripNights;
			}

			public List<HotelProductsBean> getHotelProducts() {
				return hotelProducts;
			}

			public List<TicketProductsBean> getTicketProducts() {
				return ticketProducts;
			}

			/**
			 * One hotel line of the product: its count, the trip day it falls on and how many
			 * nights it covers.
			 */
			public static class HotelProductsBean {
				private int productCount;
				private int tripDay;
				private int nights;

				public int getProductCount() {
					return productCount;
				}

				public int getTripDay() {
					return tripDay;
				}

				public int getNights() {
					return nights;
				}
			}

			/**
			 * Ticket count per trip day, the same shape as the count and day in
			 * ScenicTicketEntity.
			 */
			public static class TicketProductsBean {
				private int tripDay;
				private int productCount;

				public int getTripDay() {
					return tripDay;
				}

				public int getProductCount() {
					return productCount;
				}
			}
		}

		/**
		 * A visitor as the server returns it; the field names match TouristEntity, which is used
		 * when ordering.
		 */
		public static class OrderVisitorsBean {
			private String visitorName;
			private String phoneNo;
			private String certificateNo;
			private String certificateType;

			public String getVisitorName() {
				return visitorName;
			}

			public String getPhoneNo() {
				return phoneNo;
			}

			public String getCertificateNo() {
				return certificateNo;
			}

			public String getCertificateType() {
				return certificateType;
			}
		}
	}
}
