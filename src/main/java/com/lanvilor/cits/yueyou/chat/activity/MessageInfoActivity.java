/*
 * Lists one category of messages for the signed-in member, chosen by the msg_type extra, with
 * pull-to-refresh and page-by-page loading. Each request runs on a worker thread and reports back
 * through MyHandler on the main thread, using five codes that keep first loads apart from
 * load-more. A successful first load rebuilds the adapter and sends a second request that marks
 * that category as read, broadcasting action "22" when it succeeds. Tapping a row opens the detail
 * screen chosen by the message's object type.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.chat.adapter.MsgInfoListAdapter;
import com.lanvilor.cits.yueyou.chat.entity.MessageContent;
import com.lanvilor.cits.yueyou.chat.entity.MessageInfo;
import com.lanvilor.cits.yueyou.road.activity.OnTheRoadInfoActivity;
import com.lanvilor.cits.yueyou.tucao.activity.TuCaoInfoActivity;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：消息列表信息
 */
public class MessageInfoActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private XListView listView;
	private MyHandler myHandler;
	private MsgInfoListAdapter adapter;
	/**
	 * Sent as message_type to both the list request and the mark-read request, and picks the
	 * title; values other than 1, 4, 5, 6 and 8 leave the layout's title unchanged.
	 */
	private String type;
	/**
	 * Optional status filter; when the extra is absent it is null and no status key is sent.
	 */
	private String status;
	/**
	 * Shared with the adapter; first loads replace its contents, load-more appends, and the last
	 * element supplies the paging cursor.
	 */
	private List<MessageInfo> msgInfoList = new ArrayList<MessageInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messageinfoactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	/*
	 * 当onClick事件发生时调用
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.again_load_area:
			// Retry repeats a first load with an empty cursor.
			getMessageListData(type, "", user.getMemberId(), false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		MessageContent messageConent = msgInfoList.get(position).getMessage_info();
		String type = messageConent.getObject_type();
		Intent intent = new Intent();
		// 1：约你，2：上路，3：吐槽
		if ("1".equals(type)) {
			// Each detail screen receives the target object's id under message_id, plus isInternet
			// set to true.
			intent.putExtra("isInternet", true);
			intent.putExtra("message_id", messageConent.getObject_id());
			intent.setClass(this, YueNiInfoActivity.class);
		} else if ("3".equals(type)) {
			intent.putExtra("isInternet", true);
			intent.putExtra("message_id", messageConent.getObject_id());
			intent.setClass(this, TuCaoInfoActivity.class);
		} else if ("2".equals(type)) {
			intent.putExtra("isInternet", true);
			intent.putExtra("message_id", messageConent.getObject_id());
			intent.setClass(this, OnTheRoadInfoActivity.class);
		}
		startActivity(intent);
	}

	/*
	 * 初始化界面
	 */
	private void init() {
		myHandler = new MyHandler();
		type = getIntent().getStringExtra("msg_type");
		status = getIntent().getStringExtra("status");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		if ("1".equals(type)) {
			title.setText("约你");
		} else if ("4".equals(type)) {
			title.setText("赞");
		} else if ("5".equals(type)) {
			title.setText("评论");
		} else if ("6".equals(type)) {
			title.setText("收藏");
		} else if ("8".equals(type)) {
			title.setText("订单");
		}
		listView = (XListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		// Refresh is always allowed; load-more starts off and MyHandler enables it only after a
		// first page of at least 10 items.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getMessageListData(type, "", user.getMemberId(), false);
			}

			@Override
			public void onLoadMore() {
				// The cursor is the last loaded item's member_message_id. Load-more is enabled
				// only once the list holds at least 10 items, so the list is not empty here.
				getMessageListData(type, msgInfoList.get(msgInfoList.size() - 1)
						.getMessage_info().getMember_message_id(), user.getMemberId(),
						true);
			}
		});
		// Initial load, sent the same way as a refresh.
		getMessageListData(type, "", user.getMemberId(), false);
	}

	/*
	 * 更新消息为阅读
	 */
	private void updateReadState(final String type, final String memberId) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("message_type", type);
					map.put("member_id", memberId);
					// Only the reply code is checked; no result list is read.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(
							MyConstant.MESSAGE_UPDATE_READE, map, null);
					if (jsonModel.getCode() == 0) {
						Intent intent = new Intent();
						// Receivers listening for action "22" learn that the category was marked
						// read; nothing is sent when the call fails.
						intent.setAction("22");
						sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/*
	 * 请求接口 current_message_id：首次加载和下拉刷新时传入空串，
	 * 上拉加载更多时，传入列表最后一个 message_id
	 */
	private void getMessageListData(final String type, final String message_id,
			final String memberId, final boolean isLoadMore) {
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("message_type", type);
					map.put("current_message_id", message_id);
					// Each page holds up to 20 items; the size is sent as a number, while the
					// other fields are strings.
					map.put("page_size", 20);
					map.put("member_id", memberId);
					if (status != null) {
						map.put("status", status);
					}
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(
							MyConstant.MESSAGE_INFO_LIST, map,
							new TypeToken<List<MessageInfo>>() {
							}.getType());
					// ext is cast before the code is checked, but the list is only used when the
					// code is 0.
					List<MessageInfo> tempList = (List<MessageInfo>) jsonModel.getExt();
					if (jsonModel.getCode() == 0) {
						// The success outcomes split on isLoadMore and on whether the page is
						// empty, e.g. an empty load-more page becomes GET_MORE_DATA_FAIL carrying
						// the no-more-data string.
						if (isLoadMore) {
							if (tempList.size() > 0) {
								myHandler.sendMessage(myHandler.obtainMessage(
										MyHandler.GET_MORE_DATA_SUCCESS, tempList));
							} else {
								Message msg = new Message();
								msg.obj = getResources().getString(
										R.string.no_more_data_str);
								msg.what = MyHandler.GET_MORE_DATA_FAIL;
								myHandler.sendMessage(msg);
							}
						} else {
							if (tempList.size() > 0) {
								myHandler.sendMessage(myHandler.obtainMessage(
										MyHandler.INIT_DATA_SUCCESS, tempList));
							} else {
								myHandler.sendEmptyMessage(MyHandler.NO_DATA);
							}
						}
					} else {
						if (isLoadMore) {
							Message msg = new Message();
							msg.what = MyHandler.GET_MORE_DATA_FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MyHandler.INIT_DATA_FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					// Only load-more failures carry a text; the first-load failure case shows its
					// own fixed toast and ignores obj.
					if (isLoadMore) {
						msg.obj = "网络异常，请稍后再试！";
						msg.what = MyHandler.GET_MORE_DATA_FAIL;
					} else {
						msg.what = MyHandler.INIT_DATA_FAIL;
					}
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/*
	 * 创建Handler处理
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public static final int INIT_DATA_SUCCESS = 0x01;
		public static final int NO_DATA = 0x02;
		public static final int INIT_DATA_FAIL = 0x03;
		public static final int GET_MORE_DATA_SUCCESS = 0x04;
		public static final int GET_MORE_DATA_FAIL = 0x05;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// progressDialog is inherited. Any shown dialog is closed, and both pull indicators
			// are stopped for every result before the switch.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setRefreshTime();

			switch (msg.what) {
			case INIT_DATA_SUCCESS:
				msgInfoList.clear();
				msgInfoList.addAll((List<MessageInfo>) msg.obj);
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				// Load-more is offered only when the first page has at least 10 items, e.g. 8
				// items leaves it disabled.
				if (msgInfoList.size() >= 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}

				// Each first load or refresh builds a new adapter instead of notifying the old
				// one.
				adapter = new MsgInfoListAdapter(MessageInfoActivity.this, msgInfoList);
				listView.setAdapter(adapter);
				// Marking as read happens only after a non-empty first load, never after
				// load-more.
				updateReadState(type, user.getMemberId());
				break;
			case GET_MORE_DATA_SUCCESS:
				// Appended items follow the existing ones, so the last of them becomes the next
				// cursor.
				msgInfoList.addAll((List<MessageInfo>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case NO_DATA:
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无信息");
				break;
			case INIT_DATA_FAIL:
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				// Only this failure path makes the retry area clickable to rerun a first load.
				findViewById(R.id.again_load_area).setOnClickListener(
						MessageInfoActivity.this);
				// toast is inherited; it shows a fixed text whatever msg.obj holds.
				toast("暂时没有新的消息！");
				break;
			case GET_MORE_DATA_FAIL:
				Toast.makeText(MessageInfoActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}
}
