/*
 * Mutable holder for one comment on a post: its author, text, date, photo, like and reply counts,
 * the liked flag, and in data the replies posted under it. Every field, the counts included, is a
 * String, so callers must parse praise_amount and reply_amount before doing arithmetic and must
 * compare is_praise as text. No constructor is declared, so every field stays null until its
 * setter is called.
 */
package com.lanvilor.cits.yueyou.tucao.entity;

import java.util.List;

/**
 * 评论：评论人、内容、时间、点赞数、回复数，data 为其下的回复
 */
public class TuCaoCommentEntity {
	private String member_id;
	private String member_name;
	private String member_sex;
	private String message_content;
	private String message_date;
	private String message_id;
	private String photo;
	/**
	 * Kept as text such as "12", so a new like means parsing, adding one and calling the setter
	 * with the result.
	 */
	private String praise_amount;
	private String reply_amount;
	private String is_praise;
	/**
	 * Null until setData is called; the setter keeps the caller's list itself, so later changes to
	 * that list show up here.
	 */
	private List<TuCaoChildCommentEntity> data;
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getMember_sex() {
		return member_sex;
	}
	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}
	public String getMessage_content() {
		return message_content;
	}
	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}
	public String getMessage_date() {
		return message_date;
	}
	public void setMessage_date(String message_date) {
		this.message_date = message_date;
	}
	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getPraise_amount() {
		return praise_amount;
	}
	public void setPraise_amount(String praise_amount) {
		this.praise_amount = praise_amount;
	}
	public String getReply_amount() {
		return reply_amount;
	}
	public void setReply_amount(String reply_amount) {
		this.reply_amount = reply_amount;
	}
	public String getIs_praise() {
		return is_praise;
	}
	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}
	public List<TuCaoChildCommentEntity> getData() {
		return data;
	}
	public void setData(List<TuCaoChildCommentEntity> data) {
		this.data = data;
	}
}
