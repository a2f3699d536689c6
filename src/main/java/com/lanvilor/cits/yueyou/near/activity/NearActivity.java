/*
 * Shows two swipeable pages, nearby people and nearby scenic spots, both driven by a Baidu
 * location fix. onCreate starts the location client and then builds the pager and lists. A
 * non-null fix stores longitude and latitude as strings, starts both downloads on worker threads
 * and stops the client. Each worker posts a message code to MyHandler, which on the main thread
 * refills the shared lists and switches each page between its list, its retry area and an
 * empty-state message. The title-bar popup (or the hidden radio group) sets queryType and reruns
 * only the people query, and the map button hands the current list and coordinates to a map screen
 * chosen by currentItem.
 */
package com.lanvilor.cits.yueyou.near.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.navigation.activity.NearPeopleMapActivity;
import com.lanvilor.cits.navigation.activity.NearScenicMapActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.near.adapter.NearPeopleListAdapter;
import com.lanvilor.cits.yueyou.near.adapter.NearSceneryListAdapter;
import com.lanvilor.cits.yueyou.near.entity.NearPeopleEntity;
import com.lanvilor.cits.yueyou.near.entity.NearSceneryEntity;
import com.lanvilor.cits.yueyou.tucao.adapter.ViewPagerAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悦游附近
 * 
 * 
 */

public class NearActivity extends BaseActivity implements View.OnClickListener {

	// 单选按钮
	private RadioGroup select_bottom;
	private RadioButton radioButtom_all;
	
	//更新头像显示类型(1为全部、2为男、3为女)
	private String queryType="1";
	
	//显示范围
	public String rang ="20000";
	
	// 悦游标题栏中的右边按钮
	private LinearLayout titleRightBtn;

	// 弹出窗口
	private PopupWindow popupWindow;

	/** ----------viewpager相应的初始化--------- **/

	// 切换按钮背景mark
	private TextView mTextView;
	// 滑动层
	private ViewPager viewPager;
	// 切换界面集合
	private ArrayList<View> viewPagers;
	// 当前的选中页面
	private int currentItem;

	// 附近的人页面
	private View nearPeopleView;
	// 附近的景页面
	private View nearScenryView;

	// 左侧Tab
	private TextView tuCaoTab1;
	// 右侧Tab
	private TextView tuCaoTab2;
	// 附近的人详细列表
	private XListView peopleLV;
	// 附近景点详细列表
	private XListView sceneryLV;

	// 附近人数据list
	private List<NearPeopleEntity> peopleLVList = new ArrayList<NearPeopleEntity>();
	// 附近的景点data list
	private List<NearSceneryEntity> sceneryLVList = new ArrayList<NearSceneryEntity>();

	// 附近人的adapter
	private NearPeopleListAdapter peopleLVAdapter;
	// 附近的景点adapter
	private NearSceneryListAdapter sceneryLVAdapter;

	// 经度
	private String longitude;
	// 纬度
	private String latitude;
	// 百度定位
	private LocationClient mLocationClient;

	// 地图
	private ImageView imageView_near_map;

	// ------------Hanlder---------
	private MyHandler myHandler;

