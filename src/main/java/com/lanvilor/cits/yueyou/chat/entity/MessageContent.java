/*
 * One message's fields as the server sends them, all strings and exposed through getters only.
 * Readers compare codes as text, as ChatListActivity does with status "0" for unread.
 */
package com.lanvilor.cits.yueyou.chat.entity;

/**
 * 一条消息的内容
 */
public class MessageContent {

	private String member_message_id;	//消息ID
	private String message_type;	//1约你 3关注 4赞 5评论 6收藏 7系统通知 8订单
	private String object_type;	//1约你 2在路上 3吐槽；订单消息：1门票 2酒店
	private String object_id;	//对象ID
	private String create_date;	//时间
	private String message_context;	//内容
	private String status;	//0未读 1已读

	public String getMember_message_id() {
		return member_message_id;
	}
	public String getMessage_type() {
		return message_type;
	}
	public String getObject_type() {
		return object_type;
	}
	public String getObject_id() {
		return object_id;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getMessage_context() {
		return message_context;
	}
	public String getStatus() {
		return status;
	}
}
