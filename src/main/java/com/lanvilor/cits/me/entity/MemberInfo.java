/*
 * Serializable holder for a member profile from the member-info response. Counts and flags are
 * kept as strings. Fields from telephone_no onward have getters only, so they cannot be changed
 * once the object is filled.
 */
package com.lanvilor.cits.me.entity;

import com.lanvilor.cits.yueyou.tucao.entity.LabelEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 会员信息（MINE_INFO 返回）
 */
public class MemberInfo implements Serializable {

	private String member_id;
	private String member_name;
	private String member_photo;
	private String sex;
	private String signature;
	private String telephone_no;
	/**
	 * Count strings; parse them before doing any arithmetic.
	 */
	private String fans_amount;
	private String attention_count;
	// "1" 已关注
	private String is_attention;
	// 相册，逗号分隔
	private String photos;
	/**
	 * Has no initializer, so it stays null unless the response supplies labels.
	 */
	private List<LabelEntity> label_data;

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

	public String getMember_photo() {
		return member_photo;
	}

	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTelephone_no() {
		return telephone_no;
	}

	public String getFans_amount() {
		return fans_amount;
	}

	public String getAttention_count() {
		return attention_count;
	}

	public String getIs_attention() {
		return is_attention;
	}

	/**
	 * Returns the raw comma-separated text; callers split it themselves.
	 */
	public String getPhotos() {
		return photos;
	}

	public List<LabelEntity> getLabel_data() {
		return label_data;
	}
}
