/*
 * Shows nearby scenic spots on a Baidu map. The spot list and a center coordinate arrive as intent
 * extras. Up to fifteen spots become labelled markers, and the device's own position is shown as a
 * location layer. onCreate runs a fixed sequence of SDK setup, layout, map creation, location
 * start and then marker building, because each later step uses the map the earlier one created.
 * Tapping a marker opens an info window whose two buttons lead to a spot detail screen or a DiDi
 * ride page, and tapping the map hides that window.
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
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.yueyou.near.entity.NearSceneryEntity;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.HashMap;
import java.util.List;

public class NearScenicMapActivity extends BaseActivity {

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LocationClient mLocClient;
	private String scenicName;
	/**
	 * Scenic entries from the intent. Markers are built from the first 15 only, but marker taps
	 * search the whole list.
	 */
	List<NearSceneryEntity> sceneryLVList;
	/**
	 * Spot code of the last entry matched by a marker tap. The detail button reads this field when
	 * it is clicked, not a value captured for its own window.
	 */
	private String spotCode;
	private List<Product> simpleItems;
	private BitmapDescriptor mCurrentMarker;
	private LinearLayout mapLayout;
	private RelativeLayout relativeLayout;
	/**
	 * Holds only the most recently added marker, because each loop pass in initOverlay overwrites
	 * it.
	 */
	private Marker mMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Center coordinates taken from intent extras as decimal strings, which initOverlay parses.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Latest device position, overwritten on every location fix.
	 */
	private LatLng ll;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialized before initMap creates any MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_near_people_map);
		HOApplication.getInstance().addActivity(this);// 添加到Activity的集合
		mapLayout = (LinearLayout) findViewById(R.id.map_near);
		initView();// 初始化控件
		// Order matters: initMap creates mBaiduMap, and both getBDlocation and initData (through
		// initOverlay) use it.
		initMap();
		getBDlocation();
		// Markers and the intent's center are set synchronously here. Location fixes arrive later,
		// and each one moves the map again.
		initData();

	}

	/**
	 * The back arrow, the title and the list icon all just close this screen.
	 */
	private void initView() {
		ImageView imageView_suggest_scenic_list_map_back = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_back);
		imageView_suggest_scenic_list_map_back
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.textView_suggest_scenic_list_map);
		textView_suggest_scenic_list_map.setText("附近的景");
		textView_suggest_scenic_list_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView imageView_suggest_scenic_list_map_list = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_list);
		imageView_suggest_scenic_list_map_list
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();
		options.compassEnabled(false);// 去掉指南针
		options.zoomControlsEnabled(false);// 去缩放按钮
		options.scaleControlEnabled(false);// 去比例尺
		// The map view is built in code with the options above rather than inflated, then added to
		// the map_near container.
		mMapView = new MapView(this, options);
		mapLayout.addView(mMapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.removeViewAt(1);
		// 地图状态改变
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(12).build()));
	}

	private void getBDlocation() {
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The direction is fixed at 100 degrees rather than read from a sensor, and the
				// accuracy comes from the fix radius.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// Each fix animates the map center to the device, so the center set in initOverlay
				// holds only until the first fix arrives.
				mBaiduMap.animateMapStatus(u);
			}
		});
		// 定位方式和可以选则的网络定位
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll requests latitude and longitude in Baidu's coordinate system, the same system the
		// map draws in.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);

		// Registers a second listener with an empty body, so only the first listener updates the
		// map.
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
			}
		});
		// Starts the client, which then delivers fixes asynchronously to both registered
		// listeners.
		mLocClient.start();
		// 定义地图点标
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_me);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// NORMAL mode with direction display enabled, using the icon_me bitmap as the device
		// marker.
		MyLocationConfiguration config = new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker);

		mBaiduMap.setMyLocationConfigeration(config);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		// The list is assigned only when the extra is present. Otherwise it stays null, and
		// initOverlay needs a non-null list because it calls size() on it.
		if (intent.getSerializableExtra("sceneryLVList") != null) {
			sceneryLVList = (List<NearSceneryEntity>) intent
					.getSerializableExtra("sceneryLVList");
		}
		// Both values must be numeric strings, because initOverlay parses them to set the center.
		longitude = intent.getStringExtra("longitude");
		latitude = intent.getStringExtra("latitude");
		initOverlay(sceneryLVList);

	}

	private void initOverlay(final List<NearSceneryEntity> sceneryLVList) {
		// The marker count is capped at 15. A list of 20 entries draws entries 0 to 14, and a list
		// of 7 draws all 7. Both branches build each marker the same way.
		if (sceneryLVList.size() < 15) {
			for (int i = 0; i < sceneryLVList.size(); i++) {
				String name = sceneryLVList.get(i).getScenic_name();
				String longitude1 = sceneryLVList.get(i).getLongitude();
				String latitude1 = sceneryLVList.get(i).getLatitude();
				
				Log.v("sug-initOverlay-longitude1+latitude1", String.valueOf(latitude1)+"---"+String.valueOf(longitude1));
				
				// Double.parseDouble throws on a null or non-numeric coordinate, so one bad entry
				// stops the remaining markers and the centering below.
				LatLng ll = new LatLng(Double.parseDouble(latitude1),
						Double.parseDouble(longitude1));
				View view = LayoutInflater.from(this).inflate(
						R.layout.label_item, null);
				TextView textView = (TextView) view
						.findViewById(R.id.textView_label_item);
				textView.setText(sceneryLVList.get(i).getScenic_name());
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView_label_item);
				imageView.setImageResource(R.drawable.icon_coordinate);
				// The inflated label layout, the spot name plus a coordinate icon, is rendered to
				// a bitmap so the marker shows the spot's name on the map.
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromView(view);
				OverlayOptions ooA = new MarkerOptions().position(ll)
						.icon(bitmap).zIndex(9).draggable(true);
				mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
			}
		} else if (sceneryLVList.size() >= 15) {
			for (int i = 0; i < 15; i++) {
				String name = sceneryLVList.get(i).getScenic_name();
				String longitude1 = sceneryLVList.get(i).getLongitude();
				String latitude1 = sceneryLVList.get(i).getLatitude();
				Log.v("sug-initOverlay-longitude1+latitude1", String.valueOf(latitude1)+"---"+String.valueOf(longitude1));
				LatLng ll = new LatLng(Double.parseDouble(latitude1),
						Double.parseDouble(longitude1));
				View view = LayoutInflater.from(this).inflate(
						R.layout.label_item, null);
				TextView textView = (TextView) view
						.findViewById(R.id.textView_label_item);
				textView.setText(sceneryLVList.get(i).getScenic_name());
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView_label_item);
				imageView.setImageResource(R.drawable.icon_coordinate);
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromView(view);
				OverlayOptions ooA = new MarkerOptions().position(ll)
						.icon(bitmap).zIndex(9).draggable(true);
				mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
			}
		}
		// 设置中心点
		LatLng cenpt = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		Log.v("1中心点坐标", latitude + "" + longitude);
		// The center comes from the intent's latitude and longitude, not from the markers, at the
		// same zoom 12 used in initMap.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// The listener is set once, after all markers exist. It passes each tapped marker,
		// together with the full list, to showLocation.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				showLocation(marker, sceneryLVList);
				return false;
			}

		});
	}

	/**
	 * 绑定在了一个自定义布局上，如果想绑定在一个图片上，修改mMarker，InfoWindow view赋值为一个按钮
	 */
	private void showLocation(final Marker marker,
			final List<NearSceneryEntity> sceneryLVList) {
		// A marker is matched to its entry by comparing the parsed longitude value, so a stored
		// "116.4" and "116.40" both match a marker at 116.4.
		double lon = marker.getPosition().longitude;

		// The whole list is scanned, not just the first 15. Every entry with the same longitude
		// value opens a window in turn.
		for (int i = 0; i < sceneryLVList.size(); i++) {
			String productPic = sceneryLVList.get(i).getProduct_pic();
			// This is exact double equality. It holds for markers built from this list, because
			// the marker position and this value come from parsing the same string.
			if (Double.parseDouble(sceneryLVList.get(i).getLongitude()) == lon) {
				final String sc_name = sceneryLVList.get(i).getScenic_name();

				productPic = sceneryLVList.get(i).getProduct_pic();
				// Overwrites the shared field. With several matches, the last match's code wins,
				// and that code is what the detail button later sends.
				spotCode = sceneryLVList.get(i).getScenic_spot_code();
				View view = LayoutInflater.from(this).inflate(
						R.layout.map_item11, null);
				TextView map_item_left = (TextView) view.findViewById(R.id.map_item_left);
				// Opens VacationLandDetailActivity, passing the current spotCode under the key
				// "spotCode".
				map_item_left.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NearScenicMapActivity.this, VacationLandDetailActivity.class);
						Bundle bundle = new Bundle(); 
						bundle.putString("spotCode", spotCode);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				TextView map_item_right = (TextView) view.findViewById(R.id.map_item_right);
				// Captures sc_name and the tapped marker's position, so each ride button keeps its
				// own destination. The destination address is sent empty.
				map_item_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("toname", sc_name); // 目的地名称
						hashMap.put("toaddr", ""); // 目的地地址
						hashMap.put("tolat", String.valueOf(marker.getPosition().latitude)); // 目的地纬度
						hashMap.put("tolng", String.valueOf(marker.getPosition().longitude)); // 目的地经度
						DiDiWebActivity.showDDPage(NearScenicMapActivity.this, hashMap);
					}
				});
				// 定义用于显示该InfoWindow的坐标点
				double latitude2 = marker.getPosition().latitude;
				double longitude2 = marker.getPosition().longitude;
				// The window is anchored at the tapped marker's point, and -180 is the vertical
				// offset passed to InfoWindow.
				LatLng pt = new LatLng(latitude2, longitude2);
				// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
				InfoWindow mInfoWindow = new InfoWindow(view, pt, -180);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
			}

		}
		// Registered again on every marker tap, replacing the previous map click listener. A plain
		// map tap hides the open info window, while POI taps are left unhandled.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView gets resume and pause from the activity so that its rendering follows the
		// screen's lifecycle.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops location updates first, so the listener no longer feeds data to the map before the
		// map view is destroyed.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
	}


}
