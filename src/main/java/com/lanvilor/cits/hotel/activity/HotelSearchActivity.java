/*
 * A hotel search form screen that collects destination, check-in and check-out dates, keyword,
 * star levels and a price range, then sends them all as extras to HotelSearchResultActivity. When
 * the launching intent carries neither date, they default to today and tomorrow. Watchers on the
 * date views keep check-out after check-in, within five days, and refresh the night count.
 * Destination and keyword come back from child screens through onActivityResult, and a Baidu
 * location client can fill the destination and coordinates on demand. Levels and price are picked
 * in a bottom popup, and confirming it stores the choice in levelValue, seekBarMin and seekBarMax,
 * which also restore the next popup.
 */
package com.lanvilor.cits.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.MineOrderActivity;
import com.lanvilor.cits.util.DateTimePickDialogUtil;
import com.lanvilor.cits.view.RangeSeekBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class HotelSearchActivity extends BaseActivity implements OnClickListener{

	private TextView destinationTV;
	
	private LocationClient mLocationClient;
	
	private String longitude;//经度
	
	private String latitude;//纬度
	
	private String destination;//目的地
	
	private String intoTime;//入住时间
	
	private String outTime;//离店时间
	
	private TextView intoTimeTV;
	
	private TextView outTimeTV;
	
	private TextView timeLength;//共（）晚
	
	private TextView keyTV;//关键词
	
	private TextView levelPriceTV;//酒店级别
	
	private PopupWindow popupWindow;
	
	private RangeSeekBar<Integer> seekBar;
	
	private CheckBox levelOne;
	
	private CheckBox levelTwo;
	
	private CheckBox levelThree;
	
	private CheckBox levelFour;
	
	private CheckBox levelFive;
	
	private CheckBox noLimit;
	
	/**
	 * After the popup is confirmed, this holds either "*" or the checked digits joined by commas,
	 * such as "2,4". The search intent sends an empty string in place of "*".
	 */
	private String levelValue="";//酒店等级:*-不限等级   1-经济型 2-二星 3-三星 4-四星 5-五星
	
	/**
	 * Maps a seek bar step, as a string, to the price sent as minPrice or maxPrice. Only the even
	 * steps 0 to 10 have entries, and step 10 maps to an empty string.
	 */
	private HashMap<String, String> map;
	
	/**
	 * Both bounds are seek bar steps in 0..10, saved when the popup is confirmed. They restore the
	 * bar and are the keys into map.
	 */
	private int seekBarMin;//seekbar最左侧的点
	
	private int seekBarMax;//seekbar右侧第一个点
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelsearchactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initBDLocation always runs from onCreate, so the client exists here, and any location
		// updates still running are stopped.
		mLocationClient.stop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode: 2 carries destination and coordinates, 3
		// carries the keyword. Any other code, including a canceled result, changes nothing.
		switch (resultCode) {
		case 2:
			//获取经纬度  目的地
			longitude = data.getStringExtra("longitude");
			latitude = data.getStringExtra("latitude");
			destination = data.getStringExtra("destination");
			destinationTV.setText(destination);
			break;
		case 3:
			//关键词
			String keyStr = data.getStringExtra("key");
			keyTV.setText(keyStr);
		default:
			break;
		}
	}


	private void init() {
		destination = getIntent().getStringExtra("destination");
		intoTime = getIntent().getStringExtra("intoTime");
		outTime = getIntent().getStringExtra("outTime");
		// The defaults apply only when both extras are missing. They are formatted yyyy-MM-dd, the
		// pattern every parser in this screen expects.
		if(intoTime == null && outTime == null){
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c=Calendar.getInstance();
			intoTime = sf.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1); 
			outTime = sf.format(c.getTime());
		}
		// initTime sets the date texts before it attaches the watchers, so this first fill does
		// not trigger the clamping. timeLength is assigned further down, and the watchers only
		// read it on later edits.
		initTime();
		
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("酒店查询");
		
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setOnClickListener(this);
		titleRightBtn.setVisibility(View.VISIBLE);
		TextView titleRightTV =  (TextView) findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("我的订单");
		
		destinationTV = (TextView)findViewById(R.id.tv_destination);
		destinationTV.setText(destination);
		destinationTV.setOnClickListener(this);
		
		LinearLayout locationLL = (LinearLayout) findViewById(R.id.ll_location);
		locationLL.setOnClickListener(this);
		// This only builds and configures the client; nothing is located until the location row is
		// tapped.
		initBDLocation();
		
		//共（）晚
		timeLength = (TextView) findViewById(R.id.tv_time_length);
		// With the defaults of today and tomorrow, this shows 共1晚.
		updateHotelStilTime(timeLength, intoTime, outTime);
		
		//关键词
		keyTV = (TextView) findViewById(R.id.tv_key);
		keyTV.setOnClickListener(this);
		
		//酒店级别
		map = new HashMap<String, String>();
		// The keys are seek bar steps, and the values are the prices sent to the result screen.
		map.put("0", "0");
		map.put("2", "150");
		map.put("4", "300");
		map.put("6", "500");
		map.put("8", "800");
		map.put("10", "");
		
		levelPriceTV = (TextView) findViewById(R.id.tv_level_price);
		levelPriceTV.setOnClickListener(this);
		
		// The starting state is no level limit and the full range, steps 0 to 10.
		levelValue = "*";
		seekBarMin = 0 ;
		seekBarMax = 10;
		
		TextView serachTV = (TextView) findViewById(R.id.tv_search);
		serachTV.setOnClickListener(this);
	}
	
	private void initTime() {
		intoTimeTV = (TextView) findViewById(R.id.tv_into_time);
		intoTimeTV.setText(intoTime);
		intoTimeTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker opens at the current text and is passed 0 and the current time as its
				// two long arguments; the out-time picker passes different values in those
				// positions.
				DateTimePickDialogUtil startTime = new DateTimePickDialogUtil(HotelSearchActivity.this,intoTimeTV.getText().toString());
				startTime.dateTimePicKDialog(intoTimeTV,0,System.currentTimeMillis());
			}
		});
		intoTimeTV.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//保证离店时间在入住时间之后
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d1 = df.parse(intoTimeTV.getText().toString());
					Date d2 = df.parse(outTimeTV.getText().toString());
					// diff is negative while check-out is later than check-in.
					long diff = d1.getTime() - d2.getTime();
					// 限制最长暂住时间:5天
					if (diff >= 0
							|| diff < -432000000) {
						outTimeTV.setText(df
								.format(new Date(d1.getTime()+86400000L)));
					}
				} catch (Exception e) {
					// A parse failure is only printed, and the night count below is still
					// attempted.
					e.printStackTrace();
				}
				//入住时间发生变化时，共*晚发生变化
				updateHotelStilTime(timeLength, intoTimeTV.getText().toString(), outTimeTV.getText().toString());
			}
		});
		
		
		outTimeTV = (TextView) findViewById(R.id.tv_out_time);
		outTimeTV.setText(outTime);
		outTimeTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					//保证离店时间在入住时间之后
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					
						Date d1 = df.parse(intoTimeTV.getText().toString());
						DateTimePickDialogUtil startTime = new DateTimePickDialogUtil(HotelSearchActivity.this,outTimeTV.getText().toString());
						// The picker receives check-in plus five days and check-in as its two long
						// arguments.
						startTime.dateTimePicKDialog(outTimeTV,d1.getTime()+432000000,d1.getTime());
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		outTimeTV.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//更新共几天
				updateHotelStilTime(timeLength, intoTimeTV.getText().toString(), outTimeTV.getText().toString());
			}
			
		});
	}
	


	/**
	 * 更新共几天
	 * @param timeLength2 显示晚数的控件
	 * @param inTime 入住时间
	 * @param outTime 离店时间
	 */
	private void updateHotelStilTime(TextView timeLength2, String inTime, String outTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = df.parse(outTime);
			Date d2 = df.parse(inTime);
			// Integer division gives whole days: a gap of 86,400,000 ms yields 1. Unparseable text
			// throws, and the empty catch leaves the label as it was.
			long days = (d1.getTime() - d2.getTime())/(1000*3600*24); 
			timeLength2.setText("共"+ days + "晚");
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// loginStat and this.intent are not declared here, so they come from BaseActivity.
			if(loginStat){
				Intent intent = new Intent();
				intent.putExtra("default_show", "hotel");
				intent.setClass(this, MineOrderActivity.class);
				startActivity(intent);
			}else{
				loginFilterMethod("", this.intent);
			}
			break;
			
		case R.id.tv_destination:
			Intent intent = new Intent();
			intent.setClass(this, HotelDestinationActivity.class);
			// The destination screen must reply with result code 2, because onActivityResult
			// ignores the request code.
			startActivityForResult(intent, 2);
			break;
		case R.id.ll_location:
			// MyLocationListener stops the client after the first non-null fix, so each tap gives
			// one update.
			mLocationClient.start();
			break;
		case R.id.tv_key:
			Intent intent2 = new Intent();
			intent2.setClass(this, HotelKeyActivity.class);
			startActivityForResult(intent2, 3);
			break;
		case R.id.tv_level_price:
			showLevelAndPricePW(levelValue,seekBarMin,seekBarMax);
			break;
			
		case R.id.tv_search:
			Intent intent3 = new Intent();
			//目的地
			intent3.putExtra("destination", destinationTV.getText().toString().trim());
			//关键字
			intent3.putExtra("keyword", keyTV.getText().toString().trim());
			//入住时间
			intent3.putExtra("intoTime", intoTimeTV.getText().toString().trim());
			//离店时间
			intent3.putExtra("outTime", outTimeTV.getText().toString().trim());
			//星级
			intent3.putExtra("level", levelValue.equals("*")?"":levelValue);
			//价格	最低价格   map.get(key)
			intent3.putExtra("minPrice", map.get(""+seekBarMin));
			//最高价格
			intent3.putExtra("maxPrice", map.get(""+seekBarMax));
			//经度
			intent3.putExtra("longitude", longitude);
			//纬度
			intent3.putExtra("latitude", latitude);
			intent3.setClass(this, HotelSearchResultActivity.class);
			startActivity(intent3);
			
			break;
		default:
			break;
		}
	}
	
	
	// 酒店级别和价格
	private void showLevelAndPricePW(String level, int minPrice, int maxPrice) {
		// A new view is inflated on every open, and the checkbox and seek bar fields are
		// reassigned to it. The sure handler therefore reads the widgets of the popup currently
		// shown.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.hotel_level_price_pw_layout, null);
		//弹出框底部
		popupWindow = initPopuWindowFromBottom(view, levelPriceTV,false);
		//保存
		TextView sureTV = (TextView) view.findViewById(R.id.tv_sure);
		sureTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing first is harmless, since the checkbox and bar fields still point at
				// this popup's widgets.
				popupWindow.dismiss();
				//根据选择方式显示相应的内容
				String level = "";
				String levelStr = "";
				if(levelOne.isChecked()){
					level += "1,";
					levelStr += "经济型";
				} 
				if(levelTwo.isChecked()) {
					level += "2,";
					levelStr += "二星";
				}
				if(levelThree.isChecked()) {
					level += "3,";
					levelStr += "三星";
				}
				if(levelFour.isChecked()) {
					level += "4,";
					levelStr += "四星";
				}
				if(levelFive.isChecked()) {
					level += "5,";
					levelStr += "五星";
				}
				// No limit overrides the others, although its checkbox listener already makes them
				// exclusive.
				if(noLimit.isChecked()){
					level = "*";
					levelStr = "不限星级";
				}
				// A trailing comma is trimmed, so "1,3," becomes "1,3". If nothing was checked,
				// the choice falls back to "*" and the no-limit label.
				if(!"*".equals(level) && !"".equals(level)  ){
					level = level.substring(0, level.lastIndexOf(","));
				}else if(!"*".equals(level) && "".equals(level)){
					level = "*";
					levelStr = "不限星级";
				}
				levelValue = level;
				//更新酒店价格
				seekBarMin = seekBar.getSelectedMinValue();
				seekBarMax = seekBar.getSelectedMaxValue();
				// seekBarMin and seekBarMax must be saved before this call, since getHotelPrice
				// reads the bar directly.
				String price = getHotelPrice();
				
				// For example, two-star and three-star with steps 2 to 6 show "二星三星,￥150-500".
				levelPriceTV.setText(levelStr + "," + price);
			}
		});
		//保存选中的级别
		levelOne = (CheckBox) view.findViewById(R.id.tv_level_one);
		// Listeners are attached before the echo below, so restoring a check also applies its
		// color and the exclusivity rule.
		levelOne.setOnCheckedChangeListener(new MyOnCheckedChangeListener(levelOne,"1"));
		levelTwo = (CheckBox) view.findViewById(R.id.tv_level_two);
		levelTwo.setOnCheckedChangeListener(new MyOnCheckedChangeListener(levelTwo,"2"));
		levelThree = (CheckBox) view.findViewById(R.id.tv_level_three);
		levelThree.setOnCheckedChangeListener(new MyOnCheckedChangeListener(levelThree,"3"));
		levelFour = (CheckBox) view.findViewById(R.id.tv_level_four);
		levelFour.setOnCheckedChangeListener(new MyOnCheckedChangeListener(levelFour,"4"));
		levelFive = (CheckBox) view.findViewById(R.id.tv_level_five);
		levelFive.setOnCheckedChangeListener(new MyOnCheckedChangeListener(levelFive,"5"));
		noLimit = (CheckBox) view.findViewById(R.id.tv_no_limit);
		noLimit.setOnCheckedChangeListener(new MyOnCheckedChangeListener(noLimit,"*"));
		//回显
		if(levelValue.contains("1"))
			levelOne.setChecked(true);
		if(levelValue.contains("2"))
			levelTwo.setChecked(true);
		if(levelValue.contains("3"))
			levelThree.setChecked(true);
		if(levelValue.contains("4"))
			levelFour.setChecked(true);
		if(levelValue.contains("5"))
			levelFive.setChecked(true);
		if(levelValue.contains("*"))
			noLimit.setChecked(true);
		
		
		//创建价格区间seekbar
		seekBar = new RangeSeekBar<Integer>(0,10,this);
		seekBar.setSelectedMinValue(minPrice);
		seekBar.setSelectedMaxValue(maxPrice);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,Integer minValue, Integer maxValue) {
				setSeekBarStyle(minValue,maxValue);
			}
		});
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.layout);
		layout.addView(seekBar);
	}

		
	/**
	 * 酒店价格
	 * @return
	 */
	private String getHotelPrice() {
		String minPrice = "";
		String maxPrice = "";
		// Even steps get labels and odd steps give "". For example, 0..10 returns just "不限价格",
		// 2..6 returns "￥150-500", and 0..4 returns "￥0-300".
		switch (seekBar.getSelectedMinValue()) {
		case 0:
			minPrice = "￥0";
			break;
		case 2:
			minPrice = "￥150";
			break;
		case 4:
			minPrice = "￥300";
			break;
		case 6:
			minPrice = "￥500";
			break;
		case 8:
			minPrice = "￥800";
			break;
		default:
			break;
		}
		
		switch (seekBar.getSelectedMaxValue()) {
		case 2:
			maxPrice = "150";
			break;
		case 4:
			maxPrice = "300";
			break;
		case 6:
			maxPrice = "500";
			break;
		case 8:
			maxPrice = "800";
			break;
		case 10:
			maxPrice = "不限价格";
			break;
		default:
			break;
		}
		// The min-max form is used unless the bar spans the full range 0..10.
		if( seekBar.getSelectedMinValue() != 0 || seekBar.getSelectedMaxValue() != 10){
			maxPrice = minPrice + "-" + maxPrice;
		}
				
		return maxPrice;
	}

	/**
	 * This snaps the dragged thumbs onto even steps and keeps them at least two steps apart. Both
	 * passes test the values as passed in, not as snapped. On min, 1 becomes 0, 3 becomes 2, 5
	 * becomes 4, 7 becomes 6, and 8 to 10 become 8. On max, 9 becomes 10, 7 becomes 8, 5 becomes
	 * 6, 3 becomes 4, and anything below 3 forces the range 0..2. For example, a drag to min 3 and
	 * max 4 first sets min 2 and max 4, then the max pass sees 4 - 3 < 2 and sets min 2 again.
	 */
	private void setSeekBarStyle(Integer minValue, Integer maxValue) {
		//0表示不限  2->150   4->300   6->500   8->800   10->不限
		if(minValue > 0 && minValue <= 1){
			seekBar.setSelectedMinValue(0);
		}else if(minValue > 1 && minValue <= 3){
			seekBar.setSelectedMinValue(2);
			if(maxValue - minValue < 2){
				seekBar.setSelectedMaxValue(4);
			}
		}else if(minValue > 3 && minValue <= 5){
			seekBar.setSelectedMinValue(4);
			if(maxValue - minValue < 2){
				seekBar.setSelectedMaxValue(6);
			}
		}else if(minValue > 5 && minValue <= 7){
			seekBar.setSelectedMinValue(6);
			if(maxValue - minValue < 2){
				seekBar.setSelectedMaxValue(8);
			}
		}else if(minValue > 7 ){
			seekBar.setSelectedMinValue(8);
			if(maxValue - minValue < 2){
				seekBar.setSelectedMaxValue(10);
			}
		}
		
		//端点值
		
		if(maxValue < 10 && maxValue >= 9){
			seekBar.setSelectedMaxValue(10);
		}else if(maxValue < 9 && maxValue >= 7 ){
			seekBar.setSelectedMaxValue(8);
			if(maxValue - minValue < 2){
				seekBar.setSelectedMinValue(6);
			}
		}else if(maxValue < 7 && maxValue >= 5){
			seekBar.setSelectedMaxValue(6);
			if(maxValue - minValue < 2){
				seekBar.setSelectedMinValue(4);
			}
		}else if(maxValue < 5 && maxValue >= 3){
			seekBar.setSelectedMaxValue(4);
			if(maxValue - minValue < 2){
				seekBar.setSelectedMinValue(2);
			}
		}else if(maxValue < 3){
			seekBar.setSelectedMaxValue(2);
			seekBar.setSelectedMinValue(0);
		}
		
	}

	/**
	 * 初始化定位
	 */
	private void initBDLocation() {
		BDLocationListener myListener = new MyLocationListener();
		// The client uses the application context, and its listener writes straight into this
		// activity's fields.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy); // 高精度模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// Updates repeat every 5000 ms until stop is called.
		option.setScanSpan(5000); // 设置发起定位请求的时间间隔为5000ms
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
	}

	/**
	 * 酒店级别选择事件
	 *
	 */
	class MyOnCheckedChangeListener implements OnCheckedChangeListener {
		private CheckBox cb;
		private String level;
		public MyOnCheckedChangeListener(CheckBox cb,String level) {
			this.cb = cb;
			this.level = level;
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (isChecked) {
				// A checked box turns green and an unchecked one turns back to the default text
				// color; cb is the same box as buttonView.
				cb.setTextColor(getResources().getColor(R.color.green));
				//不限于其他的级别是互斥的
				if ("*".equals(level)) {
					levelOne.setChecked(false);
					levelTwo.setChecked(false);
					levelThree.setChecked(false);
					levelFour.setChecked(false);
					levelFive.setChecked(false);
				} else {
					noLimit.setChecked(false);
				}
			} else {
				cb.setTextColor(getResources().getColor(R.color.deep_text_color));
			}
		}
	}
	
	/**
	 * 定位监听事件
	 * 
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				longitude = location.getLongitude() + "";// 经度
				latitude = location.getLatitude() + "";// 纬度
				destinationTV.setText(location.getAddrStr());
				mLocationClient.stop(); // 获取到位置后停止定位
			} else {
				mLocationClient.requestLocation();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
