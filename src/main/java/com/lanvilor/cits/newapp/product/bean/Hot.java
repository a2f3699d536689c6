/*
 * Carries the parameters of a hot-recommendation search request: search type, return type, search
 * words, a paging flag, page size and index, and a list of sort maps. All values are Strings set
 * only through setters, and nothing here reads them back or checks them.
 */
package com.lanvilor.cits.newapp.product.bean;

import java.util.HashMap;
import java.util.List;

/**
 * 热门推荐请求参数
 */
public class Hot {
	private String searchType;
	private String returnType;
	private String searchWords;
	private String paging;
	private String pageSize;
	private String pageIndex;
	private List<HashMap<String, String>> sort;

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public void setSearchWords(String searchWords) {
		this.searchWords = searchWords;
	}

	public void setPaging(String paging) {
		this.paging = paging;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setSort(List<HashMap<String, String>> sort) {
		this.sort = sort;
	}
}
