/*
 * Map screen for a guide. It starts the Baidu map SDK, adds a map view without compass, zoom or
 * scale controls, and places one marker for each location in the intent's location list. When the
 * list is not empty, the camera centres on the first location at zoom 10. The activity forwards
 * its resume, pause and destroy events to the map view.
 */
package com.lanvilor.cits.guide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.entity.GuideLocation;

import java.util.ArrayList;

/**
 * 攻略地图：把攻略里各景点的位置标在地图上，以第一个景点为中心
 */
public class GuideMapActivity extends BaseActivity {
	private MapView mMapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialised before the layout is inflated and before any map view is created.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_guide_map);
		HOApplication.getInstance().addActivity(this);
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		BaiduMapOptions options = new BaiduMapOptions();
		options.compassEnabled(false);
		options.zoomControlsEnabled(false);
		options.scaleControlEnabled(false);
		mMapView = new MapView(this, options);
		((LinearLayout) findViewById(R.id.map)).addView(mMapView);
		BaiduMap baiduMap = mMapView.getMap();

		// Each item is rebuilt through GuideLocation.CREATOR.
		ArrayList<GuideLocation> locations = getIntent().getParcelableArrayListExtra("location");
		// One icon descriptor is shared by all the markers.
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_coordinate3);
		for (GuideLocation location : locations) {
			baiduMap.addOverlay(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
					.icon(icon).zIndex(9));
		}
		// With no locations, the map keeps its default view.
		if (locations.size() > 0) {
			LatLng center = new LatLng(locations.get(0).getLatitude(), locations.get(0).getLongitude());
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(10).build()));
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
		// Forwarding the lifecycle lets the map view release its resources together with the
		// activity.
		mMapView.onDestroy();
	}
}
