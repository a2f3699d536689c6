/*
 * Shows a trip web page in a WebView that runs from the device's position to a destination taken
 * from the intent. onCreate reads the destination and starts the location client. A listener turns
 * each position fix into a Message; the handler stores the position and calls initView, which
 * builds the url and loads it. The page therefore appears only after the first fix, and it loads
 * again on every later fix. The page gets geolocation only for the url's own host, and the WebView
 * cancels loads that have certificate errors.
 */
package com.lanvilor.cits.rentcar.activity;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.rentcar.bean.CurrentLocation;

public class RentCarActivity extends BaseActivity {

	private WebView webView;
	private String url;
	private double latitude;
	private double longitude;
	private String toname;
	private String toaddr;
	private double tolat;
	private double tolng;
	private String city;
	private String phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_car);
		HOApplication.getInstance().addActivity(this);

		webView = (WebView) findViewById(R.id.webView_main);
		
		toname = getIntent().getExtras().getString("toname");
		toaddr = getIntent().getExtras().getString("toaddr");
		// The latitude and longitude extras must be present and numeric, because
		// Double.parseDouble throws on null or malformed text.
		tolat = Double.parseDouble(getIntent().getExtras().getString("latitude"));
		tolng = Double.parseDouble(getIntent().getExtras().getString("longitude"));
		
		//百度定位，获取经纬度
		getBDlocation();
		
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("租车");
		
		
	}

	@Override
	protected void onDestroy() {
		// mLocClient is always set by onCreate; stopping it here ends the fixes that would
		// otherwise keep reaching the handler.
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * Runs on every fix with the newest position. Example: a fix at 31.2, 121.4 and a destination
	 * at 31.3, 121.5 put fromlat=31.2&fromlng=121.4&tolat=31.3&tolng=121.5 into the query, with
	 * toname and toaddr inserted as given.
	 */
	private void initView() {
		Log.v("initViewlocation---", "Latitude:"+String.valueOf(latitude)+", Longitude:"+String.valueOf(longitude));
		phone = "";
		if(String.valueOf(tolat)!=null&&String.valueOf(tolng)!=null){
			url = "http://common.diditaxi.com.cn/general/webEntry?maptype=baidu&fromlat="+latitude+"&fromlng="+longitude+"&tolat="+tolat+"&tolng="+tolng+"&toname="+toname+"&toaddr="+toaddr+"&channel=70291&phone="+phone;
		}
		webView.getSettings().setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webView.getSettings().setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webView.getSettings().setGeolocationDatabasePath(dir);
		// 启用DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new GeoWebViewClient());
		
		// 启动JavaScript支持
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置chromeclient，用来处理地理定位权限问题
		webView.setWebChromeClient(new GeoClient());
		webView.loadUrl(url);
	}
	
	public class GeoClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Grants only when isEntryOrigin matches. The false third argument means the answer is
			// not retained, so the page is asked again next time.
			callback.invoke(origin, isEntryOrigin(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		/**
		 * Compares hosts ignoring case, so two hosts that differ only in letter case match. A null
		 * origin, an origin without a host, or a url not yet built returns false.
		 */
		private boolean isEntryOrigin(String origin) {
			if (origin == null || url == null) {
				return false;
			}
			String originHost = Uri.parse(origin).getHost();
			String entryHost = Uri.parse(url).getHost();
			return originHost != null && originHost.equalsIgnoreCase(entryHost);
		}
	}

	public class GeoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation, including links to other hosts, stays in this WebView; returning
			// true marks it as handled.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {

			// 证书无效时拒绝加载
			handler.cancel();
		}
	}

	private LocationClient mLocClient;

	private void getBDlocation() {

		mLocClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {

				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();

			}

		});

		// 定位结果通过handler交给initView
		mLocClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				Log.v("---location---", "Latitude:" + location.getLatitude()
						+ ", Longitude:" + location.getLongitude());
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				CurrentLocation ben = new CurrentLocation();
				ben.setLatitude(latitude);
				ben.setLongitude(longitude);
				// The fix travels as a Message with what 1, so the field updates and initView run
				// in handleMessage and not inside this callback.
				Message msg = Message.obtain();
				msg.obj = ben;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});

		// 发起定位请求
		mLocClient.start();
	}

	/**
	 * Created with no Looper while the activity is constructed on the main thread, so
	 * handleMessage runs on that thread; it ignores any code other than 1.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CurrentLocation ben = (CurrentLocation) msg.obj;
				longitude = ben.getLongitude();
				latitude = ben.getLatitude();
				initView();
				break;
			default:
				break;
			}
		}
	};

}
