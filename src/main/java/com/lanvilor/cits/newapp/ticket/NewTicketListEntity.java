package com.lanvilor.cits.newapp.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class NewTicketListEntity {
	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String couponId;
		private int couponType;// 0现金券 1折扣券 2满减券
		private double couponAmount;
		private int couponDiscount;// 85为8.5折
		private double reachAmount;// 满减门槛
		private int status;// -1过期 2已使用
		private String validEndTime;
		private ActivityBean activity;

		public String getCouponId() {
			return couponId;
		}

		public int getCouponType() {
			return couponType;
		}

		public double getCouponAmount() {
			return couponAmount;
		}

		public int getCouponDiscount() {
			return couponDiscount;
		}

		public double getReachAmount() {
			return reachAmount;
		}

		public int getStatus() {
			return status;
		}

		public String getValidEndTime() {
			return validEndTime;
		}

		public ActivityBean getActivity() {
			return activity;
		}
	}

	public static class ActivityBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String activityName;
		private List<CouponRangesBean> couponRanges;

		public String getActivityName() {
			return activityName;
		}

		public List<CouponRangesBean> getCouponRanges() {
			return couponRanges;
		}
	}

	public static class CouponRangesBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String relationName;

		public String getRelationName() {
			return relationName;
		}
	}
}
