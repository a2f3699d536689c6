/*
 * One entry of the message list: the sender's profile fields plus the nested message content,
 * which is the part that ChatListActivity and OrderMsgInfoListAdapter read.
 */
package com.lanvilor.cits.yueyou.chat.entity;

/**
 * 消息列表的一项：发消息的会员和消息内容
 */
public class MessageInfo {

	private String member_id;	//会员ID
	private String member_name;	//昵称
	private String member_photo;	//头像
	private String sex;	//0女 1男
	private String url;	//系统通知的页面
	private MessageContent message_info;

	public String getMember_id() {
		return member_id;
	}
	public String getMember_name() {
		return member_name;
	}
	public String getMember_photo() {
		return member_photo;
	}
	public String getSex() {
		return sex;
	}
	public String getUrl() {
		return url;
	}
	public MessageContent getMessage_info() {
		return message_info;
	}
}
