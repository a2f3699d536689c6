/*
 * Overrides the parent location service's save hook to write one located fix into the private
 * "login" preferences under the keys longitude, latitude, city and district.
 */
package com.lanvilor.cits.service;

import android.content.SharedPreferences;

import com.baidu.location.BDLocation;

/**
 * 登录后定位一次，把经纬度、城市和区县存入 SharedPreferences "login"（longitude、latitude、city、district）
 */
public class LocationService extends com.lanvilor.cits.newapp.service.LocationService {

	@Override
	protected void save(BDLocation location) {
		SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
		// Coordinates are stored as text by string concatenation, so readers must parse them back,
		// for example "116.4" back to a double.
		editor.putString("longitude", location.getLongitude() + "");
		editor.putString("latitude", location.getLatitude() + "");
		editor.putString("city", location.getCity());
		editor.putString("district", location.getDistrict());
		// commit writes synchronously on the calling thread and returns only when the write is
		// done.
		editor.commit();
	}
}
