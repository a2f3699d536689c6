/*
 * Shows the member centre: a greeting and photo when loginStat is set, or an underlined login link
 * otherwise, plus rows that open orders, about-us, favourites, account details and a
 * cache-clearing confirmation. Each click builds a fresh Intent. From onCreate until onDestroy,
 * the activity holds a priority-2 receiver for the chat SDK's new-message broadcast, which
 * consumes messages unless the open chat screen shows that conversation.
 */
package com.lanvilor.cits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.weltavo.utils.BitmapManager;
import com.weltavo.utils.DataCleanManager;
import com.weltavo.utils.OnClickUtils;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.login.activity.LoginActivity;

import roboguice.inject.InjectView;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.ll_uc_islogin)
	private LinearLayout ll_uc_islogin;
	@InjectView(R.id.ll_uc_nologin)
	private LinearLayout ll_uc_nologin;
	@InjectView(R.id.tv_uc_islogin)
	private TextView tv_uc_islogin;
	@InjectView(R.id.tv_uc_login)
	private TextView tv_uc_login;
	@InjectView(R.id.userphoto)
	private ImageView userphoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		setTopTitle(getString(R.string.title_activity_user_center));

		new OnClickUtils(context).bottomOnClick(5);

		findViewById(R.id.rl_uc_ddsz).setOnClickListener(this);
		findViewById(R.id.rl_uc_aboutus).setOnClickListener(this);
		findViewById(R.id.rl_uc_grzx).setOnClickListener(this);
		findViewById(R.id.rl_uc_wdsz).setOnClickListener(this);
		findViewById(R.id.rl_set_qchc).setOnClickListener(this);

		tv_uc_login.setOnClickListener(this);
		tv_uc_login.setText(Html.fromHtml("<u>" + "点击登录" + "</u>"));

		// The photo is loaded only here; onResume updates the labels but not the photo.
		if (loginStat) {
			BitmapManager.INSTANCE.loadBitmapRound(user.getPhoto(), userphoto,
					0, true);
			ll_uc_nologin.setVisibility(View.GONE);
			tv_uc_islogin.setText(user.getMemberName() + "，欢迎来到景典游！");
			ll_uc_islogin.setVisibility(View.VISIBLE);
		} else {
			ll_uc_nologin.setVisibility(View.VISIBLE);
			ll_uc_islogin.setVisibility(View.GONE);
		}
		/*********************** 环信-S[BroadcastReceiver注册] ***********************/
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		// Priority 2 lets this receiver see the ordered broadcast ahead of lower-priority
		// receivers, which is what lets abortBroadcast in the receiver keep messages from them.
		intentFilter.setPriority(2);
		registerReceiver(msgReceiver, intentFilter);
		/********************* 环信-E[BroadcastReceiver注册] *********************/
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the label ends up showing only the member
		// name, replacing the greeting set in onCreate. Repeating the visibility switch here picks
		// up any change in loginStat since creation.
		if (loginStat) {
			ll_uc_nologin.setVisibility(View.GONE);
			tv_uc_islogin.setText(user.getMemberName());
			ll_uc_islogin.setVisibility(View.VISIBLE);
		} else {
			ll_uc_nologin.setVisibility(View.VISIBLE);
			ll_uc_islogin.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_uc_ddsz:// 订单设置
			intent.setClass(context, OrderListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_uc_aboutus:// 关于我们
			intent.setClass(context, AboutusListActivity.class);
			intent.putExtra("title", "关于我们");
			intent.putExtra("content", getString(R.string.uc_aboutus));
			startActivity(intent);
			break;
		case R.id.tv_uc_login:// 登录页面
			intent.setClass(context, LoginActivity.class);
			startActivity(intent);
			// finish drops this screen, so pressing back from the login screen does not return to
			// it.
			finish();
			break;
		case R.id.rl_uc_wdsz:// 我的收藏
			intent.setClass(context, FavouriteMainActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_uc_grzx:// 个人中心
			intent.setClass(context, MyconutActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_set_qchc:
			// The prompt is stored in the inherited show_msg before dialog 3 is built and shown.
			show_msg = "确定清理缓存吗？";
			onCreateDialog(3).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void toConfirm() {
		// Besides the context, the clean-up is given the external storage root plus /Android/data/
		// as a directory path.
		DataCleanManager.cleanApplicationData(context, Environment
				.getExternalStorageDirectory().getPath()
				+ "/Android/data/");
		toast("清理完毕");
		super.toConfirm();
	}

	/*********************** 环信-S[方法] ***********************/
	public void updateUnreadLabel() {
	}

	/*********************** 环信-E[方法] ***********************/

	/*********************** 环信-S[变量] ***********************/
	private NewMessageBroadcastReceiver msgReceiver;

	@SuppressWarnings("deprecation")
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		return unreadMsgCountTotal;
	}

	/**
	 * 新消息广播接收者
	 * 
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 消息id
			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// While a chat screen is open, a message for the conversation it shows returns early
			// without aborting, so the broadcast reaches that screen. Group chats are matched on
			// the recipient id, and other chats on the sender.
			if (ChatActivity.activityInstance != null) {
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (message.getTo().equals(
							ChatActivity.activityInstance.getToChatUsername()))
						return;
				} else {
					if (from.equals(ChatActivity.activityInstance
							.getToChatUsername()))
						return;
				}
			}

			// 终止广播，否则在ChatActivity中会收到这个广播
			abortBroadcast();

			updateUnreadLabel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed, so destruction still completes.
		try {
			unregisterReceiver(msgReceiver);
		} catch (Exception e) {
		}
	}

	/*********************** 环信-E[变量] ***********************/
}
