/*
 * Serializable summary of one guide. It holds the guide's id, name, thumbnail, description, trip
 * length, counters, yes/no flags and publisher details, all as strings, plus one boolean selection
 * state. Flags hold "1" or "0" as text, so callers compare strings rather than booleans. Counters
 * must be parsed before any arithmetic. Only isChecked has an initializer, so every string getter
 * returns null until its setter runs.
 */
package com.lanvilor.cits.guide.entity;

import java.io.Serializable;

public class GuideEntity implements Serializable {
	/**
	 * Fixed at 1L, so a change to the field list keeps the same stream id and old data still
	 * deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private String guides_id;			//攻略ID
	private String guides_name;			//攻略名称
	private String guides_pic;			//标题缩略图
	private String guides_description;	//攻略描述
	private String trip_days;			//行程天数
	/**
	 * Counters are text: Integer.parseInt("12") gives 12, while null or a non-numeric value throws
	 * NumberFormatException.
	 */
	private String praise_amount;		//点赞数量
	private String comment_amount;		//评论数量
	/**
	 * "1".equals(getIs_praise()) returns false for both "0" and null, so the same check covers
	 * each flag field without a null test.
	 */
	private String is_praise;			//是否点赞（1：是0：否）
	private String is_collect;			//是否收藏（1：是0：否）
	private String is_new;				//是否新品（1：是0：否）
	private String recommend_status;	//推荐状态（0不推荐1推荐)
	private String is_hot;   			//是否爆款（1：是0：否）
	private String is_user;  			//发表者是否是当前用户（1:是  0:否）
	private String member_name;                      //攻略发表人名字
    private String member_photo;                     //攻略发表人头像
    /**
     * Kept as the raw string; nothing here parses or checks its format.
     */
    private String upd_date;                         //攻略最近置顶时间
	private String collect_amount;		//攻略收藏数
	
	/**
	 * The only non-string field, and the only one with an initializer, so it starts as false. It
	 * is not transient, so it is serialized with the rest.
	 */
	private boolean isChecked = false;
	
	public String getGuides_id() {
		return guides_id;
	}
	public void setGuides_id(String guides_id) {
		this.guides_id = guides_id;
	}
	public String getGuides_name() {
		return guides_name;
	}
	public void setGuides_name(String guides_name) {
		this.guides_name = guides_name;
	}
	public String getGuides_pic() {
		return guides_pic;
	}
	public void setGuides_pic(String guides_pic) {
		this.guides_pic = guides_pic;
	}
	public String getGuides_description() {
		return guides_description;
	}
	public void setGuides_description(String guides_description) {
		this.guides_description = guides_description;
	}
	public String getTrip_days() {
		return trip_days;
	}
	public void setTrip_days(String trip_days) {
		this.trip_days = trip_days;
	}
	public String getPraise_amount() {
		return praise_amount;
	}
	public void setPraise_amount(String praise_amount) {
		this.praise_amount = praise_amount;
	}
	public String getComment_amount() {
		return comment_amount;
	}
	public void setComment_amount(String comment_amount) {
		this.comment_amount = comment_amount;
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
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getRecommend_status() {
		return recommend_status;
	}
	public void setRecommend_status(String recommend_status) {
		this.recommend_status = recommend_status;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	
	public String getIs_user() {
		return is_user;
	}
	public void setIs_user(String is_user) {
		this.is_user = is_user;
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
	public String getUpd_date() {
		return upd_date;
	}
	public void setUpd_date(String upd_date) {
		this.upd_date = upd_date;
	}
	public String getCollect_amount() {
		return collect_amount;
	}
	public void setCollect_amount(String collect_amount) {
		this.collect_amount = collect_amount;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
