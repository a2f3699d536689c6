/*
 * One row of the message centre, built by ChatListActivity for each message type and left
 * unchanged afterwards, since it has no setters.
 */
package com.lanvilor.cits.yueyou.chat.entity;

/**
 * 消息中心的一类消息：最近一条的时间和内容、未读条数
 */
public class MyMessage {

	private String message_type;
	private String create_date;
	private String status;	//0有未读
	private int count;	//未读条数
	private String message_context;

	/**
	 * ChatListActivity passes status "0" exactly when count is above zero, and "1" otherwise.
	 */
	public MyMessage(String message_type, String create_date, String status, int count, String message_context) {
		this.message_type = message_type;
		this.create_date = create_date;
		this.status = status;
		this.count = count;
		this.message_context = message_context;
	}

	public String getMessage_type() {
		return message_type;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getStatus() {
		return status;
	}
	public int getCount() {
		return count;
	}
	public String getMessage_context() {
		return message_context;
	}
}