	/**
	 * initBDLocation runs before init(), yet the location callback calls getNearListData, whose
	 * results need myHandler and the list views that init() creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearactivity);
		// 加入到application的管理集合中
		HOApplication.getInstance().addActivity(this);
		// 初始化百度定位
		initBDLocation();
		// 初始化
		init();

		imageView_near_map = (ImageView) findViewById(R.id.imageView_near_map);
		// The map screen depends on the visible page: page 0 sends the people list and any other
		// page sends the scenery list. Both get the last stored coordinates, which are still null
		// if no fix has arrived yet.
		imageView_near_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动悦游附近人地图主页面
				if (currentItem == 0) {
					Intent intent = new Intent();
					intent.setClass(NearActivity.this,
							NearPeopleMapActivity.class);
					// The ArrayList field is passed as Serializable, so the whole current list
					// goes into the intent, including a list that is still empty before the first
					// download.
					intent.putExtra("peopleLVList",
							(Serializable) peopleLVList);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);

					startActivity(intent);
				}else{
					// 启动附近景点地图页面
					Intent intent = new Intent();
					intent.setClass(NearActivity.this,NearScenicMapActivity.class);
					intent.putExtra("sceneryLVList", (Serializable) sceneryLVList);
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the client when the screen is destroyed; the listener also stops it after the
		// first non-null fix.
		mLocationClient.stop();
	}

	// ---------------------对百度地图进行初始化-----------------------------
	private void initBDLocation() {
		// 声明LocationClient类
		BDLocationListener myListener = new MyLocationListener();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);

		// Asks for high-accuracy fixes in bd09ll coordinates every 5000 ms, with address and
		// device direction. Because the listener stops the client after a non-null fix, repeat
		// requests matter mainly while fixes come back null.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Hanlder
		myHandler = new MyHandler();

		// 左边返回按钮
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		// 设置标题文本
		TextView mTextView = (TextView) findViewById(R.id.title);
		mTextView.setText("附近");
		// 悦游标题栏中的右边按钮
		titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		// 单选按钮选择控件
		select_bottom = (RadioGroup) findViewById(R.id.radioGroup_select_bottom);
		radioButtom_all = (RadioButton) findViewById(R.id.radioButtom_all);

		// The right title button opens the gender filter popup. The bottom radio group is hidden
		// but keeps the listener registered below.
		titleRightBtn.setVisibility(View.VISIBLE);
		select_bottom.setVisibility(View.GONE);
		titleRightBtn.setOnClickListener(this);
		// 给单选按钮添加监听器
		select_bottom
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Each case stores queryType, so a later retry or map launch reuses the same
					// filter, and reloads only the people list (type "0"). The gender cases also
					// uncheck "all" by hand.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// 全部
						case R.id.radioButtom_all:
							// 根据类型加载不同数据
							queryType = "1";
							// 加载指定的显示人数和类型
							getNearListData(queryType, "0");
							break;
						// 只看男生
						case R.id.radioButtom_man:
							// 根据类型加载不同数据
							queryType = "2";
							// 加载指定的显示人数和类型
							getNearListData(queryType, "0");
							// 设置全部View不选中
							radioButtom_all.setChecked(false);
							break;
						// 只看女生
						case R.id.radioButtom_woman:
							// 根据类型加载不同数据
							queryType = "3";
							// 加载指定的显示人数和类型
							getNearListData(queryType, "0");
							// 设置全部View不选中
							radioButtom_all.setChecked(false);
							break;
						default:
							break;
						}
					}
				});

		// 添加标题栏右边图标
		ImageView titleRightIV = (ImageView) findViewById(R.id.title_right_btn_iv);
		titleRightIV.setVisibility(View.VISIBLE);
		// initViewPage needs titleRightBtn, which is set above, because the page-scroll callback
		// toggles its visibility.
		initViewPage();

	}

	/**
	 * 初始化viewpage
	 */
	private void initViewPage() {
		currentItem = 0;
		// 动态点击tab1，tab2
		findViewById(R.id.tucao_tab1).setOnClickListener(this);
		findViewById(R.id.tucao_tab2).setOnClickListener(this);

		// 设定左侧的Tab
		tuCaoTab1 = (TextView) findViewById(R.id.tab_tv);
		tuCaoTab1.setText("附近的人");
		// 设定右侧的Tab
		tuCaoTab2 = (TextView) findViewById(R.id.tab_tv2);
		tuCaoTab2.setText("附近的景");
		viewPager = (ViewPager) findViewById(R.id.near_viewPager);
		// getMainUI also creates peopleLV and sceneryLV, which handleMessage and the adapters rely
		// on later.
		viewPagers = getMainUI();
		// 计算
		mTextView = (TextView) findViewById(R.id.guide);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		width = width / viewPagers.size();
		// The indicator width is the screen width divided by the page count, and its height is 3
		// dip converted by dip2px. For example, a 1080 px screen with two pages gives a 540 px
		// bar.
		mTextView.setLayoutParams(new RelativeLayout.LayoutParams(width, dip2px(3.0F)));
		viewPager.setAdapter(new ViewPagerAdapter(viewPagers));
		setMainTabStyle(currentItem);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				setMainTabStyle(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Moves the indicator by scrolling its parent to the negative offset. On page 0,
				// halfway through a swipe with a 540 px bar, x = (0 + 0.5) * 540 = 270, so the
				// parent scrolls to -270 and the bar shows 270 px to the right.
				int x = (int) ((position + positionOffset) * mTextView
						.getWidth());
				((View) mTextView.getParent()).scrollTo(-x,
						mTextView.getScrollY());
				// The filter button is hidden while currentItem is the scenery page, because the
				// filter only reloads people. currentItem changes in onPageSelected, so mid-swipe
				// this reflects the last selected page.
				if (currentItem == 1) {
					titleRightBtn.setVisibility(View.GONE);
				} else {
					titleRightBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Both pages inflate the same layout, so each page has its own listview, empty view and
	 * again_load_area, looked up through that page's root. Pull refresh and load-more are off, and
	 * loading happens instead on a location fix, a filter change or a retry.
	 */
	private ArrayList<View> getMainUI() {
		ArrayList<View> pageViews = new ArrayList<View>();
		nearPeopleView = getLayoutInflater().inflate(
				R.layout.common_refresh_list_layout, null);
		// 附近的人详细列表
		peopleLV = (XListView) nearPeopleView.findViewById(R.id.listview);
		peopleLV.setPullRefreshEnable(false);
		peopleLV.setPullLoadEnable(false);

		nearScenryView = getLayoutInflater().inflate(
				R.layout.common_refresh_list_layout, null);
		// 附近景点详细列表
		sceneryLV = (XListView) nearScenryView.findViewById(R.id.listview);
		sceneryLV.setPullRefreshEnable(false);
		sceneryLV.setPullLoadEnable(false);
		sceneryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 将当前景区的ID传到景区详情中
				Intent intent = new Intent();
				// position is used as an index into sceneryLVList, the list the scenery adapter
				// wraps, and the matching spot code is sent to the detail screen as spotCode.
				intent.putExtra("spotCode", sceneryLVList.get(position)
						.getScenic_spot_code());
				intent.setClass(NearActivity.this, VacationLandDetailActivity.class);
				startActivity(intent);
			}
		});
		
		pageViews.add(nearPeopleView);
		pageViews.add(nearScenryView);
		return pageViews;
	}

