/*
 * Holds one entry of the member's saved-items list: type, title, content, a message id and the
 * saved date, all as Strings, plus a selection flag. Because the check state lives on the entry
 * itself, it stays with that entry wherever the entry object goes.
 */
package com.lanvilor.cits.me.entity;

/**
 * 我的－收藏页面－实体类
 * @ClassName: FavouriteEntity
 */
public class FavouriteEntity {

	private String collect_type;
	private String collect_title;
	private String collect_content;
	private String message_id;
	private String collect_date;
	/**
	 * Starts false, so a newly built entry is unselected until setChecked(true) is called.
	 */
	private boolean isChecked = false;
	
	public String getCollect_type() {
		return collect_type;
	}

	public void setCollect_type(String collect_type) {
		this.collect_type = collect_type;
	}

	public String getCollect_title() {
		return collect_title;
	}

	public void setCollect_title(String collect_title) {
		this.collect_title = collect_title;
	}

	public String getCollect_content() {
		return collect_content;
	}

	public void setCollect_content(String collect_content) {
		this.collect_content = collect_content;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getCollect_date() {
		return collect_date;
	}

	public void setCollect_date(String collect_date) {
		this.collect_date = collect_date;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	
}
