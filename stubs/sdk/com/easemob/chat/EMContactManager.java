package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the Easemob chat SDK's EMContactManager. The stand-in server has no one to accept
 * a request, so addContact puts the member straight into the signed-in member's contacts.
 */
public class EMContactManager {

	private static EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void addContact(String username, String reason) throws EaseMobException {
		EMChatManager chat = EMChatManager.getInstance();
		synchronized (chat) {
			if (chat.currentUser == null) {
				throw new EaseMobException("未登录");
			}
			if (chat.currentUser.equals(username)) {
				throw new EaseMobException("不能添加自己");
			}
			List<String> names = chat.contacts.get(chat.currentUser);
			if (names == null) {
				names = new ArrayList<String>();
				chat.contacts.put(chat.currentUser, names);
			}
			if (!names.contains(username)) {
				names.add(username);
			}
		}
	}
}