	/**
	 * 设置选择的tab效果
	 * 
	 * @param position
	 */
	private void setMainTabStyle(int position) {
		// Gives the selected tab main_color and the other tab second_title_text_color. Positions
		// other than 0 and 1 leave both tabs unchanged.
		if (position == 0) {
			tuCaoTab1.setTextColor(getResources().getColor(R.color.main_color));
			tuCaoTab2.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
		} else if (position == 1) {
			tuCaoTab2.setTextColor(getResources().getColor(R.color.main_color));
			tuCaoTab1.setTextColor(getResources().getColor(
					R.color.second_title_text_color));
		}

	}

	@Override
	public void onClick(View v) {
		// A tab tap moves the pager and sets the tab colours directly. onPageSelected sets the
		// colours again when the page actually changes.
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			titleBarRightClick();
			break;
		case R.id.tucao_tab1:
			setMainTabStyle(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tucao_tab2:
			// 跳转附近的景选项卡
			viewPager.setCurrentItem(1);
			setMainTabStyle(1);
			break;
		}
	}

	/**
	 * 标题栏右键被选中
	 * 
	 */
	private void titleBarRightClick() {
		// 箭头与标题栏距离
		int height = findViewById(R.id.title_right_btn).getBottom();
		// 右边向内偏移距离
		int width = this.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels / 3;

		// 自定义布局
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.title_bar_right_menu, null);
		// -------------------- init title right menu
		// 全部
		LinearLayout favourite = (LinearLayout) layout
				.findViewById(R.id.menu_one_area);
		// Each popup entry sets queryType, reloads the people list with it and dismisses
		// popupWindow. popupWindow is assigned at the end of this method, before any entry can be
		// tapped, from showPopupWindow given the button, a third of the screen width and the
		// button's bottom edge.
		favourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据类型加载不同数据
				queryType = "1";
				// 加载指定的显示人数和类型
				getNearListData(queryType, "0");
				// 对话框消失
				popupWindow.dismiss();
			}
		});
		// 设定menu_one的图标
		((ImageView) layout.findViewById(R.id.menu_one_iv))
				.setBackgroundResource(R.drawable.icon_yueyou_all);
		((TextView) layout.findViewById(R.id.menu_one_tv)).setText("全　　部");
		// 只看男生
		LinearLayout justBoy = (LinearLayout) layout
				.findViewById(R.id.menu_two_area);
		justBoy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 根据类型加载不同数据
				queryType = "2";
				// 加载指定的显示人数和类型
				getNearListData(queryType, "0");
				// 对话框消失
				popupWindow.dismiss();
			}
		});
		// 设定menu_two的图标
		((ImageView) layout.findViewById(R.id.menu_two_iv))
				.setImageResource(R.drawable.icon_yueyou_boy);
		((TextView) layout.findViewById(R.id.menu_two_tv)).setText("只看男生");

		// 只看女生
		LinearLayout justGirl = (LinearLayout) layout
				.findViewById(R.id.menu_three_area);
		justGirl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryType = "3";
				// 加载指定的显示人数和类型
				getNearListData(queryType, "0");
				// 对话框消失
				popupWindow.dismiss();
			}
		});
		// 设定menu_three的图标
		((ImageView) layout.findViewById(R.id.menu_three_iv))
				.setImageResource(R.drawable.icon_yueyou_girl);
		((TextView) layout.findViewById(R.id.menu_three_tv)).setText("只看女生");

		// -------------------------- showPopupWindow
		popupWindow = showPopupWindow(findViewById(R.id.title_right_btn),
				width, height, this, layout);
	}

	/**
	 * 加载附近列表的数据
	 * 
	 * @param sex
	 *            1：全部；2：男；3：女
	 * @param type
	 *            0：人员；1：景点
	 * */
	private void getNearListData(final String sex, final String type) {
		// Every call starts a new thread, so overlapping calls can finish in any order: for
		// example both lists after a fix, or repeated filter taps. For people, whichever response
		// arrives last is what stays on screen.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg;
				try {
					// 准备参数
					Map<String, Object> map = new HashMap<String, Object>();
					// Requests up to 100 entries within rang. member_id is empty when logged out,
					// and position_x and position_y are null until a fix has been stored.
					map.put("page_size", "100");
					if (loginStat) {
						map.put("member_id", user.getMemberId());
					} else {
						map.put("member_id", "");
					}
					map.put("position_x", longitude);
					map.put("position_y", latitude);
					
					// 显示距离范围
					map.put("range", rang);

					// 访问服务器
					JsonModel jsonModel = null;
					// Type "1" queries scenery without sex_type, and any other type queries people
					// with sex_type. The result handling below only acts on "0" and "1".
					if (type.equals("1")) {
						Type typeToken = new TypeToken<List<NearSceneryEntity>>() {
						}.getType();
						jsonModel = new DownloadStrategy()
								.getJsonModelForJson(
										MyConstant.YUEYOU_NEAR_SCENERY, map,
										typeToken);
					} else {
						map.put("sex_type", sex);

						Type typeToken = new TypeToken<List<NearPeopleEntity>>() {
						}.getType();
						jsonModel = new DownloadStrategy()
								.getJsonModelForJson(
										MyConstant.YUEYOU_NEAR_PEOPLE, map,
										typeToken);
					}

					// 判断，处理结果
					if (jsonModel.getCode() == 0) {
						// Reached when the server code is 0, and an empty list posts a no-data
						// code instead. Scenery results are copied into sceneryLVList here on the
						// worker thread, while people results travel in the message and are copied
						// on the main thread.
						if (type.equals("1")) {
							// 获取数据
							List<NearSceneryEntity> tempList = (List<NearSceneryEntity>) jsonModel
									.getExt();
							// 查找是否有更新数据
							if (tempList.size() == 0) {
								myHandler
										.sendEmptyMessage(MyHandler.NO_NEAR_SCENERY_DATA);
							} else {
								sceneryLVList.clear();
								sceneryLVList.addAll(tempList);
								// 通知UI界面刷新
								myHandler
										.sendEmptyMessage(MyHandler.GET_NEAR_SCENERY_SUCCESS);
							}

						} else if (type.equals("0")) {
							// 获取数据
							List<NearPeopleEntity> tempList = (List<NearPeopleEntity>) jsonModel
									.getExt();
							// 查找是否有更新数据
							if (tempList.size() == 0) {
								myHandler
										.sendEmptyMessage(MyHandler.NO_NEAR_PEOPLE_DATA);
							} else {
								// 通知UI界面刷新
								myHandler.obtainMessage(
										MyHandler.GET_NEAR_PEOPLE_SUCCESS, tempList)
										.sendToTarget();
							}
						}

					} else {
						// On a non-zero code the server text becomes msg.obj. With a type other
						// than "0" or "1", what stays 0, which no handler case matches.
						msg = new Message();
						if (type.equals("1")) {
							msg.what = MyHandler.GET_NEAR_SCENERY_Fail;
						} else if (type.equals("0")) {
							msg.what = MyHandler.GET_NEAR_PEOPLE_Fail;
						}
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while building, sending or reading the request posts a fixed
					// network-error text for the matching page.
					msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if (type.equals("1")) {
						msg.what = MyHandler.GET_NEAR_SCENERY_Fail;
					} else if (type.equals("0")) {
						msg.what = MyHandler.GET_NEAR_PEOPLE_Fail;
					}
					myHandler.sendMessage(msg);
				}
			}

		}.start();
	}

	/**
	 * 初始化附近的人列表
	 */
	private void initNearPeopleList() {
		// A new adapter is created on every success, wrapping the shared list that handleMessage
		// has just refilled.
		peopleLV.setVisibility(View.VISIBLE);
		peopleLVAdapter = new NearPeopleListAdapter(this, peopleLVList, true);
		peopleLV.setAdapter(peopleLVAdapter);
	}

	/**
	 * 初始化附近的景点
	 */
	private void initNearSceneryList() {
		// The scenery list itself was already refilled by the worker thread before this runs.
		sceneryLV.setVisibility(View.VISIBLE);
		sceneryLVAdapter = new NearSceneryListAdapter(this, sceneryLVList, true);
		sceneryLV.setAdapter(sceneryLVAdapter);
	}

	/**
	 * Created in init(), which runs from onCreate, so it handles messages on the UI thread and is
	 * the only place download results reach the views. Codes 1 to 6 are the what values posted by
	 * getNearListData.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public static final int GET_NEAR_PEOPLE_SUCCESS = 1;

		public static final int GET_NEAR_PEOPLE_Fail = 2;

		public static final int GET_NEAR_SCENERY_SUCCESS = 3;

		public static final int GET_NEAR_SCENERY_Fail = 4;

		public static final int NO_NEAR_SCENERY_DATA = 5;

		public static final int NO_NEAR_PEOPLE_DATA = 6;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// People results replace peopleLVList here, and the list is shown while the empty and
			// retry areas are hidden.
			case GET_NEAR_PEOPLE_SUCCESS:
				peopleLVList.clear();
				peopleLVList.addAll((List<NearPeopleEntity>) msg.obj);
				peopleLV.setVisibility(View.VISIBLE);
				nearPeopleView.findViewById(R.id.empty).setVisibility(View.GONE);
				nearPeopleView.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				initNearPeopleList();
				break;
			// A failure shows the retry area, whose click reruns the people query with the current
			// queryType. Unlike the scenery failure, no toast is shown here.
			case GET_NEAR_PEOPLE_Fail:
				peopleLV.setVisibility(View.GONE);
				nearPeopleView.findViewById(R.id.empty).setVisibility(View.GONE);
				nearPeopleView.findViewById(R.id.again_load_area).setVisibility(
						View.VISIBLE);
				nearPeopleView.findViewById(R.id.again_load_area)
						.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry reloads people with the chosen filter.
						getNearListData(queryType, "0");
					}
				});
				break;

			case GET_NEAR_SCENERY_SUCCESS:

				sceneryLV.setVisibility(View.VISIBLE);
				nearScenryView.findViewById(R.id.empty).setVisibility(View.GONE);
				nearScenryView.findViewById(R.id.again_load_area).setVisibility(View.GONE);

				initNearSceneryList();
				break;
			// Shows the server or network text as a toast and sets retry to reload scenery with an
			// empty sex filter.
			case GET_NEAR_SCENERY_Fail:
				sceneryLV.setVisibility(View.GONE);
				nearScenryView.findViewById(R.id.empty).setVisibility(View.GONE);
				nearScenryView.findViewById(R.id.again_load_area).setVisibility(
						View.VISIBLE);
				nearScenryView.findViewById(R.id.again_load_area)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getNearListData("", "1");
							}
						});
				Toast.makeText(NearActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			// With no data, the retry area is reused as an empty-state panel showing the monkey
			// image and a "no nearby scenery" message.
			case NO_NEAR_SCENERY_DATA:

				sceneryLV.setVisibility(View.GONE);
				nearScenryView.findViewById(R.id.empty).setVisibility(
						View.GONE);
				nearScenryView.findViewById(R.id.again_load_area).setVisibility(
						View.VISIBLE);
				ImageView againIV2 = (ImageView) nearScenryView
						.findViewById(R.id.again_load_iv);
				againIV2.setVisibility(View.VISIBLE);
				againIV2.setImageResource(R.drawable.monkey);
				TextView againTV2 = (TextView) nearScenryView.findViewById(R.id.again_load_tv);
				againTV2.setVisibility(View.VISIBLE);
				againTV2.setText("暂无身边的景信息");
				break;
			// Same empty-state panel on the people page, with its own text.
			case NO_NEAR_PEOPLE_DATA:

				peopleLV.setVisibility(View.GONE);
				nearPeopleView.findViewById(R.id.empty).setVisibility(
						View.GONE);
				nearPeopleView.findViewById(R.id.again_load_area).setVisibility(
						View.VISIBLE);
				ImageView againIV = (ImageView) nearPeopleView
						.findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) nearPeopleView.findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无身边的人信息");
				break;
			}
		}
	}

	// -------------- 定位实现

	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A non-null fix is stored as decimal strings, starts both downloads and stops further
			// updates, so later moves do not refresh the lists. A null fix asks the client for
			// another one.
			if (location != null) {
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";
				getNearListData(queryType, "0");
				getNearListData("", "1");
				mLocationClient.stop();
			} else {
				mLocationClient.requestLocation();
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
