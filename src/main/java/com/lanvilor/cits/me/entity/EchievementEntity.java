/*
 * Holds the summary shown on a member's own home page: identity, photo, name, sex, signature,
 * background image, level and several counters. It is a plain mutable bean with no constructor
 * logic. Each field is read and written only through its getter and setter, with no checks,
 * conversion or defaults, so every field is null until something sets it.
 */
package com.lanvilor.cits.me.entity;

/**
 * 我主页数据信息
 * @ClassName: EchievementEntity
 */
public class EchievementEntity {
	/**会员标识**/
	private String member_id;
	/**用户头像**/
	private String member_photo;
	/**会员名称**/
	private String member_name;
	/**性别**/
	private String sex;
	/**个性签名**/
	private String signature;
	/**背景图片**/
	private String background_pic;
	/**会员等级**/
	private String member_level;
	/**总牛气值**/
	private String praised_amount;
	/**总旅程**/
	private String mileage;
	/**粉丝数**/
	private String fans_amount;
	/**旅途中牛气值**/
	private String onway_praised_amount;
	/**去过的国家数**/
	private String travel_country_amount;
	
	/**
	 * All values are kept as Strings, including the level, the counts and the mileage, so a caller
	 * that sorts or adds them must parse them first and must handle null or non-numeric text
	 * itself.
	 */
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getMember_photo() {
		return member_photo;
	}
	public void setMember_photo(String member_photo) {
		this.member_photo = member_photo;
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
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getBackground_pic() {
		return background_pic;
	}
	public void setBackground_pic(String background_pic) {
		this.background_pic = background_pic;
	}
	public String getMember_level() {
		return member_level;
	}
	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}
	public String getPraised_amount() {
		return praised_amount;
	}
	public void setPraised_amount(String praised_amount) {
		this.praised_amount = praised_amount;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	public String getFans_amount() {
		return fans_amount;
	}
	public void setFans_amount(String fans_amount) {
		this.fans_amount = fans_amount;
	}
	/**
	 * Set independently of praised_amount above; nothing in this class keeps the two values
	 * consistent with each other.
	 */
	public String getOnway_praised_amount() {
		return onway_praised_amount;
	}
	public void setOnway_praised_amount(String onway_praised_amount) {
		this.onway_praised_amount = onway_praised_amount;
	}
	public String getTravel_country_amount() {
		return travel_country_amount;
	}
	public void setTravel_country_amount(String travel_country_amount) {
		this.travel_country_amount = travel_country_amount;
	}
}
