/*
 * Shows one hotel's detail screen and lets the user pick stay dates to reload its rooms. Start-up
 * reads the hotel id and stay dates from the launching Intent, using today and tomorrow when
 * neither date is given. It then fetches the hotel's base record on a background thread and posts
 * the outcome to MyHandler on the UI thread. On success the handler fills the views through
 * initViewData and starts a second background fetch for rooms, whose result also returns through
 * MyHandler. The check-in and check-out TextViews hold the current dates: a change to either fires
 * a TextWatcher that recounts the nights and reloads the rooms.
 */
package com.lanvilor.cits.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelFacilityListAdapter;
import com.lanvilor.cits.hotel.adapter.HotelPicListAdapter;
import com.lanvilor.cits.hotel.adapter.HotelRoomListAdapter;
import com.lanvilor.cits.hotel.entity.HotelInfoEntity;
import com.lanvilor.cits.hotel.entity.HotelPicEntity;
import com.lanvilor.cits.hotel.entity.HotelRoomEntity;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.navigation.activity.HotelDetailMapActivity;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.util.DateTimePickDialogUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.MyGridView;
import com.lanvilor.cits.view.MyScrollView;
import com.lanvilor.cits.yueyou.tucao.activity.ImagePagerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 酒店详情页
 */
public class HotelInfoActivity extends BaseActivity implements View.OnClickListener,
		MyScrollView.ScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Hidden until the hotel record arrives; its scroll callback drives the top bar's fade.
	 */
	private MyScrollView myScrollView;
	private MyGridView facilityGV;
	/**
	 * Assigned on the worker thread in getHotelInfo before the success message is posted, then
	 * read on the UI thread by the handler and by most click handlers.
	 */
	private HotelInfoEntity hotelInfo;// 顶部基础信息
	/**
	 * Replaced as a whole by each successful room fetch; the room adapter, updateMinPrice and
	 * updateMaxFanQuan all read whatever list is current.
	 */
	private List<HotelRoomEntity> hotelRoomList = new ArrayList<HotelRoomEntity>();// 酒店房间列表
	private HotelFacilityListAdapter hotelFacilityAdapter;// 酒店设备
	private ListView roomLV;
	
	private ImageView topBar;
	private ImageLoader imageLoader = new ImageLoader(this);
	private TextView titleTV;
	private TextView priceTV;
	private TextView fanTV;
	/**
	 * Up to nine picture paths; the grid positions index straight into this list when opening the
	 * image pager.
	 */
	private ArrayList<String> hotelPics;
	private LinearLayout hotelPicIntro;
	private TextView loadMore;
	private LinearLayout packUpArea;
	private TextView introTV;
	private MyHandler myHandler;
	private ImageView favouriteBtn;
	private TextView timeLength ;
	private TextView intoTimeTV, outTimeTV;
	/**
	 * Only the initial dates. Once the views exist, the current selection lives in intoTimeTV and
	 * outTimeTV, not in these fields.
	 */
	private String intoTime;
	private String outTime;
	/**
	 * Read from the launching Intent; scenicId is passed to the map screen and the favourite call.
	 */
	private String hotelId,cityName,scenicId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hotelinfoactivity);
		HOApplication.getInstance().addActivity(this);
		init();
		initClick();
	}

	private void initClick() {
		// Copies the hotel's coordinates, picture, name, address and ids from hotelInfo into a
		// Bundle, so the data is only there once the info fetch has succeeded.
		findViewById(R.id.imageView_hotelinfo_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HotelInfoActivity.this, HotelDetailMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("longitude",hotelInfo.getPosition_x());
				bundle.putString("latitude",hotelInfo.getPosition_y());
				bundle.putString("product_pic", hotelInfo.getHotel_picture());
				bundle.putString("scenic_name", hotelInfo.getHotel_cname());
				bundle.putString("address_info", hotelInfo.getAddress());
				bundle.putString("spotCode", scenicId);
				bundle.putString("hotelId", hotelInfo.getHotel_id());
				intent.putExtras(bundle);
				HotelInfoActivity.this.startActivity(intent);
			}
		});
	}

	private void init() {
		myHandler = new MyHandler();
		intoTime = getIntent().getStringExtra("intoTime");
		outTime = getIntent().getStringExtra("outTime");
		hotelId = getIntent().getStringExtra("hotelId");
		scenicId = getIntent().getStringExtra("scenicId");
		cityName = getIntent().getStringExtra("cityName");
		// Defaults apply only when both extras are missing; if just one is given, the other stays
		// null. Calendar.add rolls over month ends, so a check-in on the 31st gives a check-out on
		// the 1st of the next month.
		if(intoTime==null&&outTime==null){
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			intoTime = sf.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
			outTime = sf.format(c.getTime());
		}
		topBar = (ImageView) findViewById(R.id.top_bar);
		titleTV = (TextView) findViewById(R.id.title);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		
		ImageView shareBtn = (ImageView) findViewById(R.id.iv_share);
		shareBtn.setOnClickListener(this);

		
		myScrollView = (MyScrollView) findViewById(R.id.my_ScrollView);
		myScrollView.setVisibility(View.GONE);
		myScrollView.setScrollListener(this);

		// The fade distance: 130dp converted to pixels, e.g. 390px on a screen with a density of
		// 3.
		max = dip2px(130);

		// 酒店设备GridView
		facilityGV = (MyGridView) findViewById(R.id.gv_hotel_facility);
        // Keeps the nested grid from taking focus away from the surrounding scroll view.
        facilityGV.setFocusable(false);
        
		// 房间列表
		roomLV = (ListView) findViewById(R.id.listview);
		roomLV.setFocusable(false);
		
		// The views are filled in later, when MyHandler receives GET_HOTEL_INFO_SUCCESS.
		getHotelInfo(hotelId);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_back_btn://返回
			finish();
			break;
		case R.id.iv_share://分享
			// loginStat and user come from BaseActivity. A logged-out user goes to
			// loginFilterMethod instead, and the share link is built from the member id and hotel
			// id.
			if(loginStat){
				// hotelInfo is still null until the info fetch returns, so a tap before then does
				// nothing.
				if(hotelInfo==null){
					break;
				}
				new UmengShare(this,  hotelInfo.getHotel_csname(), hotelInfo.getHotel_description(), hotelInfo.getHotel_picture(),"http://h5.share-host.example/share/home/Detail?source=1&type=5&member_id="
								+ user.getMemberId() +"&object_id="+hotelInfo.getHotel_id()).showAllPlatform();
			}else{
				loginFilterMethod("", intent);
			}
			
			break;
		case R.id.again_load_area://重新加载酒店房间列表
			// Retries with the dates now shown rather than the intoTime/outTime fields, so a retry
			// after a date change asks for the new range.
			getHotelRoomList(hotelInfo.getHotel_id(), hotelInfo.getHotel_type(),intoTimeTV.getText().toString(),outTimeTV.getText().toString());
			break;
		case R.id.iv_favourite://收藏或取消收藏
			// "1" marks the hotel as already collected. The result comes back through
			// favouriteSuccess or cancelFavouriteSuccess, which flip the flag and the icon.
			if("1".equals(hotelInfo.getIs_collect())){
				deleFavouriteById(hotelInfo.getHotel_id(), "9");
			}else{
				favourite("9", hotelInfo.getHotel_id(),scenicId);
			}
			break;
		case R.id.pack_up_area: //收起简介
			loadMore.setVisibility(View.VISIBLE);
			hotelPicIntro.setVisibility(View.GONE);
			packUpArea.setVisibility(View.GONE);
			// Collapsing returns the description to three lines and hides the picture grid;
			// expanding sets 1000 lines, which in practice removes the limit.
			introTV.setMaxLines(3);
			break;
		case R.id.tv_load_more://查看更多简介
			loadMore.setVisibility(View.GONE);
			hotelPicIntro.setVisibility(View.VISIBLE);
			packUpArea.setVisibility(View.VISIBLE);
			introTV.setMaxLines(1000);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid adapter was built from hotelPics, so position matches the index of the tapped
		// image in the list passed here.
		Intent intent = new Intent(this,
				ImagePagerActivity.class);
		intent.putExtra("image_urls", hotelPics);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	private int max;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Maps scroll offset t to the top bar's alpha. At or above the top it is transparent.
		// Between 0 and max it fades in linearly: with max 390 and t 195, alfa is 0.5 and alpha is
		// 127. Past max no branch runs, so the bar keeps its last alpha.
		if (t <= 0) {// 滑动到banner图片之内
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			topBar.setAlpha(0);
		} else if (t > 0 && t <= max) {// 图片滑动过程中，渐变
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			if (t < max) {
				float alfa = (float) t / max;
				int ALPHA = (int) (255 * alfa);
				topBar.setAlpha(ALPHA);
			} else {
				topBar.setAlpha(255);
			}
		}
	}
	@Override
	public void favouriteSuccess() {
		super.favouriteSuccess();
		// Keeps the local flag in step with the server, so the next tap on the button calls the
		// opposite action.
		hotelInfo.setIs_collect("1");
		favouriteBtn.setImageResource(R.drawable.detail_shou_p);
	}
	@Override
	public void cancelFavouriteSuccess() {
		super.cancelFavouriteSuccess();
		hotelInfo.setIs_collect("0");
		favouriteBtn.setImageResource(R.drawable.detail_shou);
	}
	/**
	 * @description 获取基础数据
	 */
	private void getHotelInfo(final String hotelId) {
		// The dialog opened here is dismissed by MyHandler whenever any message arrives.
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The network call runs off the UI thread and touches no views; every outcome
				// reaches the UI only through myHandler.
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("hotel_id", hotelId);
					map.put("member_id", user.getMemberId());// 会员ID
					map.put("start_date", intoTime);// 入住
					DownloadStrategy downloadController = new DownloadStrategy();
					JsonModel jsonModel = downloadController.getJsonModelForJson(
									MyConstant.HOTEL_INFO, map,
									new TypeToken<HotelInfoEntity>() {}.getType());

					// 做异常处理
					if (jsonModel.getCode() == 0) {
						HotelInfoActivity.this.hotelInfo = (HotelInfoEntity) jsonModel.getExt();
						// 消息机制将其传递到主UI线程并更新
						myHandler.sendEmptyMessage(MyHandler.GET_HOTEL_INFO_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_HOTEL_INFO_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.INTENT_ERROR;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * @description 获取酒店房间列表
	 */
	private void getHotelRoomList(final String hotelId,
			final String hotelType, final String intoTime, final String outTime) {
		// No progress dialog is opened here; each caller opens one before calling.
		new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("hotel_id", hotelId);
					map.put("hotel_type", hotelType);
					map.put("start_date", intoTime);
					map.put("end_date", outTime);
					map.put("min_price", "");
					map.put("max_price", "");

					DownloadStrategy downloadController = new DownloadStrategy();
					JsonModel jsonModel = downloadController.getJsonModelForJson(
									MyConstant.HOTEL_ROOM_LIST, map,
									new TypeToken<List<HotelRoomEntity>>() {}
									.getType());

					if (jsonModel.getCode() == 0) {
						hotelRoomList = (List<HotelRoomEntity>) jsonModel.getExt();
						// An empty list is kept apart from a failure, so it shows the "no rooms"
						// placeholder instead of a toast. A null list throws, and the catch below
						// reports it as GET_HOTEL_ROOM_FAIL.
						if (hotelRoomList.size() > 0) {
							myHandler.sendEmptyMessage(MyHandler.GET_HOTEL_ROOM_SUCCESS);
						}else{
							myHandler.sendEmptyMessage(MyHandler.NONE_HOTEL_ROOM);
						}
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_HOTEL_ROOM_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.GET_HOTEL_ROOM_FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();

	}
	/**
	 * @description 初始化布局界面
	 */
	private void initViewData() {
		// Runs once, after the hotel record arrives. It creates the date views and the price
		// labels that the room-result handling later reads.
		myScrollView.setVisibility(View.VISIBLE);
		
		favouriteBtn = (ImageView) findViewById(R.id.iv_favourite);
		favouriteBtn.setOnClickListener(this);
		if("1".equals(hotelInfo.getIs_collect())){
			favouriteBtn.setImageResource(R.drawable.detail_shou_p);
		}else{
			favouriteBtn.setImageResource(R.drawable.detail_shou);
		}
		// 大图
		ImageView topIV = (ImageView) findViewById(R.id.iv_hotel_img);
		imageLoader.displayImage(hotelInfo.getHotel_picture(),topIV, R.drawable.strategy_bg);
		titleTV.setText(hotelInfo.getHotel_csname());
		priceTV = (TextView) findViewById(R.id.tv_price);
		fanTV = (TextView) findViewById(R.id.tv_fanquan);
		
		//酒店设备
		String facility = hotelInfo.getFacilities();
		// Facilities come as one comma-separated string, e.g. "wifi,parking" gives two grid cells;
		// a null or empty string hides the whole section.
		if(facility!=null&&!"".equals(facility)){
			String[] facilities = facility.split(",");
			hotelFacilityAdapter = new HotelFacilityListAdapter(this, facilities);
			facilityGV.setAdapter(hotelFacilityAdapter);
		}else{
			findViewById(R.id.hotel_facility_area).setVisibility(View.GONE);
		}

		// 酒店地址、电话、简介
		TextView addressTV = (TextView) findViewById(R.id.tv_hotel_addrss);
		addressTV.setText(hotelInfo.getAddress());
		
		TextView telephoneTV = (TextView) findViewById(R.id.tv_hotel_tel);
		telephoneTV.setText(hotelInfo.getHotel_tel());
		
		introTV = (TextView) findViewById(R.id.tv_hotel_intro);
		introTV.setText(hotelInfo.getHotel_profile());
		
		loadMore = (TextView) findViewById(R.id.tv_load_more);// 加载更多
        loadMore.setOnClickListener(this);
		
		packUpArea = (LinearLayout) findViewById(R.id.pack_up_area);// 收起简介
        packUpArea.setOnClickListener(this);
        packUpArea.setVisibility(View.GONE);
        
		hotelPicIntro = (LinearLayout) findViewById(R.id.hotel_pic_intro_area);// 酒店图片、简介
        hotelPicIntro.setVisibility(View.GONE);
        GridView hotelPicGV = (GridView) findViewById(R.id.gv_hotel_pic_intro);
        List<HotelPicEntity> hotelPic = hotelInfo.getPic_data();
        hotelPics = new ArrayList<String>();
        if(hotelPic!=null){
        	// 最多显示9张图片
        	for(int i=0;i<hotelPic.size()&&i<9;i++){
        		hotelPics.add(hotelPic.get(i).getPath());
        	}
            HotelPicListAdapter hotelPicListAdapter = new HotelPicListAdapter(this, hotelPics);
            CommonUtil.setGridViewHeightForThree(hotelPicGV,this, hotelPics.size());
            hotelPicGV.setAdapter(hotelPicListAdapter);
            hotelPicGV.setOnItemClickListener(this);
        }else{
        	hotelPicGV.setVisibility(View.GONE);
        }
		
        timeLength = (TextView) findViewById(R.id.tv_time_length);
        updateHotelStilTime(timeLength,intoTime,outTime);
		
        intoTimeTV = (TextView) findViewById(R.id.tv_into_time);
		// The text is set before the watcher is added, so filling in the initial date does not
		// start a room reload. outTimeTV below follows the same order.
		intoTimeTV.setText(intoTime);
        intoTimeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil startTime = new DateTimePickDialogUtil(
						HotelInfoActivity.this, intoTimeTV.getText().toString());
				startTime.dateTimePicKDialog(intoTimeTV,0,System.currentTimeMillis());
			}
		});
        intoTimeTV.addTextChangedListener(new TextWatcher() {//设置离店时间 比入住时间大1天 小于等于5天
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d1 = df.parse(intoTimeTV.getText().toString());
					Date d2 = df.parse(outTimeTV.getText().toString());
					long diff = d1.getTime() - d2.getTime();
	            	// diff is check-in minus check-out in milliseconds, and check-out is kept 1 to
	            	// 5 nights after check-in. If check-in moves to three days after check-out,
	            	// diff is positive, so check-out becomes check-in plus one day. Setting it
	            	// also fires outTimeTV's watcher. The products 86,400,000 and -432,000,000 fit
	            	// in an int.
	            	if(diff>=0||diff<(-5*24*60*60*1000)){
	            		outTimeTV.setText(df.format(new Date(d1.getTime()+(24*60*60*1000))));
	            	}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateHotelStilTime(timeLength,intoTimeTV.getText().toString(),outTimeTV.getText().toString());
				// Opens the dialog only if one already exists and is not already showing.
				if (progressDialog != null && !progressDialog.isShowing()) {
					inintProgressDialog();
				}
				getHotelRoomList(hotelInfo.getHotel_id(), hotelInfo.getHotel_type(),intoTimeTV.getText().toString(),outTimeTV.getText().toString());
			}
		});

        
		outTimeTV = (TextView) findViewById(R.id.tv_out_time);
        outTimeTV.setText(outTime);
		outTimeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date d1 = df.parse(intoTimeTV.getText().toString());
					DateTimePickDialogUtil startTime = new DateTimePickDialogUtil(
							HotelInfoActivity.this, outTimeTV.getText().toString());
					// Gives the picker check-in plus five days and check-in itself as its two
					// bounds. An unparsable check-in text opens no picker.
					startTime.dateTimePicKDialog(outTimeTV,d1.getTime()+(5*24*60*60*1000),d1.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		outTimeTV.addTextChangedListener(new TextWatcher() {//离店时间变化后刷新入住天数和房间列表
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A check-out change recounts the nights and reloads the rooms for the two dates
				// now shown.
				updateHotelStilTime(timeLength,intoTimeTV.getText().toString(),outTimeTV.getText().toString());
				inintProgressDialog();
				getHotelRoomList(hotelInfo.getHotel_id(), hotelInfo.getHotel_type(),intoTimeTV.getText().toString(),outTimeTV.getText().toString());
			}
		});
	}
	
	private void updateHotelStilTime(TextView timeLength,String intoTime,String outTime){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = df.parse(outTime);
			Date d2 = df.parse(intoTime);
			// Whole days by integer division: dates one day apart give 86,400,000 / 86,400,000 =
			// 1, shown as "共1晚". If either date fails to parse, the text is left unchanged.
			long days = (d1.getTime()-d2.getTime())/(1000*60*60*24);
			timeLength.setText("共"+days+"晚");
		} catch (Exception e) {}
	}
	
	private void updateMinPrice(){
		// Called only for GET_HOTEL_ROOM_SUCCESS, so the list holds at least one room. A linear
		// scan keeps the smallest average price, e.g. 320, 280, 450 gives 280.
		int minPrice = hotelRoomList.get(0).getAverage_price();
		for(int i=0;i<hotelRoomList.size();i++){
			if(minPrice>hotelRoomList.get(i).getAverage_price()){
				minPrice = hotelRoomList.get(i).getAverage_price();
			}
		}
		priceTV.setText(minPrice+"");
	}
	
	private void updateMaxFanQuan(){
		// Keeps the largest give_integral: 0, 30, 15 shows "返30", while an all-zero list hides the
		// label.
		int maxFan = hotelRoomList.get(0).getGive_integral();
		for(int i=0;i<hotelRoomList.size();i++){
			if(maxFan<hotelRoomList.get(i).getGive_integral()){
				maxFan = hotelRoomList.get(i).getGive_integral();
			}
		}
		if(maxFan==0){
			fanTV.setVisibility(View.GONE);
		}else{
			fanTV.setVisibility(View.VISIBLE);
			fanTV.setText(Html.fromHtml("<font color=\"#8D8C8C\">/最高</font><font color=\"#ff6600\">返"+maxFan+"</font>"));
		}
	}


	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_HOTEL_INFO_SUCCESS = 1;
		public static final int GET_HOTEL_INFO_FAIL = 2;
		public static final int INTENT_ERROR = 3;
		public static final int GET_HOTEL_ROOM_SUCCESS = 4;
		public static final int NONE_HOTEL_ROOM = 5;
		public static final int GET_HOTEL_ROOM_FAIL = 6;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, room results included, so each fetch ends any open
			// dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GET_HOTEL_INFO_SUCCESS:
				// initViewData must run before the room fetch, because the room-result cases read
				// intoTimeTV, outTimeTV and timeLength, which are created there.
				initViewData();
				
				getHotelRoomList(hotelInfo.getHotel_id(), hotelInfo.getHotel_type(),intoTime,outTime);
				break;
			case GET_HOTEL_INFO_FAIL:
				Toast.makeText(HotelInfoActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case INTENT_ERROR:
				Toast.makeText(HotelInfoActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_HOTEL_ROOM_SUCCESS:
				roomLV.setVisibility(View.VISIBLE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				// Passes the shown dates and the night text so that each room row matches the
				// current selection.
				HotelRoomListAdapter hotelRoomListAdapter = new HotelRoomListAdapter(HotelInfoActivity.this,hotelRoomList,hotelInfo,intoTimeTV.getText().toString(),outTimeTV.getText().toString(),timeLength.getText().toString());
				roomLV.setAdapter(hotelRoomListAdapter);
				// The list sits inside a scroll view, so its height is set to fit all its rows.
				setListViewHeightBasedOnChildren(roomLV);
				updateMinPrice();
				updateMaxFanQuan();
				break;
			case NONE_HOTEL_ROOM:
				roomLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无房间信息");
				break;
			case GET_HOTEL_ROOM_FAIL:
				roomLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				// The retry tap is registered only in this failure case; the NONE_HOTEL_ROOM case
				// sets no listener on this area.
				findViewById(R.id.again_load_area).setOnClickListener(HotelInfoActivity.this);
				toast((String)msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
