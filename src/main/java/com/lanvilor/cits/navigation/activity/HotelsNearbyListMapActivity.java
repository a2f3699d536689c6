/*
 * Shows the hotels passed in the launching intent as name-labelled markers on a map centred on the
 * intent's coordinates. onCreate builds the layout, then initData reads the extras, creates the
 * map view (initMap) and adds the markers (initOverlay), and initView wires the title bar, where
 * back, title and list icon all just close the activity. A marker tap runs showLocation, which
 * finds hotels by longitude text and shows an info window offering hotel details or a
 * DiDiWebActivity page. The shared hotel_id field carries the matched hotel from showLocation to
 * the detail click.
 */
package com.lanvilor.cits.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelInfoActivity;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.util.MyConstant;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.HashMap;
import java.util.List;

public class HotelsNearbyListMapActivity extends BaseActivity {
	
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LinearLayout mapLayout;
	/**
	 * Cast from a serializable extra; it must be present, since initOverlay calls size() on it
	 * without a null check.
	 */
	private List<HotelEntity> hotels;
	/**
	 * Both coordinates stay text until initOverlay parses them for the centre; null or non-numeric
	 * text throws there.
	 */
	private String longitude;
	private String latitude;
	/**
	 * After initOverlay this holds only the last marker added; the click handlers use their own
	 * marker parameter.
	 */
	private Marker mMarker;
    private RelativeLayout relativeLayout;
    InfoWindow mInfoWindow;
	// 酒店列表页url
	private String url = MyConstant.HOTEL_SERVER_IP + "/appHotel/hotelList.html";
	/**
	 * hotel_id is written by showLocation and read when the detail text is tapped, so the tap
	 * always uses the most recently matched hotel. scenicId's empty default is replaced by the
	 * extra in initData, which may be null.
	 */
	private String hotel_id,scenicId = "";
	private String intoTime,outTime,spotCode;
	private int page = 1;
	private String orderPriceType = "desc";
	private String orderLevelType = "desc";
	private String scenicName,destination;
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//在使用地图和定位SDK之前初始化BDMapSDKReceiver
        SDKInitializer.initialize(getApplicationContext());  
		setContentView(R.layout.activity_suggest_scenic_list_map);
		HOApplication.getInstance().addActivity(this);
		// Must be assigned before initData, because initMap adds the MapView into this layout.
		mapLayout = (LinearLayout) findViewById(R.id.map_suggest);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView gets each lifecycle call in turn; on destroy it is released before the
		// activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Returns at most the first 9 characters: "116.4038745" gives "116.40387", while "116.4" comes
	 * back whole; a null argument throws.
	 */
	private static String prefix9(String s) {
		return s.substring(0, Math.min(9, s.length()));
	}
	
