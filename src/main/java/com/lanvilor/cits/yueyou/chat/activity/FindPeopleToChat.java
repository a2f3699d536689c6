/*
 * Shows nearby people to chat with, based on one location fix. A location client starts on
 * creation. Its listener stores the first non-null longitude and latitude as strings, stops the
 * client and starts a background fetch filtered by queryType. The fetch thread posts one of three
 * message codes to MyHandler, which runs on the main thread and shows either the list, an empty
 * notice or a retry area. The title-bar filter popup and the retry area both reuse the same fetch
 * with the current queryType.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.near.adapter.NearPeopleListAdapter;
import com.lanvilor.cits.yueyou.near.entity.NearPeopleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPeopleToChat extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in initBDLocation, then stopped after the first usable fix and again in onDestroy.
	 */
	private LocationClient mLocationClient;
	/**
	 * Bound to the main thread's looper because init runs inside onCreate, so handleMessage can
	 * touch views even though fetches run on worker threads.
	 */
	private MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpeopletochat);
		HOApplication.getInstance().addActivity(this);
		// The first fetch is started by the location callback, not by init, so no request goes out
		// until a fix arrives.
		initBDLocation();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops updates if the activity closes before any fix came in; after a fix the listener
		// has already stopped the client.
		mLocationClient.stop();
	}

	// 初始化百度地图定位
	private void initBDLocation() {
		BDLocationListener myListener = new MyLocationListener();
		mLocationClient = new LocationClient(getApplicationContext());// 声明LocationClient类
		mLocationClient.registerLocationListener(myListener);// 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果坐标是百度经纬度
		// A 5000 ms interval would repeat fixes, but the listener stops the client after the first
		// non-null one, so only one successful fix is used.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	// 初始化界面
	private void init() {
		myHandler = new MyHandler();
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("找人聊聊");

		// 筛选列表
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		ImageView titleRightIV = (ImageView) findViewById(R.id.title_right_btn_iv);
		titleRightIV.setVisibility(View.VISIBLE);
		titleRightIV.setImageResource(R.drawable.icon_shaixuan_sel);

		peopleLV = (XListView) findViewById(R.id.listview);
		// Paging and pull-to-refresh are off: each fetch asks for up to 100 people in one page and
		// replaces the whole list.
		peopleLV.setPullRefreshEnable(false);
		peopleLV.setPullLoadEnable(false);
	}

	// 当onClick事件发生时调用
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:// 下拉筛选列表
			titleBarRightClick();
			break;
		case R.id.again_load_area:// 重新加载数据
			// Retries with whatever filter was last chosen; only the failure branch of MyHandler
			// makes this area clickable.
			getPeopleToChat(queryType, "100");
			break;
		default:
			break;
		}
	}

	private PopupWindow popupWindow;
	/**
	 * Sent as sex_type. Each menu entry overwrites it before fetching, so later retries and
	 * location callbacks keep the chosen filter.
	 */
	private String queryType = "1"; // 1:全部，2：只找男生，3：只找女生

	private void titleBarRightClick() {
		// getBottom is relative to the button's parent, so h is the button's lower edge in
		// title-bar coordinates, passed with the width to showPopupWindow.
		int h = findViewById(R.id.title_right_btn).getBottom();
		// The popup is a third of the screen wide, e.g. a 1080 px wide screen gives 360 px.
		int w = getApplicationContext().getResources().getDisplayMetrics().widthPixels / 3;
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.title_bar_right_menu, null);

		LinearLayout menuOneArea = (LinearLayout) contentView
				.findViewById(R.id.menu_one_area);
		menuOneArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryType = "1";
				getPeopleToChat(queryType, "100");
				popupWindow.dismiss();
			}
		});
		((ImageView) contentView.findViewById(R.id.menu_one_iv))
				.setBackgroundResource(R.drawable.icon_yueyou_all);
		((TextView) contentView.findViewById(R.id.menu_one_tv)).setText("全    部");

		LinearLayout menuTwoArea = (LinearLayout) contentView
				.findViewById(R.id.menu_two_area);
		menuTwoArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryType = "2";
				getPeopleToChat(queryType, "100");
				popupWindow.dismiss();
			}
		});
		((ImageView) contentView.findViewById(R.id.menu_two_iv))
				.setImageResource(R.drawable.icon_yueyou_boy);
		((TextView) contentView.findViewById(R.id.menu_two_tv)).setText("只看男生");

		LinearLayout menuThreeArea = (LinearLayout) contentView
				.findViewById(R.id.menu_three_area);
		menuThreeArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				queryType = "3";
				getPeopleToChat(queryType, "100");
				popupWindow.dismiss();
			}
		});
		((ImageView) contentView.findViewById(R.id.menu_three_iv))
				.setImageResource(R.drawable.icon_yueyou_girl);
		((TextView) contentView.findViewById(R.id.menu_three_tv)).setText("只看女生");
		// The returned window is kept so each menu listener can dismiss it after starting its
		// fetch.
		popupWindow = showPopupWindow(findViewById(R.id.title_right_btn), w, h, this,
				contentView);
	}

	// 获取身边的人列表信息
	private void getPeopleToChat(final String type, final String pageSize) {
		// Network I/O runs on a plain thread; results reach the UI only through myHandler
		// messages.
		new Thread() {
			public void run() {
				super.run();
				try {
					getSharedPreferences("login", 0);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("sex_type", type);
					params.put("page_size", pageSize);
					// loginStat and user are inherited; an anonymous user sends an empty member_id
					// rather than leaving the key out.
					if (loginStat) {
						params.put("member_id", user.getMemberId());
					} else {
						params.put("member_id", "");
					}
					// position_x carries longitude and position_y latitude; both stay null until
					// the listener stores a fix.
					params.put("position_x", longitude);
					params.put("position_y", latitude);
					params.put("range", "100000");
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MyConstant.YUEYOU_FIND_PEOPLE_CHAT, params,
							new TypeToken<List<NearPeopleEntity>>() {
							}.getType());
					// Code 0 means success, and ext is then the list parsed with the TypeToken
					// above; an empty list gets its own message code, separate from failure.
					if (jsonModel.getCode() == 0) {
						List<NearPeopleEntity> tempList = (List<NearPeopleEntity>) jsonModel
								.getExt();
						if (tempList.size() == 0) {
							myHandler
									.sendEmptyMessage(MyHandler.NO_CHAT_PEOPLE_DATA);
						} else {
							myHandler.sendMessage(myHandler.obtainMessage(
									MyHandler.GET_CHAT_PEOPLE_SUCCESS, tempList));
						}
					} else {
						// Any other code shows the server's own text in the failure toast.
						Message msg = new Message();
						msg.what = MyHandler.GET_CHAT_PEOPLE_Fail;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					msg.what = MyHandler.GET_CHAT_PEOPLE_Fail;
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	private String longitude, latitude;

	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix asks the client for another location instead of giving up.
			if (location != null) {
				// Concatenating with an empty string turns the double into its decimal text, e.g.
				// 116.4 becomes "116.4".
				longitude = location.getLongitude() + ""; // 经度
				latitude = location.getLatitude() + ""; // 纬度
				getPeopleToChat(queryType, "100");
				// Stopping here means one fix triggers one fetch instead of one every 5000 ms.
				mLocationClient.stop();
			} else {
				mLocationClient.requestLocation();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter's
	 * reference stays valid.
	 */
	private List<NearPeopleEntity> peopleLVList = new ArrayList<NearPeopleEntity>();
	private XListView peopleLV;
	/**
	 * Null until the first successful result; MyHandler uses that null to choose between creating
	 * the adapter and refreshing it.
	 */
	private NearPeopleListAdapter peopleLVAdapter;

	// 初始化类需要显示的列表
	private void initPeopleList() {
		peopleLV.setVisibility(View.VISIBLE);
		// The adapter receives the same list object that MyHandler refills, so later results only
		// need notifyDataSetChanged.
		peopleLVAdapter = new NearPeopleListAdapter(this, peopleLVList, true);
		peopleLV.setAdapter(peopleLVAdapter);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public static final int GET_CHAT_PEOPLE_SUCCESS = 1;
		public static final int GET_CHAT_PEOPLE_Fail = 2;
		public static final int NO_CHAT_PEOPLE_DATA = 3;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CHAT_PEOPLE_SUCCESS:
				peopleLVList.clear();
				peopleLVList.addAll((List<NearPeopleEntity>) msg.obj);
				// A later success reuses the existing adapter over the refilled list.
				if (peopleLVAdapter != null) {
					peopleLV.stopLoadMore();
					peopleLV.stopRefresh();
					// 列表可能因之前无数据或失败而被隐藏
					peopleLV.setVisibility(View.VISIBLE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					peopleLVAdapter.notifyDataSetChanged();
				} else {
					// On the first success, hide the placeholder views and attach the adapter.
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initPeopleList();
				}
				break;
			case NO_CHAT_PEOPLE_DATA:
				// An empty result hides the list and reuses the retry area as an empty notice with
				// its own image and text.
				peopleLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无附近的人信息");
				break;
			case GET_CHAT_PEOPLE_Fail:
				peopleLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				// Making the area clickable here lets a tap rerun the fetch through onClick.
				findViewById(R.id.again_load_area).setOnClickListener(
						FindPeopleToChat.this);

				Toast.makeText(FindPeopleToChat.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}
}
