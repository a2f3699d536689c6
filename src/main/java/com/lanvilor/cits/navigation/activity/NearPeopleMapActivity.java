/*
 * Shows up to 15 nearby people from the launching intent as markers, together with the device's
 * own live position. onCreate wires the title bar, builds the map at zoom 15, starts location
 * updates and then reads the extras and adds markers centred on the intent's coordinates. Each
 * location fix draws the user's position and pans the map to it, so the first fix can move the
 * view away from the intent's centre. A marker tap finds the person whose coordinates equal the
 * marker's and shows an avatar window whose click is handled by HeadImgClickListener. initMap must
 * run before getBDlocation and initData, since both use mBaiduMap.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.near.entity.NearPeopleEntity;

import java.util.List;

public class NearPeopleMapActivity extends BaseActivity {
	
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LinearLayout mapLayout;
	/**
	 * Stays null when the extra is absent, yet initOverlay needs a list to call size() on.
	 */
	private List<NearPeopleEntity> peopleLVList;
	private String longitude;
	private String latitude;
	/**
	 * Ends up referring to the last marker added; click handling uses the marker passed to the
	 * listener.
	 */
	private Marker mMarker;
	/**
	 * Replaced with the device position on each location fix.
	 */
	private LatLng ll;
    private RelativeLayout relativeLayout;
    //定位相关
	//定位图层显示方式
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	private LocationClient mLocClient;
	/**
	 * Text of the latest fix, written by the second location listener and only logged here.
	 */
	private String lat,lng;
	
    /**
     * One shared pin bitmap is reused for every person marker.
     */
    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate);
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//在使用地图和定位SDK之前初始化BDMapSDKReceiver
        SDKInitializer.initialize(getApplicationContext());  
		setContentView(R.layout.activity_near_people_map);
		HOApplication.getInstance().addActivity(this);
		// initMap adds its MapView into this layout, so it is looked up first.
		mapLayout = (LinearLayout) findViewById(R.id.map_near);
		
		inintView();
		initMap();
		// Fixes arrive asynchronously after start, so the camera pan from each fix can override
		// the centre set by initData.
		getBDlocation();
			initData();
	}
	
	@Override
	protected void onDestroy() {
		// Location updates stop and the location layer is switched off before the MapView is
		// destroyed.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
	}
	
	/** 
	 * 初始化标题栏
	 */
	private void inintView() {
		//返回键
      	ImageView imageView_suggest_scenic_list_map_back = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_back);
      	imageView_suggest_scenic_list_map_back.setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				finish();
  			}});
	
      	//	标题/
      	TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.textView_suggest_scenic_list_map);
      	// The title sets the text for this screen; the back, title and list controls all just call
      	// finish.
      	textView_suggest_scenic_list_map.setText("附近的人");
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
	 * 初始化地图
	 */
	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();
        options.compassEnabled(false);  
        options.zoomControlsEnabled(false);  
        options.scaleControlEnabled(false);
        
        mMapView = new MapView(this,options);
        
		mapLayout.addView(mMapView);
		mBaiduMap = mMapView.getMap(); //获取百度地图对象
		//设置地图模式
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//隐藏标尺
		mMapView.removeViewAt(1);
		
		//设置地图缩放级别
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()) );
	}
	/** 
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// The null check only skips the assignment; the field stays null when the extra is
		// missing.
		if(intent.getSerializableExtra("peopleLVList")!=null){
			peopleLVList = (List<NearPeopleEntity>) intent.getSerializableExtra("peopleLVList");
		}
		
		longitude = intent.getStringExtra("longitude");
		latitude = intent.getStringExtra("latitude");
		//经纬度地点添加点
		initOverlay(peopleLVList);
	}
	
	/**
	 * 添加覆盖物，最多15个
	 */
	private void initOverlay(final List<NearPeopleEntity> peopleLVList) {
		// Caps markers at 15: 20 people draw indexes 0 to 14, while 3 people draw all 3 and an
		// empty list draws none but still centres the map.
		if(peopleLVList.size()<15){
			for (int i = 0; i < peopleLVList.size(); i++) {
					
				String longitude1 = peopleLVList.get(i).getLongitude();//经度
				String latitude1 = peopleLVList.get(i).getLatitude();//纬度
				
				Log.v("sug-initOverlay-longitude1+latitude1", latitude1+"---"+ longitude1);
				// LatLng takes latitude first; unparsable text throws and stops the method before
				// the centre is set.
				LatLng llA = new LatLng(Double.parseDouble(latitude1),Double.parseDouble(longitude1));
				
				// Draggable markers can move off their stored coordinates, after which
				// showLocation finds no match and shows no window.
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmapDescriptor).zIndex(9).draggable(true);
				mMarker = (Marker)mBaiduMap.addOverlay(ooA);
			}
		}else if(peopleLVList.size()>=15){
			for (int i = 0; i < 15; i++) {
				
				String longitude1 = peopleLVList.get(i).getLongitude();//经度
				String latitude1 = peopleLVList.get(i).getLatitude();//纬度
				
				Log.v("sug-initOverlay-longitude1+latitude1", latitude1+"---"+ longitude1);
				LatLng llA = new LatLng(Double.parseDouble(latitude1),Double.parseDouble(longitude1));
				
				OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmapDescriptor).zIndex(9).draggable(true);
				mMarker = (Marker)mBaiduMap.addOverlay(ooA);
			}
		}
		
		//			以传入的经纬度为中心，设置可视区域
		LatLng cenpt = new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude));
		Log.v("1中心点坐标", latitude+longitude);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
		//设置中心点和放大倍数
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		//添加监听事件，点击覆盖物，弹出popwindow
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker mMarker) {
				//得到位置图片
				showLocation(mMarker,peopleLVList);
				return false;
			}
		}); 
	}
	/** 
	 * 展示位置信息
	 * @param mMarker 
	 */
	private void showLocation(final  Marker mMarker, List<NearPeopleEntity> peopleLVList) {
		// A marker matches the first person whose parsed latitude and longitude equal its
		// position. Only the first 15 people have markers, so only they are compared.
		for (int i = 0; i < peopleLVList.size() && i < 15; i++) {
			peopleLVList.get(i).getPhoto();
			String lon2 = peopleLVList.get(i).getLongitude();
			String lat2 = peopleLVList.get(i).getLatitude();
			// Exact double equality: a stored "116.4038745" matches only if the marker's longitude
			// parses to that same double.
			if(Double.parseDouble(lon2) == mMarker.getPosition().longitude
					&& Double.parseDouble(lat2) == mMarker.getPosition().latitude){
				final String member_id = peopleLVList.get(i).getMember_id();
				final String sex = peopleLVList.get(i).getSex();
				final String photo1 = peopleLVList.get(i).getPhoto();
				final String member_name = peopleLVList.get(i).getMember_name();
				
				View viewInfoWindow = LayoutInflater.from(this).inflate(R.layout.near_map_item, null);
				relativeLayout = new RelativeLayout(this);
				relativeLayout.addView(viewInfoWindow);
				
				ImageView head = (ImageView) viewInfoWindow.findViewById(R.id.imageView_near_map_item);
				// A sex value of "0" chooses the girl drawable as the third argument; any other
				// value, including null, chooses the boy one.
				if("0".equals(sex)){
					//女
					new ImageLoader(context).displayImage(photo1, head, R.drawable.defalt_girl);
				}else{
					//男
					new ImageLoader(context).displayImage(photo1, head, R.drawable.defalt_boy);
				}
				//添加点击事件
				HeadImgClickListener listener = new HeadImgClickListener(
								NearPeopleMapActivity.this,
								member_id, sex, photo1, member_name);
				head.setOnClickListener(listener);
				
					//获得标识的经纬度
					double latitude = mMarker.getPosition().latitude;
					double longitude = mMarker.getPosition().longitude;
					LatLng ll = new LatLng(latitude, longitude);
					
					// A yOffset of -80 pixels places the window just above the marker.
					InfoWindow mInfoWindow = new InfoWindow(relativeLayout, ll, -80);
					//显示InfoWindow
					mBaiduMap.showInfoWindow(mInfoWindow);
					// The loop ends at the first match, so people sharing coordinates never get
					// their own window.
					break;
					
				}
		}
		
		// Registered again on every marker tap; until the first tap, clicking the map does not
		// hide anything.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				//影藏InfoWindow
				mBaiduMap.hideInfoWindow(); 
				
			}
		});
		}
		
		/**
		 * 获取百度定位
		 */
		private void getBDlocation(){
			//定位
			mBaiduMap.setMyLocationEnabled(true);
			
			// 定位初始化
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(new BDLocationListener(){
				@Override
				public void onReceiveLocation(BDLocation location) {
					// Accuracy comes from the fix radius, while the direction is fixed at 100
					// rather than read from the fix.
					MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);
					
					ll = new LatLng(location.getLatitude(), location.getLongitude());
					// Every fix pans the map to the device, not just the first one.
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
				});
			LocationClientOption option = new LocationClientOption();
			
			option.setOpenGps(true);// 打开gps
			// Requests bd09ll coordinates so fixes line up with the map's own coordinates.
			option.setCoorType("bd09ll"); // 设置坐标类型
			
			mLocClient.setLocOption(option);
			
			// A second listener; both registered listeners receive each fix.
			mLocClient.registerLocationListener(new BDLocationListener() {
				
				@Override
				public void onReceiveLocation(BDLocation bundle) {
					lat = String.valueOf(bundle.getLatitude());
					lng = String.valueOf(bundle.getLongitude());
					Log.v("滴滴需要：", lat + lng);
				}
			});
			
			// Started only after the options are set, so the client runs with GPS and bd09ll.
			mLocClient.start();
			
			mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_me);
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			// NORMAL mode leaves the camera alone, true turns on the direction arrow, and icon_me
			// replaces the default location icon.
			MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
		}
	}
