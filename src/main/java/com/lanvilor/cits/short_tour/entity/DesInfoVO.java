/*
 * Holds the descriptive data for one destination: id, name, description, level code and two
 * picture lists. Every field is a string that starts empty rather than null. The getters and
 * setters read and write the fields with no checks, so a setter given null stores null.
 */
package com.lanvilor.cits.short_tour.entity;

public class DesInfoVO {
	private String destination_description = "";// 目的地描述
	private String destination_id = "";// 目的地ID
	/**
	 * Several picture references are packed into one string and separated by English commas, so a
	 * reader splits on ','; the empty default holds no entries.
	 */
	private String destination_info_pics = "";// 目的地详情图片,用英文逗号分隔
	/**
	 * The level arrives as a string code, per the note 1, 2 or 3, so compare it as text or parse
	 * it before using it as a number.
	 */
	private String destination_level = "";// 目的地级别(城市，县城，国家=1,2,3)
	private String destination_name = "";// 目的地名称
	private String destination_title_pics = "";// 目的地缩略图，用英文逗号分隔
	public String getDestination_description() {
		return destination_description;
	}
	public void setDestination_description(String destination_description) {
		this.destination_description = destination_description;
	}
	public String getDestination_id() {
		return destination_id;
	}
	public void setDestination_id(String destination_id) {
		this.destination_id = destination_id;
	}
	public String getDestination_info_pics() {
		return destination_info_pics;
	}
	public void setDestination_info_pics(String destination_info_pics) {
		this.destination_info_pics = destination_info_pics;
	}
	public String getDestination_level() {
		return destination_level;
	}
	public void setDestination_level(String destination_level) {
		this.destination_level = destination_level;
	}
	public String getDestination_name() {
		return destination_name;
	}
	public void setDestination_name(String destination_name) {
		this.destination_name = destination_name;
	}
	public String getDestination_title_pics() {
		return destination_title_pics;
	}
	public void setDestination_title_pics(String destination_title_pics) {
		this.destination_title_pics = destination_title_pics;
	}
	
}
