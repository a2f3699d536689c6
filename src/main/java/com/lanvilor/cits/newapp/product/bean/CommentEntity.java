/*
 * Holds one comment: nickname, text, creation time, grade and avatar picture. Every field starts
 * as an empty string rather than null, so a getter returns "" for anything that was never set.
 */
package com.lanvilor.cits.newapp.product.bean;

/**
 * 评论
 */
public class CommentEntity {
	private String name = "";// 昵称
	private String comment = "";// 评论内容
	/**
	 * The time stays a raw string; no parsing or formatting happens here.
	 */
	private String createTime = "";
	private String grade = "";// 评分
	private String headPic = "";// 头像

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
}
