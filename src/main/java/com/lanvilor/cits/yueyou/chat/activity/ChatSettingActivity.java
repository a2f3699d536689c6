/*
 * Shows seven notification switches for chat messages. On create it fetches the member's
 * server-side toggles on a background thread, with a loading dialog. When they arrive, init sets
 * the first three boxes from the local chat_setting preferences and the last four from the server
 * values, where "0" means on. It then attaches listeners that send each change of the last four to
 * the server. A confirmed change saves those four locally. On destroy, if init has run, all seven
 * are written to preferences, and the first one also sets the chat options' notification flag.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.vo.User;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.chat.entity.MessageToogleEntity;

import java.util.HashMap;
import java.util.Map;

public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferences sp;
	/**
	 * Read when the activity is constructed; onDestroy changes its notification flag and hands it
	 * back through setChatOptions.
	 */
	private EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
	private MyHandler myHandler;
	private CheckBox cb1, cb2, cb3, cb4, cb5, cb6, cb7;
	private MessageToogleEntity toogleState;
	/**
	 * Becomes true at the start of init and is never reset.
	 */
	private boolean restored;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatsettingactivity);
		myHandler = new MyHandler();
		// Private preferences file read by init and written by onDestroy and the SETTING_SUCCESS
		// branch.
		sp = getSharedPreferences("chat_setting", Context.MODE_PRIVATE);
		LinearLayout back = (LinearLayout) findViewById(R.id.title_back_btn);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("消息设置");
		cb1 = (CheckBox) findViewById(R.id.cb_on_off_1);
		cb2 = (CheckBox) findViewById(R.id.cb_on_off_2);
		cb3 = (CheckBox) findViewById(R.id.cb_on_off_3);
		cb4 = (CheckBox) findViewById(R.id.cb_on_off_4);
		cb5 = (CheckBox) findViewById(R.id.cb_on_off_5);
		cb6 = (CheckBox) findViewById(R.id.cb_on_off_6);
		cb7 = (CheckBox) findViewById(R.id.cb_on_off_7);
		// init runs only after the server toggles arrive. If the fetch fails, no checkbox is
		// restored or gets a listener, and onDestroy then saves nothing.
		getToogleState();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!restored) {
			return;
		}
		// 将前台的配置项保存下来，并设置环信的配置
		SharedPreferences.Editor editor = sp.edit();
		// Only cb1 affects the chat SDK as well as the stored key; cb2 to cb7 are only stored.
		if (cb1.isChecked()) {
			editor.putBoolean("is_show_new_msg", true);
			chatOptions.setNotificationEnable(true);
		} else {
			editor.putBoolean("is_show_new_msg", false);
			chatOptions.setNotificationEnable(false);
		}
		if (cb2.isChecked()) {
			editor.putBoolean("vibrate", true);
		} else {
			editor.putBoolean("vibrate", false);
		}
		if (cb3.isChecked()) {
			editor.putBoolean("sound", true);
		} else {
			editor.putBoolean("sound", false);
		}
		if (cb4.isChecked()) {
			editor.putBoolean("system_notif", true);
		} else {
			editor.putBoolean("system_notif", false);
		}
		if (cb5.isChecked()) {
			editor.putBoolean("zan_notif", true);
		} else {
			editor.putBoolean("zan_notif", false);
		}
		if (cb6.isChecked()) {
			editor.putBoolean("discuss_notif", true);
		} else {
			editor.putBoolean("discuss_notif", false);
		}
		if (cb7.isChecked()) {
			editor.putBoolean("favourite_notif", true);
		} else {
			editor.putBoolean("favourite_notif", false);
		}
		// commit writes synchronously, so the preferences are saved before the options are handed
		// back to the chat manager.
		editor.commit();
		EMChatManager.getInstance().setChatOptions(chatOptions);
	}

	/**
	 * Requests the toggles for the logged-in member, parsed as MessageToogleEntity. Code 0 stores
	 * the ext payload and sends GET_TOOGLE_STATE_SUCCESS. Any other code or any exception sends
	 * GET_TOOGLE_STATE_FAIL with a message to toast. Either reply dismisses the loading dialog.
	 */
	private void getToogleState() {
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("member_id", user.getMemberId());
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(
							MyConstant.YUEYOU_MESSAGE_TOOGLE_STATE, map, new TypeToken<MessageToogleEntity>() {
							}.getType());
					if (jsonModel.getCode() == 0) {
						// Written on the worker thread and read only in init, which runs after the
						// success message is delivered.
						toogleState = (MessageToogleEntity) jsonModel.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_TOOGLE_STATE_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_TOOGLE_STATE_FAIL;
						msg.obj = "服务器端异常，请联系管理员！";
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.GET_TOOGLE_STATE_FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();

	}

	private void init() {
		restored = true;
		// Defaults to true, so with nothing saved the first three switches start on.
		if (sp.getBoolean("is_show_new_msg", true)) {
			cb1.setChecked(true);
		} else {
			cb1.setChecked(false);
		}
		if (sp.getBoolean("vibrate", true)) {
			cb2.setChecked(true);
		} else {
			cb2.setChecked(false);
		}
		if (sp.getBoolean("sound", true)) {
			cb3.setChecked(true);
		} else {
			cb3.setChecked(false);
		}
		// Server values are strings where "0" means on; any other value, including null, leaves
		// the box off.
		if ("0".equals(toogleState.getSystem())) {
			cb4.setChecked(true);
		} else {
			cb4.setChecked(false);
		}
		// The listener is attached after setChecked, so restoring the state does not send a
		// request.
		cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// chatSetting takes (collect, comment, system, praise), and only the changed field
				// is non-empty; for example, turning cb4 off sends system = "1".
				chatSetting("", "", isChecked ? "0" : "1", "");
			}
		});
		if ("0".equals(toogleState.getPraise())) {
			cb5.setChecked(true);
		} else {
			cb5.setChecked(false);
		}
		cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				chatSetting("", "", "", isChecked ? "0" : "1");
			}
		});
		if ("0".equals(toogleState.getComment())) {
			cb6.setChecked(true);
		} else {
			cb6.setChecked(false);
		}
		cb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				chatSetting("", isChecked ? "0" : "1", "", "");
			}
		});
		if ("0".equals(toogleState.getCollect())) {
			cb7.setChecked(true);
		} else {
			cb7.setChecked(false);
		}
		cb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// cb7 maps to the collect field, cb6 to comment and cb5 to praise.
				chatSetting(isChecked ? "0" : "1", "", "", "");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back_btn:
			this.finish();
			break;
		}

	}

	/**
	 * Adds each field that is not the empty string next to member_id. Only code 0 produces a
	 * message. Another code or an exception sends nothing, so the checkbox keeps the user's value
	 * and the preferences are not touched until onDestroy.
	 */
	private void chatSetting(final String collect, final String comment, final String system, final String praise) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("member_id", user.getMemberId());
					if (!"".equals(collect)) {
						map.put("collect", collect);
					}
					if (!"".equals(comment)) {
						map.put("comment", comment);
					}
					if (!"".equals(system)) {
						map.put("system", system);
					}
					if (!"".equals(praise)) {
						map.put("praise", praise);
					}
					// The reply is parsed as User, but only its code is used.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.MESSAGE_SETTING, map,
							new TypeToken<User>() {
							}.getType());
					if (jsonModel.getCode() == 0) {
						myHandler.sendEmptyMessage(MyHandler.SETTING_SUCCESS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Created in onCreate on the UI thread. Every message dismisses the loading dialog if it is
	 * showing, including SETTING_SUCCESS, even though chatSetting shows no dialog.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int SETTING_SUCCESS = 1;
		public static final int GET_TOOGLE_STATE_SUCCESS = 2;
		public static final int GET_TOOGLE_STATE_FAIL = 3;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case SETTING_SUCCESS:
				// After the server confirms a change, it saves the current states of cb4 to cb7,
				// so the preferences follow the boxes before onDestroy runs.
				SharedPreferences.Editor editor = sp.edit();
				if (cb4.isChecked()) {
					editor.putBoolean("system_notif", true);
				} else {
					editor.putBoolean("system_notif", false);
				}
				if (cb5.isChecked()) {
					editor.putBoolean("zan_notif", true);
				} else {
					editor.putBoolean("zan_notif", false);
				}
				if (cb6.isChecked()) {
					editor.putBoolean("discuss_notif", true);
				} else {
					editor.putBoolean("discuss_notif", false);
				}
				if (cb7.isChecked()) {
					editor.putBoolean("favourite_notif", true);
				} else {
					editor.putBoolean("favourite_notif", false);
				}
				editor.commit();
				break;

			case GET_TOOGLE_STATE_SUCCESS:
				// The only call to init, so restoring and listeners wait for a successful fetch.
				init();
				break;

			case GET_TOOGLE_STATE_FAIL:
				toast((String) msg.obj);
				break;
			}
		}

	}

}
