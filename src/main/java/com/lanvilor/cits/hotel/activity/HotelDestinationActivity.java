/*
 * Lets the user pick a hotel destination and hands it back to the caller with result code 2 and
 * the extras destination, longitude and latitude. onCreate runs init, which starts a background
 * thread to download the city list and also starts location tracking. When the download succeeds,
 * MyHandler calls initView on the main thread. initView builds the letter index, fills the
 * hot-city header and attaches the list adapter. The location callback fills the header's current
 * address and city and makes both of them selectable. Every way of picking a destination ends in
 * setResult(2, …) followed by finish.
 */
package com.lanvilor.cits.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.MyLetterListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelCityListAdapter;
import com.lanvilor.cits.hotel.entity.HotelCityEntity;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.List;

/**
 * 目的地选择Activity
 */
public class HotelDestinationActivity extends BaseActivity implements OnClickListener {
	private ListView mCityLit;
	private MyLetterListView letterListView; // 城市
	/**
	 * Maps each first_spell initial to the list index where that initial first appears. The letter
	 * bar uses it to jump the list.
	 */
	private HashMap<String, Integer> alphaIndexer= new HashMap<String, Integer>(); //列表展示关键字 及 开头
	// 头部hot current
	private View headView;
	private TextView currentLocationTV;
	private TextView currentCityTV;
	private LocationClient mLocationClient;
	/**
	 * Built in init on the main thread, so the messages the download thread sends are handled on
	 * the UI thread.
	 */
	private MyHandler myHandler;
	/**
	 * Written by the download thread before it sends INIT_CITY_LIST_SUCCESS; it is only read after
	 * that message arrives.
	 */
	private List<HotelCityEntity> cityList;//所有城市
	private List<HotelCityEntity> hotCityList;//特色城市
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hoteldestinationactivity);
		HOApplication.getInstance().addActivity(this); 
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates, which otherwise keep coming every 5000 ms while no location has
		// arrived.
		this.mLocationClient.stop();
	}
	
	
	private void init() {
		this.myHandler = new MyHandler();
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择目的地");
		
		this.mCityLit = (ListView)findViewById(R.id.city_list);
		this.mCityLit.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
		this.mCityLit.setDividerHeight(1);
		
		this.headView = LayoutInflater.from(this).inflate(R.layout.hotel_city_hot_and_current, null);
		this.currentLocationTV = (TextView) headView.findViewById(R.id.tv_current_location);
		this.currentCityTV = (TextView) headView.findViewById(R.id.tv_current_city);
		
		
		// Both start at once, so the location callback may fill the header before or after
		// initView adds it to the list.
		getCityData();
		initBDLocation();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn :
			this.finish();
			break;
		case R.id.tv_current_location : //当前位置
			mCityLit.setSelection(0);
			break;
		case R.id.tv_hot_city : //热门城市
			mCityLit.setSelection(0);
			break;
		default : 
			break;
		}
		
	}
		
		
	
	
	/**
	 * 获取城市数据
	 */
	private void getCityData() {
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					DownloadStrategy downloadStrategy = new DownloadStrategy();
					JsonModel jsonModel = downloadStrategy.getJsonModelForJson(MyConstant.HOTEL_CITY_LIST, null, new TypeToken<List<HotelCityEntity>>() {}.getType());
					
					// Code 0 means success; any other code shows the server's text in a toast
					// through INIT_CITY_LIST_FAIL.
					if (jsonModel.getCode() == 0) {
						cityList = (List<HotelCityEntity>) jsonModel.getExt();
						hotCityList = jsonModel.getHotData();
						myHandler.sendEmptyMessage(MyHandler.INIT_CITY_LIST_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.INIT_CITY_LIST_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
					
				} catch(Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.NO_INTENT;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * @category 初始化界面，城市列表数据等
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// 城市列表布局
		findViewById(R.id.city_layout).setVisibility(View.VISIBLE);
		TextView currentTV = (TextView) findViewById(R.id.tv_current_location);
		currentTV.setOnClickListener(this);
		TextView hotTV = (TextView) findViewById(R.id.tv_hot_city);
		hotTV.setOnClickListener(this);
		String Initials = "";
		// Only the most recently added initial is compared, so cities with the same first_spell
		// must be adjacent. For example, first spells A, A, B give "A,B," and an index of A→0 and
		// B→2.
		for (int i = 0; i < cityList.size(); i++) {
			if (!Initials.endsWith(cityList.get(i).getFirst_spell() + ",")) {
				Initials += cityList.get(i).getFirst_spell() + ",";
				alphaIndexer.put(cityList.get(i).getFirst_spell(),i);
			}
		}
		
		// Removes the trailing comma before splitting. "A,B," becomes {"A","B"}.
		String[] array = Initials.substring(0, Initials.lastIndexOf(",")).split(",");
		MyLetterListView.b=array;
		// These colors are set through static fields, so they apply to MyLetterListView at class
		// level rather than to one instance.
		MyLetterListView.textColor = Color.parseColor("#1abc9c");
		MyLetterListView.chooseTextColor = Color.WHITE;
		if (letterListView != null) {
			letterListView.invalidate();
		}
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

		//热门城市布局
		LinearLayout hotCitys = (LinearLayout) headView.findViewById(R.id.ll_hot_city_area);
		//动态添加TextView
		for (int i = 0 ; i < hotCityList.size() ; i++) {
			//TextView分割线
			View lineView = new View(this);
			lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
			lineView.setBackgroundColor(Color.parseColor("#cccccc"));
			hotCitys.addView(lineView);
			//TextView
			TextView hotCityNameTV = new TextView(this);
			hotCityNameTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			hotCityNameTV.setPadding(dip2px(30), dip2px(20), dip2px(30), dip2px(20));
			hotCityNameTV.setTextColor(Color.parseColor("#999999"));
			hotCityNameTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			hotCityNameTV.setText(hotCityList.get(i).getCity_name());
			hotCityNameTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_pressed));
			// Hot cities return only the name, with empty coordinates.
			hotCityNameTV.setOnClickListener(new MyOnClickListener(hotCityNameTV.getText().toString(), "", ""));
			hotCitys.addView(hotCityNameTV);
		}
		
		HotelCityListAdapter cityListAdapter = new HotelCityListAdapter(this, cityList);
		// The header must be added before setAdapter. As a result, list positions are shifted by
		// one compared with cityList indexes.
		this.mCityLit.addHeaderView(headView);
		this.mCityLit.setAdapter(cityListAdapter);
		this.mCityLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap on the header itself is ignored. Header choices are handled by their own
				// listeners.
				if (position < mCityLit.getHeaderViewsCount()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("longitude", "");
				intent.putExtra("latitude", "");
				// With one header, list position 3 maps to cityList index 2.
				intent.putExtra("destination", cityList.get(position - 1).getCity_name());//-1  由于加了HeaderView
				// Result code 2 together with these three extras is what every selection path
				// returns to the caller.
				setResult(2, intent);
				finish();
			}
		});
	}
	
	/************************************************
	 * 数据获取
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int INIT_CITY_LIST_SUCCESS = 1;
		public static final int NO_INTENT = 2;
		public static final int INIT_CITY_LIST_FAIL = 3;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for every message type, so it never stays open after the
			// download finishes.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss(); //停止progressDilog
			}
			switch (msg.what) {
				case INIT_CITY_LIST_SUCCESS : 
					// 获取数据成功
					initView();
					break;
				case NO_INTENT : // 网络异常
					toast((String) msg.obj);
					break;
				case INIT_CITY_LIST_FAIL :
					toast((String) msg.obj);
					break;
					default : break;
			}
		}
	}
	
	
	/**************************************************
	 * 字母列表悬挂实现
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {	
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters that no city starts with are in the map as null, so touching them does
			// nothing.
			if(alphaIndexer.get(s)!=null){
				int position = alphaIndexer.get(s);
				// alphaIndexer holds cityList indexes, so the header's one row is added to get the
				// list position. B at index 2 scrolls to position 3.
				mCityLit.setSelection(position + 1);//+1 由于加了HeaderView
			}
		}
	}
	
	
	/************************************************
	 *获取定位
	 */
	private void initBDLocation() {
		//BD location service statement
		MyLocationListener myListener = new MyLocationListener();
		this.mLocationClient = new LocationClient(this.getApplicationContext());
		this.mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Requests a fix every 5000 ms until the listener stops the client after the first
		// non-null result.
		option.setScanSpan(5000);//5000ms Request location
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		this.mLocationClient.setLocOption(option);
		this.mLocationClient.start();//Start location service
	}
	
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";
				currentLocationTV.setText(location.getAddrStr()); 
				// The current address returns the coordinates of the fix, while the current city
				// returns only its name with empty coordinates.
				currentLocationTV.setOnClickListener(
						new MyOnClickListener (currentLocationTV.getText().toString(), longitude, latitude));
				currentCityTV.setText(location.getCity());
				currentCityTV.setOnClickListener(
						new MyOnClickListener (currentCityTV.getText().toString(), "", ""));
				// One location is enough, so updates stop after the first one.
				mLocationClient.stop();
			} else {
				// A null result starts another request instead of leaving the header empty.
				mLocationClient.requestLocation();
			}
			
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
		
	}
	
	
	/**
	 * Written by the location callback. They stay empty until a fix arrives.
	 */
	private String longitude = "";
	private String latitude = "";
	

	/**
	 * Holds the destination and coordinates fixed when it is created, so later changes to the
	 * activity's longitude and latitude fields do not affect a listener that already exists.
	 */
	class MyOnClickListener implements OnClickListener {
		private String destination;
		private String longitude;
		private String latitude;
		
		public MyOnClickListener(String destination, String longitude, String latitude) {
			this.destination = destination;
			this.longitude = longitude;
			this.latitude = latitude;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("destination", destination);
			setResult(2, intent);
			finish();
		}
	}

}