	private void initView() {
		
		//返回键
      	ImageView imageView_suggest_scenic_list_map_back = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_back);
      	imageView_suggest_scenic_list_map_back.setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				finish();
  			}});
	
      	//	标题/
      	TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.textView_suggest_scenic_list_map);
      	textView_suggest_scenic_list_map.setText("周边酒店");
      	textView_suggest_scenic_list_map.setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				finish();
  			}});
      	
      	//列表/地图
      	ImageView imageView_suggest_scenic_list_map_list = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_list);
      	imageView_suggest_scenic_list_map_list.setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				finish();
  			}});
      	
		}
	/** 
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		hotels = (List<HotelEntity>) intent.getSerializableExtra("hotels");
		longitude = intent.getStringExtra("longitude");
		latitude = intent.getStringExtra("latitude");
		scenicId = intent.getStringExtra("scenicId");
		// initMap must run first, since initOverlay adds markers through mBaiduMap.
		initMap();
		initOverlay(hotels);
	}
	
	/** 
	 * 初始化地图
	 */
	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();
        options.compassEnabled(false);  
        options.zoomControlsEnabled(false);  
        options.scaleControlEnabled(false);
        // Compass, zoom buttons and scale are turned off through the options before the view
        // exists.
        mMapView = new MapView(this,options);
		mapLayout.addView(mMapView);
		mBaiduMap = mMapView.getMap(); //获取百度地图对象

		//			隐藏标尺
		mMapView.removeViewAt(1);
		
	}
	/**
	 * 添加覆盖物
	 */
	private void initOverlay(final List<HotelEntity> list) {
		 LayoutInflater layoutInflater = LayoutInflater.from(this);
         View viewInfoWindow = layoutInflater.inflate(R.layout.map_item,null);
         // The container built here is replaced in showLocation before any info window is shown.
         relativeLayout = new RelativeLayout(this);
         relativeLayout.addView(viewInfoWindow);
		for (int i = 0; i < list.size(); i++) {

			String longitude1 = list.get(i).getPosition_x();//经度
			String latitude1 = list.get(i).getPosition_y();//纬度
			String aaa = list.get(i).getHotel_picture();
			list.get(i).getHotel_cname();
			
			// Log.v rejects a null message, so values are passed through String.valueOf.
			Log.v("pic", String.valueOf(aaa));
			Log.v("name", String.valueOf(list.get(i).getHotel_cname()));

			Log.v("initOverlay---longitude1+latitude1", latitude1+"---"+ longitude1);
			// LatLng takes latitude first; one hotel with unparsable coordinates throws and stops
			// the remaining markers from being added.
			LatLng llA = new LatLng(Double.parseDouble(latitude1),Double.parseDouble(longitude1));
			
			
			// A fresh label view per hotel, holding its name and a pin icon, is turned into the
			// marker bitmap by fromView.
			View viewInfoWindow2 = LayoutInflater.from(this).inflate(R.layout.label_item, null);
	        
	        TextView textView_suggest_scenic_item_price = (TextView) viewInfoWindow2.findViewById(R.id.textView_label_item);
	        textView_suggest_scenic_item_price.setText(list.get(i).getHotel_cname());
	        
	        ImageView imageView_suggest_scenic_item_logo = (ImageView) viewInfoWindow2.findViewById(R.id.imageView_label_item);
	        imageView_suggest_scenic_item_logo.setVisibility(View.VISIBLE);
	        imageView_suggest_scenic_item_logo.setImageResource(R.drawable.icon_coordinate);
	        
			BitmapDescriptor bitmapDescriptor =BitmapDescriptorFactory.fromView(viewInfoWindow2);
			// Markers are draggable, so after a drag showLocation compares the moved position, not
			// the hotel's stored one.
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmapDescriptor).zIndex(9).draggable(true);
			mMarker = (Marker)mBaiduMap.addOverlay(ooA);
		}
		
		//			以传入的经纬度为中心，设置可视区域
		LatLng cenpt = new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
		Log.v("2中心点坐标", latitude+longitude);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(13).build();
		//设置中心点和放大倍数
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		//添加监听事件，点击覆盖物，弹出popwindow
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker mMarker) {
				//得到位置图片
				showLocation(mMarker,list);
				return false;
			}
		}); 
	}
	/** 
	 * 展示位置信息
	 * @param mMarker 
	 * @param list 
	 */
	private void showLocation(final  Marker mMarker, List<HotelEntity> list) {
		// Hotels are matched by the first 9 characters of the longitude text only. For example, a
		// marker at 116.4038745 gives "116.40387", which matches a stored "116.403874". Both
		// strings are cut to at most 9 characters, so a shorter one is compared whole. If several hotels match, each
		// opens a window and the last one stays.
		String lon = String.valueOf(mMarker.getPosition().longitude);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).getHotel_picture();
			String lon2 = list.get(i).getPosition_x();
			// A hotel with a null position_x makes prefix9 throw here.
			if(prefix9(lon2).equals(prefix9(lon))){
				list.get(i).getHotel_picture();
				//将标识酒店的唯一id保存起来
				hotel_id = list.get(i).getHotel_id();
				// Captured as final so the DiDi click handler can read it after this method
				// returns.
				final String sc_name = list.get(i).getHotel_cname();
					View viewInfoWindow = LayoutInflater.from(this).inflate(R.layout.map_item11, null);
		            relativeLayout = new RelativeLayout(this);
		            relativeLayout.addView(viewInfoWindow);
		            
					TextView tv = (TextView) viewInfoWindow.findViewById(R.id.map_item_left);
					// Opens HotelInfoActivity with the hotel_id field as it is at tap time, plus
					// scenicId from the intent.
					tv.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(HotelsNearbyListMapActivity.this,HotelInfoActivity.class);
							intent.putExtra("hotelId", hotel_id);
							intent.putExtra("scenicId", scenicId);
							startActivity(intent);
						}
					});
					
					
					TextView textView = (TextView) viewInfoWindow.findViewById(R.id.map_item_right);
					textView.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Sends the hotel name, an empty address and the marker's current
							// latitude and longitude as the destination fields.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("toname", sc_name);
							map.put("toaddr", "");
							map.put("tolat", String.valueOf(mMarker.getPosition().latitude));
							map.put("tolng", String.valueOf(mMarker.getPosition().longitude));
							DiDiWebActivity.showDDPage(HotelsNearbyListMapActivity.this, map);
						}
					});
					
						//获得标识的经纬度
						double latitude = mMarker.getPosition().latitude;
						double longitude = mMarker.getPosition().longitude;
						LatLng ll = new LatLng(latitude, longitude);
						// A yOffset of -180 pixels lifts the window above the marker icon.
						InfoWindow mInfoWindow = new InfoWindow(relativeLayout, ll, -180);
						//显示InfoWindow
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
			}
		
			//触摸地图时调用
			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
				
				@Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}
				//地图点击触发事件.点击消散
				@Override
				public void onMapClick(LatLng arg0) {
					//影藏InfoWindow
					mBaiduMap.hideInfoWindow(); 
					
				}
			});
			}
	}
