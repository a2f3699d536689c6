package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's LocationClient (a device). The position comes from a
 * setting, the Java system properties cits.location.lat, cits.location.lng, cits.location.city,
 * cits.location.district and cits.location.addr (default: Beijing, Tiananmen). Registered
 * listeners get it on the main thread after start() and requestLocation(), and again every scan
 * span while started.
 */
public class LocationClient {

	private static final float RADIUS = 30f;

	private Handler handler = new Handler(Looper.getMainLooper());
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				// Every fix reports a fixed 30 m radius, whereas the SDK reports the measured
				// accuracy.
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** 已启动时马上再报一次位置 */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(deliver);
			handler.post(deliver);
		}
	}

	private BDLocation currentLocation() {
		double lat = Double.parseDouble(System.getProperty("cits.location.lat", "39.915"));
		double lng = Double.parseDouble(System.getProperty("cits.location.lng", "116.404"));
		String city = null;
		String district = null;
		String addr = null;
		if (option.isNeedAddress) {
			city = System.getProperty("cits.location.city", "北京市");
			district = System.getProperty("cits.location.district", "东城区");
			addr = System.getProperty("cits.location.addr", "北京市东城区东长安街");
		}
		return new BDLocation(lat, lng, RADIUS, city, district, addr);
	}
}
