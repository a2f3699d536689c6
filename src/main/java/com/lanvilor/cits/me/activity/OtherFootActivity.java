/*
 * Shows another member's on-the-road posts in a paged list, with a header built from the
 * MemberInfo passed in the launching intent. The title and placeholder image follow that member's
 * sex code. Fetching runs on a worker thread and answers through MyHandler codes, as in the user's
 * own footprint page. The differences are that a first page is copied into onTheRoadList on the
 * worker thread before INIT_DATA_SUCCESS is posted, and that RefreshReceiver listens only for the
 * comment and praise count actions "10" and "9". Load-more again sends the onway_id of the last
 * row as its cursor.
 */
package com.lanvilor.cits.me.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.adapter.MineFootListAdapter;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherFootActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Member whose posts are listed; read once from the intent in init and used by the header, the
	 * first load, the retry and load-more.
	 */
	private MemberInfo memberInfo;
	private XListView listView;
	private MineFootListAdapter adapter;
	private MyHandler myHandler;
	private List<OnTheRoadEntity> onTheRoadList = new ArrayList<OnTheRoadEntity>();
	/**
	 * Page most recently returned by the worker thread; the GET_DATA_SUCCESS case appends it on
	 * the UI thread.
	 */
	private List<OnTheRoadEntity> tempList = new ArrayList<OnTheRoadEntity>();
	private RefreshReceiver refreshReceiver;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minefootactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * Registration happens once; later resumes return early so the receiver is never registered
	 * twice.
	 */
	protected void onResume() {
		super.onResume();
		// 只注册一次：再次回到本页时不重复注册
		if (refreshReceiver != null) {
			return;
		}
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("10");
		filter.addAction("9");
		// The RECEIVER_NOT_EXPORTED flag exists only from API 33; earlier releases use the plain
		// overload.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(refreshReceiver, filter);
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Undoes the single registration from onResume.
		this.unregisterReceiver(refreshReceiver);
	};

	private void init() {
		myHandler = new MyHandler();
		// The launching intent must carry a MemberInfo under "memberInfo", since the header, the
		// title and every request read from it.
		memberInfo = (MemberInfo)this.getIntent().getSerializableExtra("memberInfo");
		RelativeLayout topBarArea = (RelativeLayout) this
				.findViewById(R.id.top_bar);
		topBarArea.setBackgroundDrawable(null);
		LinearLayout titleBackBtn = (LinearLayout) this
				.findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) this.findViewById(R.id.title);
		// Code "0" gives the feminine title; any other value, null included, gives the masculine
		// one, and the image choice below follows the same test.
		if ("0".equals(memberInfo.getSex())) {
			title.setText("她的足迹");
		} else {
			title.setText("他的足迹");
		}
		ImageView headImg = (ImageView) this.findViewById(R.id.head_img);

		if ("0".equals(memberInfo.getSex())) {
			new ImageLoader(this).displayImage(memberInfo.getMember_photo(),
					headImg, R.drawable.defalt_girl);
		} else {
			new ImageLoader(this).displayImage(memberInfo.getMember_photo(),
					headImg, R.drawable.defalt_boy);
		}

		TextView name = (TextView) this.findViewById(R.id.name);
		name.setText(memberInfo.getMember_name());

		TextView signature = (TextView) this.findViewById(R.id.signature);
		signature.setText(memberInfo.getSignature());

		listView = (XListView) this.findViewById(R.id.listview);
		listView.setDivider(null);
		listView.setPullRefreshEnable(false);
		// Load-more starts disabled and is enabled by initListViewData only once the first page
		// holds 10 or more rows.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The cursor is the last row's onway_id, which needs a non-empty list; enabling
				// load-more only after a page of at least 10 rows ensures this.
				getOnTheLoadListData(
						"1",
						memberInfo.getMember_id(),
						onTheRoadList.get(onTheRoadList.size() - 1)
								.getOnway_id(), true);
			}
		});

		// An empty cursor requests the first page of this member's posts.
		getOnTheLoadListData("1", memberInfo.getMember_id(), "", false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back_btn:
			this.finish();
			break;
		case R.id.again_load_area:
			getOnTheLoadListData("1", memberInfo.getMember_id(), "", false);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests one page of up to 10 posts for memberId on a new thread; pageIndex is the cursor,
	 * empty for the first page. Success codes are split by isLoadMore and by whether the page is
	 * empty. A nonzero server code sends the server's text, and any exception sends the
	 * network-error text.
	 */
	private void getOnTheLoadListData(final String type,
			final String memberId, final String pageIndex,
			final boolean isLoadMore) {
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("querry_type", type);
					map.put("member_id", memberId);
					map.put("page_size", "10");
					map.put("current_onway_id", pageIndex);
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MyConstant.YUEYOU_ROAD_LIST, map,
							new TypeToken<List<OnTheRoadEntity>>() {
							}.getType());
					if (jsonModel.getCode() == 0) {
						// Unchecked cast that depends on the TypeToken given to jsonTools above.
						tempList = (List<OnTheRoadEntity>) jsonModel.getExt();
						if (isLoadMore) {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							} else {
								// the handler appends tempList on the UI thread
								myHandler.sendEmptyMessage(MyHandler.GET_DATA_SUCCESS);
							}
						} else {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_ONWAY_DATA);
							} else {
								// Unlike the load-more path, a first page replaces onTheRoadList
								// here on the worker thread, so the INIT_DATA_SUCCESS case only
								// has to show the list and build the adapter.
								onTheRoadList.clear();
								onTheRoadList.addAll(tempList);
								myHandler.sendEmptyMessage(MyHandler.INIT_DATA_SUCCESS);
							}
						}
					} else {
						Message msg = new Message();
						if (isLoadMore) {
							msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
						} else {
							msg.what = MyHandler.GET_DATA_Fail;
						}
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					// Every exception in this block, parse errors included, reaches the user as
					// the same network-error message.
					e.printStackTrace();
					Message msg = new Message();
					if (isLoadMore) {
						msg.what = MyHandler.GET_TUCAO_MORE_FAIL;
					} else {
						msg.what = MyHandler.GET_DATA_Fail;
					}
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}

		}.start();

	}

	/**
	 * Makes the list visible and attaches a new adapter over onTheRoadList. With exactly 10 rows
	 * load-more is enabled; with 3 rows it stays off, because a short page is taken as the last.
	 */
	private void initListViewData() {
		listView.setVisibility(View.VISIBLE);
		if (onTheRoadList.size() >= 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		adapter = new MineFootListAdapter(this, onTheRoadList);
		listView.setAdapter(adapter);
	}

	/* 处理UI刷新handler */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**
		 * Odd codes 1, 3 and 5 answer a load-more request; even codes 2, 4 and 6 answer a
		 * first-page request.
		 */
		public static final int GET_DATA_SUCCESS = 1;
		public static final int GET_DATA_Fail = 2;
		public static final int GET_TUCAO_MORE_FAIL = 3;
		public static final int NO_ONWAY_DATA = 4;
		public static final int NO_MORE_DATA = 5;
		public static final int INIT_DATA_SUCCESS = 6;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Whatever the code, any running load-more or refresh indicator is stopped first.
			listView.stopLoadMore();
			listView.stopRefresh();
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				// Reached only after a load-more, which is possible only once the adapter exists,
				// so notifyDataSetChanged has a target.
				onTheRoadList.addAll(tempList);
				adapter.notifyDataSetChanged();
				break;
			case GET_DATA_Fail:
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				// The retry tap reaches onClick, which requests the first page again with an empty
				// cursor.
				findViewById(R.id.again_load_area).setOnClickListener(
						OtherFootActivity.this);
				Toast.makeText(OtherFootActivity.this,
						(String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_TUCAO_MORE_FAIL:
				Toast.makeText(OtherFootActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case NO_ONWAY_DATA:
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无在路上信息");
				break;
			case NO_MORE_DATA:
				listView.setState();
				OtherFootActivity.this.toast(getResources().getString(
						R.string.no_more_data_str));
				break;
			case INIT_DATA_SUCCESS:
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				// onTheRoadList already holds the new page, copied on the worker thread before
				// this message was posted.
				initListViewData();
				break;
			}
		}

	}

	/**
	 * Action "10" raises the comment count and action "9" raises the praise count of the row named
	 * by the "position" extra; -1 (no extra) or an index past the end is ignored. The string count
	 * is parsed and incremented, then stored back: "0" becomes "1".
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("10")) {
				int position = intent.getIntExtra("position", -1);
				if (position < 0 || position >= onTheRoadList.size()) {
					return;
				}
				int count = Integer.parseInt(onTheRoadList.get(position)
						.getComment_amount());
				count++;
				onTheRoadList.get(position).setComment_amount(count + "");
				adapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("9")) {
				int position = intent.getIntExtra("position", -1);
				if (position < 0 || position >= onTheRoadList.size()) {
					return;
				}
				int count = Integer.parseInt(onTheRoadList.get(position)
						.getPraise_amount());
				count++;
				onTheRoadList.get(position).setPraise_amount(count + "");
				// The adapter is present because the range check passed, and rows exist only after
				// initListViewData has run.
				adapter.notifyDataSetChanged();
			}

		}
	}
}
