/*
 * Sends two new-message broadcasts to the app's receiver with the "discuss_notif" switch off in
 * chat_setting. Only the type "4" message may produce a notification, and its content intent must
 * open MessageInfoActivity with msg_type "4" and status "0". pushed builds each message by writing
 * a Parcel in the layout EMMessage.CREATOR reads.
 */
package com.lanvilor.cits.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.easemob.chat.EMMessage;
import com.lanvilor.cits.yueyou.chat.activity.MessageInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * O24 新消息提醒：消息设置里关掉的一类不提醒；提醒点开是这一类消息。
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBroadcastReceiverTest {

	@Test
	public void switchedOffKindsAreNotShown() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("chat_setting", Context.MODE_PRIVATE).edit().putBoolean("discuss_notif", false).commit();
		app.sendOrderedBroadcast(new Intent("easemob.newmsg").putExtra("message", pushed("5", "一路顺风！")), null);
		// Runs the queued broadcast on the main looper before the next one is sent, so each
		// message is handled in order.
		shadowOf(Looper.getMainLooper()).idle();
		app.sendOrderedBroadcast(new Intent("easemob.newmsg").putExtra("message", pushed("4", "今天的风景太美了")), null);
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		// The notification's content intent is a PendingIntent. getSavedIntent returns the Intent
		// it wraps.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(MessageInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("4", open.getStringExtra("msg_type"));
		assertEquals("0", open.getStringExtra("status"));
	}

	// 服务器推来的一条消息，同环信广播里带的那样打包
	private static EMMessage pushed(String type, String content) {
		// Writes the fields in the order the CREATOR reads them. The type appears in the id string
		// and again as the message_type value. setDataPosition(0) rewinds the parcel so reading
		// starts at the first field.
		Parcel p = Parcel.obtain();
		p.writeString("push" + type);
		p.writeString("admin");
		p.writeString("1001");
		p.writeString("Chat");
		p.writeInt(1);
		p.writeString(null);
		p.writeInt(2);
		p.writeString("message_type");
		p.writeString(type);
		p.writeString("message_content");
		p.writeString(content);
		p.setDataPosition(0);
		return EMMessage.CREATOR.createFromParcel(p);
	}
}
