package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

/**
 * Stand-in for the Easemob chat SDK's EMMessage: one chat message (its text, or string attributes),
 * kept by EMChatManager and handed on in broadcasts as a Parcelable.
 */
public class EMMessage implements Parcelable {

	public enum ChatType {
		Chat, GroupChat
	}

	String msgId;
	String from;
	String to;
	ChatType chatType = ChatType.Chat;
	boolean unread = true;
	String text;
	/**
	 * No setter exists here, so attributes come only from a Parcel; the SDK's setAttribute fills
	 * them for getStringAttribute to find.
	 */
	Map<String, String> attributes = new HashMap<String, String>();

	EMMessage() {
	}

	/** 当前登录用户发给 username 的一条文字消息（还没发出） */
	public static EMMessage createTxtSendMessage(String content, String username) {
		EMMessage message = new EMMessage();
		message.msgId = UUID.randomUUID().toString();
		synchronized (EMChatManager.getInstance()) {
			message.from = EMChatManager.getInstance().currentUser;
		}
		message.to = username;
		message.text = content;
		return message;
	}

	public String getFrom() {
		return from;
	}

	public String getText() {
		return text;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getTo() {
		return to;
	}

	/** 没有这个属性时同 SDK 抛异常 */
	public String getStringAttribute(String name) throws EaseMobException {
		String value = attributes.get(name);
		if (value == null) {
			throw new EaseMobException("attribute " + name + " not found");
		}
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msgId);
		out.writeString(from);
		out.writeString(to);
		out.writeString(chatType.name());
		out.writeInt(unread ? 1 : 0);
		out.writeString(text);
		out.writeInt(attributes.size());
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			out.writeString(entry.getKey());
			out.writeString(entry.getValue());
		}
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		@Override
		public EMMessage createFromParcel(Parcel in) {
			EMMessage message = new EMMessage();
			message.msgId = in.readString();
			message.from = in.readString();
			message.to = in.readString();
			message.chatType = ChatType.valueOf(in.readString());
			message.unread = in.readInt() == 1;
			message.text = in.readString();
			for (int i = in.readInt(); i > 0; i--) {
				message.attributes.put(in.readString(), in.readString());
			}
			return message;
		}

		@Override
		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
