/*
 * Read-only record of a member who has signed up, made Parcelable so it can be passed in an Intent
 * or Bundle. writeToParcel writes the six strings in a fixed order, and CREATOR reads them back in
 * the same order straight into the constructor, so the two sides must stay in step.
 */
package com.lanvilor.cits.yueyou.yueni.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已报名约游的成员
 */
public class JoinedMember implements Parcelable {

	private String member_id = "";		//用户Id
	private String member_name = "";	//用户名
	private String photo = "";			//头像
	private String sex = "";			//性别
	private String age = "";			//年龄
	private String signature = "";		//签名

	public JoinedMember(String member_id, String member_name, String photo, String sex, String age,
			String signature) {
		this.member_id = member_id;
		this.member_name = member_name;
		this.photo = photo;
		this.sex = sex;
		this.age = age;
		this.signature = signature;
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the argument order of the constructor; a new field has to be added
		// at the same position on both sides.
		dest.writeString(member_id);
		dest.writeString(member_name);
		dest.writeString(photo);
		dest.writeString(sex);
		dest.writeString(age);
		dest.writeString(signature);
	}

	public static final Parcelable.Creator<JoinedMember> CREATOR = new Parcelable.Creator<JoinedMember>() {
		@Override
		public JoinedMember createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so these six readString calls fill
			// member_id, member_name, photo, sex, age and signature in that order.
			return new JoinedMember(source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString());
		}

		@Override
		public JoinedMember[] newArray(int size) {
			return new JoinedMember[size];
		}
	};
}
