/*
 * A member profile held as strings. Most fields have both a getter and a setter. memberId, age and
 * existingIntegral are read-only here, so they arrive only by filling fields directly, as the
 * test's Gson parse does.
 */
package com.weltavo.vo;

/**
 * 会员信息，登录后由服务端返回，保存在 BaseActivity.user 中
 */
public class User {

	private String memberId;
	private String memberName;
	private String photo;
	private String sex;
	/**
	 * login_type keeps its underscore in the accessor names too.
	 */
	private String login_type;
	private String telephoneNo;
	private String account;
	/**
	 * Has a setter but no getter, so nothing here reads the password back.
	 */
	private String password;
	private String birthday;
	private String eMail;
	private String signature;
	private String age;
	private String existingIntegral;

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLogin_type() {
		return login_type;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public String getTelephoneNo() {
		return telephoneNo;
	}

	public void setTelephoneNo(String telephoneNo) {
		this.telephoneNo = telephoneNo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAge() {
		return age;
	}

	public String getExistingIntegral() {
		return existingIntegral;
	}
}
