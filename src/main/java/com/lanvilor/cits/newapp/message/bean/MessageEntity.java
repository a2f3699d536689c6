/*
 * One user message with type, owner, read status, text, creation date and related object id. All
 * are strings that default to empty, and the class is Serializable with a fixed serialVersionUID.
 * member_id has only a setter.
 */
package com.lanvilor.cits.newapp.message.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Type and status are compared as strings, so the codes in these comments must be matched as
	 * text, for example "0" and not 0.
	 */
	private String message_type = "";// 0订单 1活动 2优惠券
	private String member_id = "";
	private String status = "";// 0未读
	private String message_context = "";
	private String create_date = "";
	/**
	 * This id is an order number per its comment; the type field says what kind of message carries
	 * it.
	 */
	private String objectId = "";// 订单号

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage_context() {
		return message_context;
	}

	public void setMessage_context(String message_context) {
		this.message_context = message_context;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
