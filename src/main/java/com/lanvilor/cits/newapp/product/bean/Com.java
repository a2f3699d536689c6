/*
 * Holds the parameters of a paged comment-list request for one product: sort property and
 * direction, page index and size, a paging flag, the product id and a list of sort maps. Every
 * value is a String set through a setter, and the class has no getters.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 评论列表请求参数
 */
public class Com {
	private String property;
	private String direction;
	private String pageIndex;
	private String pageSize;
	private String paging;
	private String productId;
	private List<HashMap<String, String>> sort;

	public void setProperty(String property) {
		this.property = property;
	}

	public void setDirection(String direction) {
		this.direction = direction;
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

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSort(List<HashMap<String, String>> sort) {
		this.sort = sort;
	}
}
