/*
 * Shows the member's messages grouped into one row per message type, with the newest text and an
 * unread count. getMessageList fetches up to 100 messages on a worker thread, folds them into
 * MyMessage rows and hands the rows or an error text to MyHandler. MyHandler runs on the main
 * thread and either rebinds the list or shows the retry area. Pull-to-refresh, the retry area and
 * the "22" broadcast all call getMessageList again, and tapping a row opens the detail page for
 * its type.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.activity.MineFansActivity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.chat.adapter.DifferentUnitMsgListAdapter;
import com.lanvilor.cits.yueyou.chat.entity.MessageContent;
import com.lanvilor.cits.yueyou.chat.entity.MessageInfo;
import com.lanvilor.cits.yueyou.chat.entity.MyMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：按类型（约你、粉丝、赞、评论、收藏、系统通知、订单）各一行，显示最近一条和未读条数
 */
public class ChatListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private XListView listView;
	/**
	 * Created in onCreate on the main thread, so its messages are handled there and may touch
	 * views.
	 */
	private MyHandler myHandler;
	/**
	 * Replaced rather than changed on each successful load; onItemClick reads rows from it by
	 * position.
	 */
	private List<MyMessage> messageList = new ArrayList<MyMessage>();
	// "0" 只看未读，"" 全部
	private String status;

	// 消息已读（"22"）后重新加载
	private BroadcastReceiver readReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getMessageList();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatlistactivity);
		HOApplication.getInstance().addActivity(this);
		myHandler = new MyHandler();
		status = getIntent().getStringExtra("status");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("我的消息");
		// 右边按钮：消息设置
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setOnClickListener(this);
		ImageView titleRightIV = (ImageView) findViewById(R.id.title_right_btn_iv);
		titleRightIV.setVisibility(View.VISIBLE);
		titleRightIV.setImageResource(R.drawable.icon_chat_setting);
		listView = (XListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(true);
		// Load-more is off and its callback is empty, so every load fetches the whole list again.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getMessageList();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// Registered as not exported, so only broadcasts from this app reach it; onDestroy
		// unregisters it.
		registerReceiver(readReceiver, new IntentFilter("22"), Context.RECEIVER_NOT_EXPORTED);
		getMessageList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(readReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			startActivity(new Intent(this, ChatSettingActivity.class));
			break;
		// The retry area gets this listener only after a failed load.
		case R.id.again_load_area:
			getMessageList();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String type = messageList.get(position).getMessage_type();
		Intent intent = new Intent();
		// Type "3" opens the member's own fans page, "7" and "8" go to the order-message list, and
		// every other type goes to MessageInfoActivity. The unread filter status is passed on to
		// the last two.
		if ("3".equals(type)) {
			intent.putExtra("sex", user.getSex());
			intent.putExtra("who", "mine");
			intent.putExtra("member_id", user.getMemberId());
			intent.setClass(this, MineFansActivity.class);
		} else if ("7".equals(type) || "8".equals(type)) {
			intent.putExtra("msg_type", type);
			intent.putExtra("status", status);
			intent.setClass(this, OrderMsgListActivity.class);
		} else {
			intent.putExtra("msg_type", type);
			intent.putExtra("status", status);
			intent.setClass(this, MessageInfoActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * 取会员的全部消息，按类型归成一行（消息按时间从新到旧）
	 */
	private void getMessageList() {
		new Thread() {
			public void run() {
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("message_type", "");
					map.put("current_message_id", "");
					map.put("page_size", 100);
					map.put("member_id", user.getMemberId());
					// A null status leaves the key out of the request.
					if (status != null) {
						map.put("status", status);
					}
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.MESSAGE_INFO_LIST, map,
							new TypeToken<List<MessageInfo>>() {
							}.getType());
					// Code 0 means success; any other code sends the server text on as a failure
					// message.
					if (jsonModel.getCode() == 0) {
						List<MyMessage> tempList = new ArrayList<MyMessage>();
						List<String> types = new ArrayList<String>();
						List<MessageInfo> infoList = (List<MessageInfo>) jsonModel.getExt();
						// The outer loop visits messages in server order, so each type's row takes
						// that type's first, newest message. For [type 1 unread, type 4 read, type
						// 1 read, type 1 unread] the rows are type 1 with count 2 and status "0",
						// then type 4 with count 0 and status "1".
						for (MessageInfo info : infoList) {
							String type = info.getMessage_info().getMessage_type();
							if (!types.contains(type)) {
								types.add(type);
								int count = 0;
								for (MessageInfo other : infoList) {
									MessageContent content = other.getMessage_info();
									// Counts only messages of this type whose status is "0"; the
									// inner pass makes the fold quadratic in the list length,
									// which is at most 100 here.
									if (type.equals(content.getMessage_type()) && "0".equals(content.getStatus())) {
										count++;
									}
								}
								tempList.add(new MyMessage(type, info.getMessage_info().getCreate_date(),
										count > 0 ? "0" : "1", count, info.getMessage_info().getMessage_context()));
							}
						}
						Message msg = new Message();
						msg.what = MyHandler.GET_DATA_SUCCESS;
						msg.obj = tempList;
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_DATA_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception, parse errors included, is reported with the fixed network
					// message.
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.GET_DATA_FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public static final int GET_DATA_SUCCESS = 1;
		public static final int GET_DATA_FAIL = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both outcomes first end the pull-refresh animation and stamp the refresh time.
			listView.stopRefresh();
			listView.setRefreshTime();
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				messageList = (List<MyMessage>) msg.obj;
				findViewById(R.id.empty).setVisibility(View.GONE);
				// An empty result hides the list and reuses the retry area to show the empty-state
				// picture and text.
				if (messageList.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
					ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
					againIV.setImageResource(R.drawable.monkey);
					((TextView) findViewById(R.id.again_load_tv)).setText("暂无消息");
				}
				// A new adapter is built on each load instead of updating the old one.
				listView.setAdapter(new DifferentUnitMsgListAdapter(ChatListActivity.this, messageList));
				break;
			case GET_DATA_FAIL:
				listView.setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(ChatListActivity.this);
				toast((String) msg.obj);
				break;
			}
		}
	}
}
