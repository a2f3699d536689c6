/*
 * Request parameters for the favourites list: member id, page index and size, paging flag and sort
 * entries.
 */
package com.lanvilor.cits.newapp.personal.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏列表请求参数
 */
public class CollectUp implements Serializable {
	private static final long serialVersionUID = 1L;

	private String memberId = "";// 用户ID
	private String pageIndex = "";// 第几页
	private String pageSize = "";// 分页大小
	/**
	 * The strings default to empty rather than null; sort has no default and stays null until set.
	 */
	private String paging = "";
	private List<HashMap<String, String>> sort;// 排序

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public void setSort(List<HashMap<String, String>> sort) {
		this.sort = sort;
	}
}
