/*
 * A member shown in the nearby, fans or following lists, Serializable so it can be passed in
 * Intent extras.
 */
package com.lanvilor.cits.yueyou.near.entity;

import java.io.Serializable;

/**
 * 附近的人、粉丝、关注的人
 */
public class NearPeopleEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String member_id;	//会员ID
	private String member_name;	//昵称
	private String photo;	//头像
	private String sex;	//0女 1男
	/**
	 * Age, distance and coordinates are kept as strings, so any arithmetic needs parsing first and
	 * must handle values that don't parse.
	 */
	private String age;	//年龄
	private String signature;	//个性签名
	private String relation_note;	//关系
	private String distance;	//距离
	private String longitude;	//经度
	private String latitude;	//纬度

	public String getMember_id() {
		return member_id;
	}
	public String getMember_name() {
		return member_name;
	}
	public String getPhoto() {
		return photo;
	}
	public String getSex() {
		return sex;
	}
	public String getAge() {
		return age;
	}
	public String getSignature() {
		return signature;
	}
	public String getRelation_note() {
		return relation_note;
	}
	public String getDistance() {
		return distance;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
	}
}
