/*
 * Parameters for an order list request: member, status filter, sort entries and paging, all set
 * through setters only.
 */
package com.lanvilor.cits.newapp.order.entity;

import java.util.HashMap;
import java.util.List;

/**
 * 订单列表请求参数
 */
public class RequestEntity {
	private String memberId;
	/**
	 * Several statuses go into one comma-separated string, not a list.
	 */
	private String status;// 订单状态，多个用逗号隔开
	/**
	 * Stored by reference, so later changes to the caller's list show up here.
	 */
	private List<HashMap<String, String>> sort;
	private String paging;
	private String pageIndex;
	private String pageSize;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSort(List<HashMap<String, String>> sort) {
		this.sort = sort;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
