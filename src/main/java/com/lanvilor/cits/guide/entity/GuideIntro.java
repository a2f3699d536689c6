/*
 * One entry within a guide day, such as a scenic spot or a section heading, with its title, city
 * code, display order, description, picture, type and position. Every field is a string and starts
 * as null. Per the field notes, item_type "1" marks an intro heading and "0" an ordinary entry.
 * Numeric-looking values such as sub_order and the positions must be parsed before they are
 * compared or used in calculations.
 */
package com.lanvilor.cits.guide.entity;

import java.io.Serializable;

public class GuideIntro implements Serializable {
	/**
	 * Fixed at 1L, so stored data keeps the same stream id across field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String guides_line_order;
	private String scenic_spot_code;
	private String guides_title; 		//景点名称
	private String city_code;			//城市代码
	/**
	 * Compared as text, "10" sorts before "2", so parse it to an int to sort entries by this
	 * order.
	 */
	private String sub_order;			//景点显示次序
	private String item_description;	//景点描述
	private String item_picture;		//景点图片
	/**
	 * Compare with "1".equals(...) so that a null type is treated as an ordinary entry.
	 */
	private String item_type;			//景点类别（0 普通，1 景点简要介绍大标题）
	private String guide_info;
	private String item_outlined;
	/**
	 * Coordinates are text: Double.parseDouble throws NumberFormatException on "" and
	 * NullPointerException on null, so check for both before parsing.
	 */
	private String position_y;
	private String position_x;
	
	public String getGuides_line_order() {
		return guides_line_order;
	}
	public void setGuides_line_order(String guides_line_order) {
		this.guides_line_order = guides_line_order;
	}
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	public String getGuides_title() {
		return guides_title;
	}
	public void setGuides_title(String guides_title) {
		this.guides_title = guides_title;
	}
	public String getItem_outlined() {
		return item_outlined;
	}
	public void setItem_outlined(String item_outlined) {
		this.item_outlined = item_outlined;
	}
	public String getPosition_y() {
		return position_y;
	}
	public void setPosition_y(String position_y) {
		this.position_y = position_y;
	}
	public String getPosition_x() {
		return position_x;
	}
	public void setPosition_x(String position_x) {
		this.position_x = position_x;
	}
	public String getSub_order() {
		return sub_order;
	}
	public void setSub_order(String sub_order) {
		this.sub_order = sub_order;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getItem_description() {
		return item_description;
	}
	public void setItem_description(String item_description) {
		this.item_description = item_description;
	}
	public String getItem_picture() {
		return item_picture;
	}
	public void setItem_picture(String item_picture) {
		this.item_picture = item_picture;
	}
	public String getItem_type() {
		return item_type;
	}
	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}
	public String getGuide_info() {
		return guide_info;
	}
	public void setGuide_info(String guide_info) {
		this.guide_info = guide_info;
	}
	
}
