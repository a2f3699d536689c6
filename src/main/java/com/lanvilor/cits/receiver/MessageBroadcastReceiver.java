package com.lanvilor.cits.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.activity.MineFansActivity;
import com.lanvilor.cits.yueyou.chat.activity.MessageInfoActivity;
import com.lanvilor.cits.yueyou.chat.activity.OrderMsgListActivity;

/**
 * 消息广播接收器
 * 
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Static, and overwritten with the notification service on every delivered message.
	 */
	public static NotificationManager notificationManager;
	  
	
	
	@Override 
	public void onReceive(Context context, Intent intent) {
		
		
		// Every toggle read from these settings defaults to true, so a key that was never saved
		// counts as enabled.
		SharedPreferences sp = context.getSharedPreferences("chat_setting", Context.MODE_PRIVATE);
		
		// If either attribute lookup throws EaseMobException, control jumps to the catch, so
		// neither the notification nor the closing broadcast is sent.
		try {
			
			//通过广播获得解析到的消息对象
			EMMessage message = intent.getParcelableExtra("message");
			//获得消息类型
			String type = message.getStringAttribute("message_type");
			
			String text = message.getStringAttribute("message_content");
			
			//根据消息的类型来决定广播是否传到消息中心
			if( (!sp.getBoolean("system_notif", true) && "7".equals(type))
					|| (!sp.getBoolean("zan_notif", true) && "4".equals(type))
					|| (!sp.getBoolean("discuss_notif", true) && "5".equals(type))
					|| (!sp.getBoolean("favourite_notif", true) && "6".equals(type))) {
				// Only types 7, 4, 5 and 6 can be muted; types 1, 3, 8 and unknown types always
				// pass. Example: with zan_notif false, a type 4 message returns here, while a type
				// 5 message still notifies.
				return;
			}
				
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(
						R.drawable.notif_logo, "您有一条新的消息", System.currentTimeMillis());
				// 用户点击这条新消息时，通知自动消失
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// 通知震动
				if (sp.getBoolean("vibrate", true)) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				// 通知声音
				if (sp.getBoolean("sound", true)) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				
				// 设置通知显示的参数
				String name = "";
				// A type that matches none of the branches below leaves the title empty and the
				// intent without a target class.
				Intent notificationIntent = new Intent();
				if("5".equals(type)){
					name = "评论";
					notificationIntent.putExtra("msg_type", type);
					notificationIntent.putExtra("status", "0");
					notificationIntent.setClass(context, MessageInfoActivity.class);
				}else if("4".equals(type)){
					name = "赞";
					notificationIntent.putExtra("msg_type", type);
					notificationIntent.putExtra("status", "0");
					notificationIntent.setClass(context, MessageInfoActivity.class);
				}else if("3".equals(type)){
					name = "关注";
					// This branch takes sex and member id from the shared BaseActivity.user, not
					// from the message.
					notificationIntent.putExtra("sex", BaseActivity.user.getSex());
					notificationIntent.putExtra("who", "mine");
					notificationIntent.putExtra("member_id", BaseActivity.user.getMemberId());
					notificationIntent.setClass(context, MineFansActivity.class);
				}else if("7".equals(type)){
					name = "系统通知";
					notificationIntent.putExtra("msg_type", type);
					notificationIntent.putExtra("status", "0");
					notificationIntent.setClass(context, OrderMsgListActivity.class);
				}else if("8".equals(type)){
					name = "订单";
					notificationIntent.putExtra("msg_type", type);
					notificationIntent.putExtra("status", "0");
					notificationIntent.setClass(context, OrderMsgListActivity.class);
				}else if("1".equals(type)){
					name = "约你";
					notificationIntent.putExtra("msg_type", type);
					notificationIntent.putExtra("status", "0");
					notificationIntent.setClass(context, MessageInfoActivity.class);
				}else if("6".equals(type)){
					name = "收藏";
					notificationIntent.putExtra("msg_type", type);
					notificationIntent.putExtra("status", "0");
					notificationIntent.setClass(context, MessageInfoActivity.class);
				}
				// The request code and the notify id are both fixed, so each message replaces the
				// previous notification, and FLAG_UPDATE_CURRENT rewrites the stored extras.
				// Example: a type 4 message followed by a type 8 message leaves one notification,
				// and tapping it opens OrderMsgListActivity.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 10001, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				
				notification.contentIntent = contentIntent;
				notification.extras.putCharSequence(Notification.EXTRA_TITLE, name);
				notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
				notificationManager.notify(10001, notification);
				
		         Intent intentMessage = new Intent();
		         // Sent only after a notification was posted, never when the filter returned
		         // early.
		         intentMessage.setAction("22");
		         context.sendBroadcast(intentMessage);
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
	
	
	

}
