package com.lanvilor.cits.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 登录后定位一次，把经纬度、城市和区县存入 SharedPreferences "login"（longitude、latitude、city、district）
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
					mLocClient.requestLocation();
					return;
				}
				SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
				editor.putString("longitude", location.getLongitude() + "");
				editor.putString("latitude", location.getLatitude() + "");
				editor.putString("city", location.getCity());
				editor.putString("district", location.getDistrict());
				editor.commit();
				stopSelf();
			}
		});
		mLocClient.start();
	}

	@Override
	public void onDestroy() {
		mLocClient.stop();
		super.onDestroy();
	}
}
