/*
 * Fetches pages of travel guides on a background thread and shows them in a pull-to-refresh list.
 * onRefresh and onLoadMore start runnable. threadRun builds the request from the filter fields and
 * the page number in pageHolder, then posts the outcome to handler. success appends that page to
 * simpleItems, which TourAdapter reads directly. Choosing a city through CityChooseActivity resets
 * the filters and starts again from page one. A chat-message receiver is registered in onCreate
 * and removed in onDestroy, and it stops broadcasts that are not for the conversation currently
 * open.
 */
package com.lanvilor.cits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.BitmapManager;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.utils.StringTool;
import com.weltavo.view.XListView;
import com.weltavo.vo.TravelGuides;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.PageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

/**
 * Lists travel guides a page at a time with pull-to-refresh and load-more, filtered by scenic code
 * or, when there is none, by city name, and by the guide it was opened from, if any.
 */
public class TourActivity extends BaseActivity implements XListView.IXListViewListener,
		View.OnClickListener {

	@InjectView(R.id.btn_tour_select)
	private TextView btn_tour_select;
	private PopupWindow popupWindow;

	private XListView mListView;
	private Handler mHandler;

	private String informationId;
	private String scenicCode;
	private String guidesId;
	private String cityName;

	/**
	 * Rows shown by TourAdapter; cleared on each refresh and grown by one page at a time in
	 * getItem.
	 */
	ArrayList<TravelGuides> simpleItems = new ArrayList<TravelGuides>();
	private TourAdapter simpleAdapter;

	/**
	 * Holds the page number, the page size and the last page fetched; replaced by a new instance
	 * on every refresh so paging starts over.
	 */
	private PageHolder pageHolder = new PageHolder();
	private NewMessageBroadcastReceiver1 msgReceiver;
	/**
	 * Blank footer added to the list once, the first time a non-empty page arrives; null until
	 * then.
	 */
	private View footerBlank;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour);

		// 注册一个接收消息的BroadcastReceiver
		msgReceiver = new NewMessageBroadcastReceiver1();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 2 lets this receiver see the ordered broadcast before lower-priority receivers,
		// which it can then stop with abortBroadcast.
		intentFilter.setPriority(2);
		this.registerReceiver(msgReceiver, intentFilter);

		intent = getIntent();
		mHandler = new Handler();

		informationId = intent.getStringExtra("informationId");
		scenicCode = intent.getStringExtra("scenicCode");
		guidesId = intent.getStringExtra("guidesId");

		cityName = intent.getStringExtra("cityName");
		// Falls back to the city held statically in BaseActivity when the caller passed none.
		if (StringUtils.isEmpty(cityName)) {
			cityName = BaseActivity.cityName;
		}
		if (StringUtils.isNotEmpty(cityName)) {
			String shownName = cityName;
			// Longer names are cut, so a six-character name shows its first four characters
			// followed by "...".
			if (shownName.length() > 4) {
				shownName = shownName.substring(0, 4) + "...";
			}
			((TextView) findViewById(R.id.btn_tour_select)).setText(Html
					.fromHtml(shownName));
		}
		new OnClickUtils(context).bottomOnClick(2);
		setTopTitle("旅游攻略");
		mListView = (XListView) findViewById(R.id.xListView);
		// Load-more stays off until getItem has seen at least one full page.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		btn_tour_select.setOnClickListener(this);
		mListView.setXListViewListener(this);

		// Runs before simpleAdapter is created, which is why onRefresh checks the adapter for
		// null.
		onRefresh();
		simpleAdapter = new TourAdapter(this);
		mListView.setAdapter(simpleAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Object item = arg0.getItemAtPosition(arg2);
				// Header and footer rows return items that are not TravelGuides, so taps on them
				// are ignored.
				if (!(item instanceof TravelGuides)) {
					return;
				}
				TravelGuides tg = (TravelGuides) item;

				intent = new Intent();
				intent.putExtra("guidesId", tg.getGuidesId());
				intent.setClass(context, TourdetailFrameActivity.class);
				startActivity(intent);
			}
		});
	}

	// 加载列表
	private void getItem() {
		// Appends the page last stored in pageHolder to simpleItems, then adjusts the footer and
		// the load-more state to match.
		if (pageHolder.getDataList() != null
				&& pageHolder.getDataList().size() > 0) {
			simpleItems.addAll(pageHolder.getDataList());
			if (footerBlank == null) {
				footerBlank = getLayoutInflater().inflate(
						R.layout.footer_blank, null);
				mListView.addFooterView(footerBlank);
			}

		}
		// With a page size of 10, a first page of 10 guides turns load-more on and a page of 7
		// leaves it off; the check uses the running total, so it can only turn load-more on.
		if (simpleItems.size() >= pageHolder.getPageSize()) {
			mListView.setPullLoadEnable(true);
		}

		if (pageHolder.getDataList() == null
				|| pageHolder.getDataList().size() == 0) {
			mListView.setState();
		}
	}

	/**
	 * Reads the page that threadRun stored in pageHolder and stops both spinners. For page 1 it
	 * reattaches the adapter so the list restarts from the top; for later pages it only notifies
	 * the adapter.
	 */
	protected void success() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		getItem();
		if (pageHolder.getPageNumber() == 1) {
			mListView.setAdapter(simpleAdapter);
		} else {
			simpleAdapter.notifyDataSetChanged();
		}
		super.success();
	}

	@Override
	public void onRefresh() {
		// Clears the rows and notifies at once, so the old list disappears before the new first
		// page arrives.
		simpleItems.clear();
		if (simpleAdapter != null) {
			simpleAdapter.notifyDataSetChanged();
		}
		pageHolder = new PageHolder();
		new Thread(runnable).start();
	}

	@Override
	public void onLoadMore() {
		// An empty last page means there is no more data. No request is made; after 100 ms the
		// list is simply told to stop loading.
		if (pageHolder.getDataList() == null
				|| pageHolder.getDataList().size() <= 0) {
			handler.postDelayed(new Runnable() {
				public void run() {
					getItem();
					simpleAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
					mListView.setState();
				}
			}, 100);
		} else {
			// The page number is advanced before the thread starts, because threadRun reads it
			// from pageHolder.
			pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);
			new Thread(runnable).start();
		}

	}

	@Override
	public void threadRun() throws Exception {

		map = new HashMap<String, Object>();
		map.put("pageSize", pageHolder.getPageSize());
		// A fresh holder may start at page 0; that is treated as page 1, so requests are numbered
		// from 1.
		if (pageHolder.getPageNumber() == 0) {
			pageHolder.setPageNumber(1);
		}
		map.put("pageIndex", pageHolder.getPageNumber());
		map.put("memberId", user.getMemberId());

		if (StringUtils.isNotEmpty(informationId)) {
			map.put("informationId", informationId);
		}
		if (StringUtils.isNotEmpty(guidesId)) {
			map.put("guidesId", guidesId);
		}

		// A scenic code takes precedence, and the city is sent only when no scenic code is set.
		if (StringUtils.isNotEmpty(scenicCode)) {
			map.put("scenicCode", scenicCode);
		} else {
			if (StringUtils.isNotEmpty(cityName)) {
				map.put("city", cityName);
			}
		}

		JsonModel jsonModel = jsonTools.getJsonModelForJson(GUDELIST, map,
				new TypeToken<List<TravelGuides>>() {
				}.getType());
		// Code 0 stores the parsed list in pageHolder and posts 100 to handler; any other code
		// posts 101 with the server's text.
		if (jsonModel.getCode() == 0) {
			Message msg = new Message();
			List list = (List) jsonModel.getExt();
			pageHolder.setDataList(list);
			msg.what = 100;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 101;
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tour_select:
			intent = new Intent();
			intent.setClass(context, CityChooseActivity.class);
			intent.putExtra("pageType", "1");
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent is taken as a city choice, whatever the request or result code.
		if (data != null) {
			cityName = data.getStringExtra("cityName");
			// The scenic code and the guide are cleared because while they are set the city is not
			// what picks the list.
			scenicCode = "";
			guidesId = "";
			// Load-more is switched off until the new first page proves to be full.
			mListView.setPullLoadEnable(false);
			onRefresh();

			String shownName = cityName;
			if (shownName.length() > 4) {
				shownName = shownName.substring(0, 4) + "...";
			}
			((TextView) findViewById(R.id.btn_tour_select)).setText(Html
					.fromHtml(shownName));

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void updateUnreadLabel() {
	}

	/**
	 * 获取未读消息数
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		return unreadMsgCountTotal;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are swallowed, for example when the receiver is no longer
		// registered.
		try {
			unregisterReceiver(msgReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 消息监听
	 */
	private class NewMessageBroadcastReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String from = intent.getStringExtra("from");
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// If a chat screen is open and the message belongs to its conversation, the broadcast
			// is allowed to pass on. For group chats that is decided by the target; for single
			// chats, by the sender. Every other message is aborted here.
			if (ChatActivity.activityInstance == null) {
			} else {
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (message.getTo().equals(
							ChatActivity.activityInstance.getToChatUsername())) {
						// 同一组聊天消息，取消设置广播强制接收
						return;
					}
				} else {
					if (from.equals(ChatActivity.activityInstance
							.getToChatUsername()))
						return;
				}
			}
			// 注销广播，否则在ACTIVITY中会收到这个广播
			abortBroadcast();
			updateUnreadLabel();

		}
	}

	class TourAdapter extends BaseAdapter {

		private Context mContext;

		public TourAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			// Reads the activity's simpleItems directly, so every change to that list must be
			// followed by notifyDataSetChanged.
			return simpleItems.size();
		}

		public Object getItem(int position) {
			return simpleItems.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_tour_items, null);
			TravelGuides tg = (TravelGuides) simpleItems.get(position);

			TextView tvNumber = (TextView) view.findViewById(R.id.number);
			TextView tvName = (TextView) view.findViewById(R.id.tour_title);

			// City names over four characters are cut to four plus "...", as on the title button.
			if (tg.getCityName().length()>4) {
				tvNumber.setText(tg.getCityName().substring(0, 4) + "...");
			}else{
				tvNumber.setText(tg.getCityName());
			}
			
			
			tvName.setText(StringTool.ToDBC(tg.getGuidesName()));

			ImageView iv = (ImageView) view.findViewById(R.id.imageView);

			// No image is requested when the guide has no picture URL, so the inflated row keeps
			// its default image.
			if (StringUtils.isNotEmpty(tg.getGuidesPic())) {
				BitmapManager.INSTANCE.loadBitmap(tg.getGuidesPic(), iv,
						R.drawable.photo001, true);
			}
			return view;
		}

	}

}
