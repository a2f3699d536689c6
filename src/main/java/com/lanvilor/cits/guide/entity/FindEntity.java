/*
 * Serializable holder for one "find" item, stored as seven text fields. All fields except
 * recommend_pic start as "", so their getters return non-null until a setter is given null.
 * GuideListAdapter reads find_pic and find_title from it to fill a row.
 */
package com.lanvilor.cits.guide.entity;

import java.io.Serializable;

public class FindEntity implements Serializable {
	/**
	 * Fixed at 1L, so adding or removing fields does not change the stream id. Data written before
	 * such a change still reads back, with missing fields left at their Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No initializer, so unlike the other fields it is null until set.
	 */
	private String recommend_pic;
	private String find_title = "";
	private String find_description = "";
	private String find_pic = "";
	private String is_praise = "";
	private String find_id = "";
	private String url = "";

	public String getRecommend_pic() {
		return recommend_pic;
	}

	public void setRecommend_pic(String recommend_pic) {
		this.recommend_pic = recommend_pic;
	}

	public String getFind_title() {
		return find_title;
	}

	public void setFind_title(String find_title) {
		this.find_title = find_title;
	}

	public String getFind_description() {
		return find_description;
	}

	public void setFind_description(String find_description) {
		this.find_description = find_description;
	}

	public String getFind_pic() {
		return find_pic;
	}

	public void setFind_pic(String find_pic) {
		this.find_pic = find_pic;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getFind_id() {
		return find_id;
	}

	public void setFind_id(String find_id) {
		this.find_id = find_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
