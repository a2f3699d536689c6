/*
 * Serializable record of one post: the author's details, title, content, photos, and its comment,
 * like and collect state. Every field starts as the empty string rather than null, so an object
 * that was never filled returns "" from every getter. Only the comment count, like count and the
 * two flags have setters; the other fields can only be read.
 */
package com.lanvilor.cits.yueyou.tucao.entity;

import java.io.Serializable;

/**
 * 吐槽
 */
public class TuCaoEntity implements Serializable {
	/**
	 * Fixed at 1 so an instance serialized earlier can still be read back as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String message_id = "";		//吐槽Id
	private String member_id = "";		//用户Id
	private String member_name = "";	//用户名
	private String sex = "";			//性别
	private String age = "";			//年龄
	private String photo = "";			//头像
	private String message_date = "";	//发表日期
	private String message_title = "";	//标题
	private String message_content = "";//内容
	/**
	 * One String even though it holds several photos, so splitting it into entries is left to
	 * whoever reads it.
	 */
	private String photos = "";			//照片集合
	private String comment_amount = "";	//评论数量
	private String praise_amount = "";	//点赞数量
	private String is_praise = "";		//是否点赞
	private String is_collect = "";		//是否收藏

	public String getMessage_id() {
		return message_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getPhoto() {
		return photo;
	}

	public String getMessage_date() {
		return message_date;
	}

	public String getMessage_title() {
		return message_title;
	}

	public String getMessage_content() {
		return message_content;
	}

	public String getPhotos() {
		return photos;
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

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
}
