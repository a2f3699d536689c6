/*
 * Models the hot-search-words response as a list of result groups. Each group carries a category
 * id and its own list of words, and each word holds just a name. Only getters exist, so the
 * private fields are filled only by deserialization.
 */
package com.lanvilor.cits.newapp.serach.entity;

import java.util.List;

/**
 * 热门搜索词（getHotSearchWords.html），由 Gson 解析
 */
public class SearchListBean {

	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean {
		/**
		 * 1:热门搜索 2:推荐主题 3:目的地
		 */
		private int categoryId;
		private List<HotSearchWordsBean> hotSearchWords;

		public int getCategoryId() {
			return categoryId;
		}

		public List<HotSearchWordsBean> getHotSearchWords() {
			return hotSearchWords;
		}

		public static class HotSearchWordsBean {
			private String wordsName;

			public String getWordsName() {
				return wordsName;
			}
		}
	}
}
