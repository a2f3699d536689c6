/*
 * Takes a single location fix as a started service. onCreate configures the client for GPS,
 * address lookup and a coordinate type, registers the listener and starts the client. The first
 * non-null fix is written to the "location" preferences and the service stops itself; onDestroy
 * then stops the client.
 */
package com.lanvilor.cits.newapp.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位一次，把城市和经纬度存入 SharedPreferences "location"（city、latitude、longitude）
 */
public class LocationService extends Service {
	private LocationClient mLocClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					// A null result triggers another request instead of a save, so the service
					// stays alive until a real fix arrives.
					mLocClient.requestLocation();
					return;
				}
				save(location);
				stopSelf();
			}
		});
		mLocClient.start();
	}

	/**
	 * 存下这次定位
	 */
	protected void save(BDLocation location) {
		SharedPreferences.Editor editor = getSharedPreferences("location", MODE_PRIVATE).edit();
		editor.putString("city", location.getCity());
		// Appending "" turns the double into its decimal string, so readers must parse it back.
		editor.putString("latitude", location.getLatitude() + "");
		editor.putString("longitude", location.getLongitude() + "");
		// commit writes synchronously, so the values are stored before stopSelf runs.
		editor.commit();
	}

	@Override
	public void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}
}
