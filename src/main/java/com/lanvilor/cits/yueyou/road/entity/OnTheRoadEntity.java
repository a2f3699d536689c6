/*
 * Holds one on-the-road post as plain string fields: the author's profile, comment and praise
 * counters, the viewer's praise and collect flags, and the destination. Every field starts as an
 * empty string, so each getter on a new instance returns "" rather than null until a setter
 * replaces the value. Each getter and setter pair reads or writes one field with no conversion or
 * checking, so counts and yes/no flags stay strings that callers must parse themselves. The class
 * is Serializable with a fixed version id, so instances can go through Java serialization.
 */
package com.lanvilor.cits.yueyou.road.entity;

import java.io.Serializable;

public class OnTheRoadEntity implements Serializable{
	/**
	 * Declared explicitly so serialization compares against this constant instead of an id
	 * computed from the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private String member_id = "";		//用户Id
	private String member_name = "";		//用户名
	private String sex = "";			//性别
	private String age = "";				//年龄
	private String photo = "";			//头像
	private String comment_amount = "";	//评论数量
	private String praise_amount = "";	//点赞数量
	/**
	 * Kept as one string; nothing here splits it into separate names.
	 */
	private String praise_names = "";	//点赞名称
	private String create_date = "";		//发表日期
	private String onway_id = "";		//在途随行Id
	private String message_content = "";	//在途随行内容
	private String position_address = "";//在途随行定位地址
	/**
	 * A single string; this class does not break the photo set into a list.
	 */
	private String photos = "";			//在途随行照片集合
	/**
	 * Like the counters above, both flags are strings with no boolean conversion, so callers
	 * compare them as text.
	 */
	private String is_praise = "";     //是否点赞
	private String is_collect = ""; //是否收藏
	/**
	 * Stored apart from scenic_spot_code, and nothing here keeps the two consistent.
	 */
	private String destination = "";//目的地
	private String scenic_spot_code = "";//目的地编码
 	
	
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public String getIs_praise() {
		return is_praise;
	}
	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}
	public String getMember_id() {
		return member_id;
	}
	/**
	 * Stores whatever is passed, null included, which replaces the "" default, so a getter can
	 * return null after this.
	 */
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getComment_amount() {
		return comment_amount;
	}
	public void setComment_amount(String comment_amount) {
		this.comment_amount = comment_amount;
	}
	public String getPraise_amount() {
		return praise_amount;
	}
	public void setPraise_amount(String praise_amount) {
		this.praise_amount = praise_amount;
	}
	public String getPraise_names() {
		return praise_names;
	}
	public void setPraise_names(String praise_names) {
		this.praise_names = praise_names;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getOnway_id() {
		return onway_id;
	}
	public void setOnway_id(String onway_id) {
		this.onway_id = onway_id;
	}
	public String getMessage_content() {
		return message_content;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public String getPosition_address() {
		return position_address;
	}
	public void setPosition_address(String position_address) {
		this.position_address = position_address;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public String getScenic_spot_code() {
		return scenic_spot_code;
	}
	public void setScenic_spot_code(String scenic_spot_code) {
		this.scenic_spot_code = scenic_spot_code;
	}
	


}
