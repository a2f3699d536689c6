/*
 * Shows a product's position on a map. The Baidu map SDK is initialised, a MapView without zoom
 * controls is added to the layout, and a red dot marker is placed at the latitude and longitude
 * from the intent, with the camera centred there at zoom 14. The activity forwards its resume,
 * pause and destroy calls to the MapView.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

/**
 * 产品位置：在地图上标出产品的坐标
 */
public class ProductMapActivity extends BaseActivity implements View.OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialisation comes before setContentView and before any MapView is built, which the
		// SDK requires.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_product_map);
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("产品位置");

		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomControlsEnabled(false);
		// The MapView is built in code so the options can be passed in; the layout supplies only
		// the LinearLayout container.
		mMapView = new MapView(this, options);
		((LinearLayout) findViewById(R.id.map)).addView(mMapView);
		mBaiduMap = mMapView.getMap();

		LatLng point;
		// Both extras arrive as strings. A missing extra or non-numeric text makes parsing throw,
		// which leaves a toast and an unmarked map. The lifecycle methods below still work because
		// mMapView already exists.
		try {
			point = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
					Double.parseDouble(getIntent().getStringExtra("longitude")));
		} catch (Exception e) {
			toast("暂无此产品定位信息");
			return;
		}
		// The marker icon is this TextView's bullet, rendered into a bitmap by
		// BitmapDescriptorFactory.fromView.
		TextView mark = new TextView(this);
		mark.setText("●");
		mark.setTextSize(24);
		mark.setTextColor(Color.RED);
		mBaiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromView(mark)).zIndex(9));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(point).zoom(14).build()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
