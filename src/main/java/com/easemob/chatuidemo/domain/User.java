package com.easemob.chatuidemo.domain;

/**
 * 聊天好友（环信用户名）
 */
public class User {

	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
