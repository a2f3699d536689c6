package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK's EMChatOptions: the chat settings EMChatManager keeps.
 */
public class EMChatOptions {

	boolean notificationEnable = true;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}
}
