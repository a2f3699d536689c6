package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK's EMConversation: the messages between the signed-in member
 * and one other member, read from EMChatManager's store in the order they were sent.
 */
public class EMConversation {

	private String username;

	EMConversation(String username) {
		this.username = username;
	}

	public List<EMMessage> getAllMessages() {
		EMChatManager chat = EMChatManager.getInstance();
		List<EMMessage> list = new ArrayList<EMMessage>();
		synchronized (chat) {
			String me = chat.currentUser;
			for (EMMessage message : chat.messages.values()) {
				if (me != null && (me.equals(message.from) && username.equals(message.to)
						|| username.equals(message.from) && me.equals(message.to))) {
					list.add(message);
				}
			}
		}
		return list;
	}
}
