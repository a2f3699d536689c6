/*
 * Shows a list of hotels near a scenic spot, fetched from the server up to ten at a time, and
 * re-sorts them by price or star level on request. onCreate reads the spot, coordinates and stay
 * dates from the launching Intent, wires the title bar, list and sort buttons, and requests page
 * 1. Each request runs on a new background thread that posts one of three message codes to
 * MyHandler. The handler then switches the screen between the list and a retry/empty area. The
 * handler, the adapter, item clicks and the map button all share the hotels list.
 */
package com.lanvilor.cits.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelListAdapter;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.navigation.activity.HotelsNearbyListMapActivity;
import com.lanvilor.cits.util.MyConstant;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelRecomendActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Created in init on the UI thread, so the worker threads' messages are handled on that
     * thread.
     */
    private MyHandler myHandler;
    private String scenicId = "";//景点编号
	private String hotelId;
	private ListView hotelLV;
	private HotelListAdapter hotelListAdapter;
	/**
	 * The handler replaces this list on each non-empty result, and the adapter and the map
	 * screen read it.
	 */
	private List<HotelEntity> hotels = new ArrayList<HotelEntity>();
	private String latitude,longitude; //纬度，经度
	private String intoTime,outTime;//入店时间，出店时间
	private String destination;
	
	/**
	 * Sent as page_index; each request made here resets it to 1 first, and it goes up by one after
	 * each non-empty result.
	 */
	private int page = 1;// 网络JSON当前页

	/**
	 * Each sort button flips its own field between "asc" and "desc" before requesting, so the
	 * first press of either button sends "asc".
	 */
	private String orderPriceType = "desc"; // 酒店排序价格类型
	private String orderLevelType = "desc";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelrecomendactivity);
		HOApplication.getInstance().addActivity(this);
		init();
		initMapClick();
	}

	
	
	private void initMapClick() {
		LinearLayout imageView_hotel_list_map_area = (LinearLayout) findViewById(R.id.imageView_hotel_list_map_area);
		imageView_hotel_list_map_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HotelRecomendActivity.this, HotelsNearbyListMapActivity.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				// hotels is never reassigned, so it is still the ArrayList built at declaration,
				// which is Serializable; the map screen gets whatever the last successful load put
				// there.
				intent.putExtra("hotels", (Serializable)HotelRecomendActivity.this.hotels);
				startActivity(intent);
			}
		});
	}

	private void init() {
		myHandler = new MyHandler();
		hotelId = getIntent().getStringExtra("hotelId");
		scenicId = getIntent().getStringExtra("scenicId");
		destination = getIntent().getStringExtra("destination");
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		Log.v("latitude+longitude",latitude+longitude+scenicId);
		intoTime = getIntent().getStringExtra("intoTime");
		outTime = getIntent().getStringExtra("outTime");
		// Dates default only when both extras are missing: check-in becomes today and check-out
		// the next calendar day as yyyy-MM-dd. Calendar.add rolls over month and year ends, so the
		// last day of a month is followed by the first of the next.
		if((intoTime == null)&&(outTime == null)){
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();// 创建一个日历实例
			intoTime = sf.format(c.getTime());
			c.add(Calendar.DATE, 1);
			outTime = sf.format(c.getTime());
		}
		
		// 标题栏
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("周边酒店");
		// 标题栏右键
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setOnClickListener(this);
		titleRightBtn.setVisibility(View.VISIBLE);
		ImageView title_right_btn_iv = (ImageView) findViewById(R.id.title_right_btn_iv);
		title_right_btn_iv.setVisibility(View.VISIBLE);
		title_right_btn_iv.setImageResource(R.drawable.icon_search);

		// 初始化listView
		hotelLV = (ListView) this.findViewById(R.id.listview);
		hotelLV.setOnItemClickListener(this);
		hotelLV.setDivider(null);

		// 根据价格排序
		Button orderPrice = (Button) findViewById(R.id.tv_soft_prise);
		orderPrice.setOnClickListener(this);

		// 根据级别排序
		Button orderLevel = (Button) findViewById(R.id.tv_soft_level);
		orderLevel.setOnClickListener(this);

		// 获取酒店列表数据
		getHotelList(page + "", scenicId, "", "", false, longitude,latitude);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 标题栏按钮

		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			Intent intent = new Intent();
			intent.putExtra("intoTime", intoTime);
			intent.putExtra("outTime", outTime);
			intent.putExtra("destination", destination);
			intent.setClass(this, HotelSearchActivity.class);
			startActivity(intent);
			break;
		// again_load_area only gets this listener in the handler's failure branch, and a retry
		// drops any chosen sort.
		case R.id.again_load_area:
			page = 1;
			getHotelList(page + "", scenicId, "", "", false, longitude,latitude);
			break;

		// 排序
		case R.id.tv_soft_prise:
			page = 1;
			// Example: orderPriceType starts as "desc", so the first tap sends order_by=price,
			// order_type=asc and the second tap sends desc.
			if ("asc".equals(orderPriceType)) {
				orderPriceType = "desc";
			} else {
				orderPriceType = "asc";
			}
			getHotelList(page + "", scenicId, "price", orderPriceType, false,longitude,latitude);
			break;
		case R.id.tv_soft_level:
			page = 1;
			// Star level keeps its own direction, so pressing the price button does not change
			// what the next level tap sends.
			if ("asc".equals(orderLevelType)) {
				orderLevelType = "desc";
			} else {
				orderLevelType = "asc";
			}
			getHotelList(page + "", scenicId, "star_level", orderLevelType,
					false, longitude,latitude);
			break;
		}
	}

	// 点击listView列表项进入酒店详情
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position indexes hotels directly, and hotels holds the entries the current adapter was
		// built from.
		intent.putExtra("hotelId", hotels.get(position).getHotel_id());
		intent.putExtra("scenicId", scenicId);
		intent.putExtra("cityName", hotels.get(position).getCity_name());
		intent.setClass(this.context, HotelInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 接收消息处理类
	 * 
	 * 
	 */
	 @SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int INIT_HOTEL_LIST_SUCCESS = 1; // 初始化页面
		public static final int NO_HOTEL_LIST_DATA = 2; // 没有网络数据
		public static final int INIT_HOTEL_LIST_FAIL = 3; // 连接服务器失败

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed on every message, whatever the outcome, but only when a dialog exists and
			// is showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case INIT_HOTEL_LIST_SUCCESS:
				hotelLV.setVisibility(View.VISIBLE);
				// “网络不给力，点击页面重试”加载页面
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);

				// A success replaces the list rather than appending to it, so hotels holds only
				// the latest page and a new adapter is set each time.
				page = page + 1;
				hotels.clear();
				// This cast relies on the worker putting a List<HotelEntity> in obj, which it does
				// only for this code.
				hotels.addAll((List<HotelEntity>) msg.obj);
				hotelListAdapter = new HotelListAdapter(HotelRecomendActivity.this,
						 hotels, true, hotels.size());
				hotelLV.setAdapter(hotelListAdapter);
				break;
			case NO_HOTEL_LIST_DATA:
				hotelLV.setVisibility(View.GONE);
				// “网络不给力，点击页面重试”加载页面
				findViewById(R.id.empty).setVisibility(View.GONE);
				// An empty result shows the retry area with the image and the no-hotels text, but
				// adds no click listener and leaves hotels and page unchanged.
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);

				// 猴子图片
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				// 提示文本
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无酒店信息");

				break;
			case INIT_HOTEL_LIST_FAIL:
				hotelLV.setVisibility(View.GONE);
				// “网络不给力，点击页面重试”加载页面
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				// Failure makes the area clickable and routes taps to the again_load_area case in
				// onClick.
				findViewById(R.id.again_load_area).setOnClickListener(
						HotelRecomendActivity.this);

				break;

			}
		}

	}

	/**
	 * 获取酒店列表信息
	 * 
	 * @param pageIndex
	 *            : 页码
	 * @param order_by
	 *            : 排序字段
	 * @param order_type
	 *            : 排序方式
	 * 
	 */
	private void getHotelList(final String pageIndex,
			final String senicId, final String order_by,
			final String order_type, boolean isLoadMore, final String longitude,
			final String latitude)
				{
		// 创建一个线程访问网络获取数 据
		new Thread() {
			public void run() {
				super.run();
				// Runs off the UI thread; each outcome posts one message to myHandler, which
				// updates the views.
				try {
					// 请求参数
					Map<String, Object> map = new HashMap<String, Object>();
					// scenic_spot_code, address and the dates come from fields; position_x and
					// position_y come from this call's longitude and latitude arguments.
					map.put("scenic_spot_code", scenicId);
					// A null destination is sent as an empty string.
					if(destination != null){
						map.put("address", destination);
					}else{
						map.put("address", "");
					}
					
					map.put("keyword", "");
					map.put("start_date", intoTime);
					map.put("end_date", outTime);
					map.put("star_level", "");
					map.put("min_price", "");
					map.put("max_price", "");
					map.put("order_by", order_by);
					map.put("order_type", order_type);
					// Ten hotels per page; page_index is the decimal string built by the caller,
					// e.g. "1".
					map.put("page_size", 10);
					map.put("page_index", pageIndex);
					map.put("position_x", longitude);
					map.put("position_y", latitude);

					// 创建下载数据方法对象
					DownloadStrategy down = new DownloadStrategy();
					// 下载
					JsonModel jsonModel = down
							.getJsonModelForJson(
									MyConstant.HOTEL_LIST,
									map,
									new TypeToken<List<HotelEntity>>() {
									}.getType());
					// Code 0 counts as success, and ext is then expected to be the
					// List<HotelEntity> described by the TypeToken type.
					if (jsonModel.getCode() == 0) {
						List<HotelEntity> tempList = (List<HotelEntity>) jsonModel
								.getExt();
						// An empty list becomes NO_HOTEL_LIST_DATA; a null ext would throw here
						// and land in the catch as a failure.
						if (tempList.size() == 0) {
							// 没有酒店数据
							myHandler
									.sendEmptyMessage(MyHandler.NO_HOTEL_LIST_DATA);
						} else {
							// 初始化界面
							Message okMsg = new Message();
							okMsg.what = MyHandler.INIT_HOTEL_LIST_SUCCESS;
							okMsg.obj = tempList;
							myHandler.sendMessage(okMsg);
						}
					} else {

						Message msg = new Message();
						msg.what = MyHandler.INIT_HOTEL_LIST_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.INIT_HOTEL_LIST_FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();

	}

	 

}
