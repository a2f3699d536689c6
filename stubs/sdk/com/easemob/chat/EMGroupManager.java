package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the Easemob chat SDK's EMGroupManager. The app makes no chat groups, so the
 * stand-in server holds none to fetch.
 */
public class EMGroupManager {

	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void getGroupsFromServer() throws EaseMobException {
	}
}
