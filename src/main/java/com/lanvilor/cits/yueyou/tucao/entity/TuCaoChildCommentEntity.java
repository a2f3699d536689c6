/*
 * Read-only record of one reply under a comment, holding the author, message id, text, date and
 * sex as strings.
 */
package com.lanvilor.cits.yueyou.tucao.entity;

/**
 * 评论下的回复
 */
public class TuCaoChildCommentEntity {
	private String member_id;
	private String member_name;
	private String message_id;
	private String message_content;
	private String message_date;
	private String member_sex;

	public TuCaoChildCommentEntity(String member_id, String member_name, String message_id, String message_content,
			String message_date, String member_sex) {
		this.member_id = member_id;
		this.member_name = member_name;
		this.message_id = message_id;
		this.message_content = message_content;
		this.message_date = message_date;
		this.member_sex = member_sex;
	}
	/**
	 * For replies without a sex value: delegates to the full constructor with member_sex set to
	 * null.
	 */
	public TuCaoChildCommentEntity(String member_id, String member_name, String message_id, String message_content,
			String message_date) {
		this(member_id, member_name, message_id, message_content, message_date, null);
	}
	/**
	 * message_id and member_sex have no getters, so they are stored but cannot be read through
	 * this class.
	 */
	public String getMember_id() {
		return member_id;
	}
	public String getMember_name() {
		return member_name;
	}
	public String getMessage_content() {
		return message_content;
	}
	public String getMessage_date() {
		return message_date;
	}
}
