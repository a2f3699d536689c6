package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the Easemob chat SDK's EMChatManager (chat server and sign-in), kept in memory.
 * Login succeeds for any member id the app passes (an account opens on first login) and answers
 * on a background thread; connection listeners hear onConnected then. Messages are kept by id, so
 * lookups, conversations and the unread count come from them; sending keeps the message (answered
 * on a background thread). Contacts are kept per member by EMContactManager.
 */
public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	String currentUser;
	private String nick;
	private EMChatOptions chatOptions = new EMChatOptions();
	private List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	final Map<String, List<String>> contacts = new LinkedHashMap<String, List<String>>();
	final Map<String, EMMessage> messages = new LinkedHashMap<String, EMMessage>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/**
	 * The password is never checked here, unlike the Easemob server, which rejects a wrong one
	 * with onError.
	 */
	public void login(final String username, final String password, final EMCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (username == null || username.length() == 0) {
					callBack.onError(-1, "用户名不能为空");
					return;
				}
				List<EMConnectionListener> listeners;
				synchronized (EMChatManager.this) {
					currentUser = username;
					listeners = new ArrayList<EMConnectionListener>(connectionListeners);
				}
				callBack.onSuccess();
				for (EMConnectionListener listener : listeners) {
					listener.onConnected();
				}
			}
		}).start();
	}

	/** 账号在第一次登录时就有了，这里只查用户名和密码 */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException("用户名和密码不能为空");
		}
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException("未登录");
		}
		List<String> names = contacts.get(currentUser);
		return names == null ? new ArrayList<String>() : new ArrayList<String>(names);
	}

	public synchronized void updateCurrentUserNick(String nick) {
		this.nick = nick;
	}

	public synchronized EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public synchronized void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	/** 发给当前用户、还没读的消息条数 */
	public synchronized int getUnreadMsgsCount() {
		// Messages enter this store only through sendMessage, never from the server as in the SDK,
		// so a message counts only after its recipient signs in on this device.
		int count = 0;
		for (EMMessage message : messages.values()) {
			if (message.unread && currentUser != null && currentUser.equals(message.to)) {
				count++;
			}
		}
		return count;
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	/** 发出当前用户的消息：服务器收下后回调 onSuccess，未登录时 onError */
	public void sendMessage(final EMMessage message, final EMCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean sent;
				synchronized (EMChatManager.this) {
					sent = currentUser != null && currentUser.equals(message.from);
					if (sent) {
						messages.put(message.msgId, message);
					}
				}
				if (sent) {
					callBack.onSuccess();
				} else {
					callBack.onError(-1, "未登录");
				}
			}
		}).start();
	}

	/** 当前用户与 username 的会话 */
	public EMConversation getConversation(String username) {
		return new EMConversation(username);
	}
}
