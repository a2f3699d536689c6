/*
 * Four notification switches held as the strings "0" or "1", exposed through getters only.
 */
package com.lanvilor.cits.yueyou.chat.entity;

/**
 * 消息提醒开关（"0" 开，"1" 关）
 */
public class MessageToogleEntity {

	private String system;	//系统通知
	private String praise;	//赞
	private String comment;	//评论
	private String collect;	//收藏

	public String getSystem() {
		return system;
	}
	public String getPraise() {
		return praise;
	}
	public String getComment() {
		return comment;
	}
	public String getCollect() {
		return collect;
	}
}
