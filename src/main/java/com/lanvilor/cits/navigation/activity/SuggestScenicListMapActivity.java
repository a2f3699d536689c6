/*
 * Shows scenic spots as labelled markers on a Baidu map around a given centre point. Tapping a
 * marker opens a popup that leads either to a detail page or to a ride request for that spot.
 * onCreate reads the intent extras and starts a product-list request with the spot code. Only
 * inside that request's callback are the map view created, the markers added and the camera
 * centred, so no map exists until the request returns. Tapping empty map hides the popup, and the
 * back, title and list buttons all simply finish the activity.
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
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.KindinApi;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestScenicListMapActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Overwritten on every marker added, so it ends up holding only the last one.
	 */
	private Marker mMarker;
	private LinearLayout mapLayout;

	private List<Product> simpleItems;// 封装Item数据
	/**
	 * Centre coordinates kept as the raw extra strings; they are parsed only when initOverlay
	 * positions the camera.
	 */
	private String longitude;
	private String latitude;
	private String scenicName;
	/**
	 * Written by showLocation for the most recently matched marker and read by the detail button's
	 * click handler, so the button always uses whichever marker matched last.
	 */
	private String spotCode;
	private RelativeLayout relativeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_suggest_scenic_list_map);
		HOApplication.getInstance().addActivity(this);
		// Empty container at this point; initMap adds the MapView to it once the product request
		// has answered.
		mapLayout = (LinearLayout) findViewById(R.id.map_suggest);
		// initData only starts an asynchronous request, so initView runs before any product data
		// or map exists.
		initData();
		initView();
	}

	private void initView() {
		// 返回
		ImageView imageView_suggest_scenic_list_map_back = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_back);
		imageView_suggest_scenic_list_map_back
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 返回.

						finish();
					}
				});
		// The "type" extra picks the title text: "1" and "2" each set a label and make the title
		// close the screen, while any other value leaves the layout's own text with no click
		// listener.
		if (getIntent().getExtras().getString("type").equals("1")) {
			//周边景点
			TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.textView_suggest_scenic_list_map);
			textView_suggest_scenic_list_map.setText("周边景点");
			textView_suggest_scenic_list_map.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// 返回.
	
						finish();
					}
				});
		}else if (getIntent().getExtras().getString("type").equals("2")) {
			//推荐景点
			TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.textView_suggest_scenic_list_map);
			textView_suggest_scenic_list_map.setText("推荐景点");
			textView_suggest_scenic_list_map.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// 返回.
	
						finish();
					}
	
				});
		}
		// 切换列表模式
		ImageView imageView_suggest_scenic_list_map_list = (ImageView) findViewById(R.id.imageView_suggest_scenic_list_map_list);
		// Switching to list mode just finishes this activity, which returns to the previous screen
		// on the back stack.
		imageView_suggest_scenic_list_map_list
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 切换列表模式.

						finish();
					}
				});
	}

	/**
	 * Reads the centre point and spot code from the extras and requests the product list; both
	 * callbacks end by building the map and overlays, so the screen gets a map whether or not the
	 * request succeeds.
	 */
	private void initData() {
		longitude = getIntent().getExtras().getString("longitude");
		latitude = getIntent().getExtras().getString("latitude");
		simpleItems = new ArrayList<Product>();
		Map<String, String> params = new HashMap<String, String>();
		scenicName = getIntent().getExtras().getString("scenic_spot_name");
		// Only the scenic spot code is sent as a request parameter.
		params.put("scenic_spot_code", getIntent().getExtras().getString("scenic_spot_code"));
		KindinApi.suggestProdcutList(params, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				Log.e("responseInfo", responseInfo.result.toString());
				try {
					JSONObject jo = new JSONObject(responseInfo.result
							.toString());
					Log.v("-------jo.toString()---------",
							jo.toString());
					// getJSONArray throws when "data" is missing or is not an array; the catch
					// below then leaves the list empty.
					JSONArray ja = jo.getJSONArray("data");
					if (ja != null) {
						for (int i = 0; i < ja.length(); i++) {
							Product product = new Product();
							// Both the product name and the scenic name come from "scenic_name".
							// Any missing key throws and ends the loop, but products already added
							// stay in the list.
							product.setProductName(ja.getJSONObject(i).getString("scenic_name"));
							product.setProductPic(ja.getJSONObject(i).getString("product_pic"));
							product.setMarketPrice(ja.getJSONObject(i).getString("market_price"));
							product.setScenicName(ja.getJSONObject(i).getString("scenic_name"));
							product.setScenicCode(ja.getJSONObject(i).getString("scenic_spot_code"));
							product.setSalesPrice(ja.getJSONObject(i).getString("sales_price"));
							product.setDistance(ja.getJSONObject(i).getString("distance"));
							product.setLongitude(ja.getJSONObject(i).getString("longitude"));
							product.setLatitude(ja.getJSONObject(i).getString("latitude"));
							product.setAddress(ja.getJSONObject(i).getString("address"));
							simpleItems.add(product);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// This runs after the try/catch, so a parse failure still shows a map centred on
				// the intent coordinates, with whatever markers were parsed.
				initMap();
				initOverlay(simpleItems);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				toast(msg);
				// On failure the list is still empty, so the map is only centred and gets no
				// markers.
				initMap();
				initOverlay(simpleItems);
			}
		});
	

	}

	private void initMap() {
		// 设置地图属性
		BaiduMapOptions options = new BaiduMapOptions();
		// 隐藏指南针
		options.compassEnabled(false);
		// 隐藏默认的缩放器
		options.zoomControlsEnabled(false);
		// 隐藏比例尺
		options.scaleControlEnabled(false);
		// 生成地图View
		mMapView = new MapView(this, options);
		// 添加地图View
		mapLayout.addView(mMapView);
		mBaiduMap = mMapView.getMap();
		// 隐藏缩放按钮
		mMapView.removeViewAt(1);

	}

	@Override
	public void onResume() {
		super.onResume();
		// mMapView stays null until the network response arrives, so lifecycle events before that
		// are skipped rather than forwarded.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The map is torn down before the activity's own onDestroy, the reverse of the order used
		// in onResume.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Renders each product as a bitmap marker showing its name and icon, then centres the camera
	 * and installs the marker click handler. The handler passes this same list to showLocation. A
	 * coordinate string that is not numeric makes Double.parseDouble throw, and nothing here
	 * catches it.
	 */
	private void initOverlay(final List<Product> simpleItems) {
		//生成几个中心点的覆盖物
		for (int i = 0; i < simpleItems.size(); i++) {

			String longitude1 = simpleItems.get(i).getLongitude();
			String latitude1 = simpleItems.get(i).getLatitude();
			Log.v("sug-initOverlay-longitude1+latitude1", latitude1+"---"+longitude1);
			// 定义Maker坐标点
			LatLng llA = new LatLng(Double.parseDouble(latitude1),
					Double.parseDouble(longitude1));
			View view1 = LayoutInflater.from(this).inflate(
					R.layout.label_item, null);
			TextView textView = (TextView) view1.findViewById(R.id.textView_label_item);
			textView.setText(simpleItems.get(i).getScenicName());
			ImageView imageView =  (ImageView) view1.findViewById(R.id.imageView_label_item);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.icon_coordinate);
			// 构建Marker图标
			BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromView(view1);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions ooA = new MarkerOptions().position(llA)
					.icon(bitmapDescriptor1).zIndex(9).draggable(true);
			// 在地图上添加Marker，并显示
			mMarker = (Marker) (mBaiduMap.addOverlay(ooA));

		}
		//生成中心点的中心点!
		LatLng cenpt = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		Log.v("1中心点坐标", latitude+longitude);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(12)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 覆盖物点击事件监听
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				showLocation(marker, simpleItems);

				// Returning false leaves the SDK's default marker-click handling in place after
				// the popup is shown.
				return false;
			}
		});

	}

	/**
	 * Finds every product whose parsed longitude exactly equals the tapped marker's longitude and
	 * shows a popup for it. Suppose two products both have longitude "116.4": each match calls
	 * showInfoWindow, so the later one replaces the earlier. spotCode then holds the later
	 * product's code.
	 */
	private void showLocation(final Marker marker, List<Product> simpleItems) {
		// 通过经度判断哪个覆盖物被点击
		for (int i = 0; i < simpleItems.size(); i++) {
			simpleItems.get(i).getProductPic();
		if (Double.parseDouble(simpleItems.get(i).getLongitude()) == marker.getPosition().longitude) {
			String sc_name = simpleItems.get(i).getScenicName();
			simpleItems.get(i).getProductPic();
			spotCode = simpleItems.get(i).getScenicCode();
			simpleItems.get(i).getAddress();

			View view = LayoutInflater.from(this).inflate(R.layout.map_item11,
					null);

			// A fresh wrapper layout is built on every match and becomes the InfoWindow's content.
			relativeLayout = new RelativeLayout(this);
			relativeLayout.addView(view);
			TextView map_item_left = (TextView) view
					.findViewById(R.id.map_item_left);
			map_item_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SuggestScenicListMapActivity.this,
							VacationLandDetailActivity.class);
					Bundle bundle = new Bundle();
					// spotCode is read when the button is clicked, not when the popup was built.
					bundle.putString("spotCode", spotCode);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			TextView map_item_right = (TextView) view
					.findViewById(R.id.map_item_right);
			map_item_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					// 这里添加"toName"方便展示目的地详情
					map.put("toname", sc_name);
					// 此处添加假数据
					map.put("toaddr", "");
					// Destination coordinates come from the marker's position, not from the
					// product's strings.
					map.put("tolat", String.valueOf(marker.getPosition().latitude));
					map.put("tolng", String.valueOf(marker.getPosition().longitude));
					DiDiWebActivity.showDDPage(
							SuggestScenicListMapActivity.this, map);
				}
			});

			double latitude2 = marker.getPosition().latitude;
			double longitude2 = marker.getPosition().longitude;
			LatLng latLng = new LatLng(latitude2, longitude2);
			// The -180 vertical offset moves the popup up from the marker point so it sits above
			// the icon.
			InfoWindow mInfoWindow = new InfoWindow(relativeLayout, latLng, -180);

			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}
		// Registered again on every marker tap, which replaces the previous listener; a tap on
		// blank map hides the open popup.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				// POI taps return false and leave any open popup showing.
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {

				mBaiduMap.hideInfoWindow();

			}
		});
	}
}
