/*
 * Loads a guide web page in a WebView and exposes this activity to pages as the "android"
 * JavaScript object. Its toScenicDetail overloads, told apart by the number of arguments a page
 * passes, open a scenic detail screen, another copy of this activity for a different page, or the
 * scenic map screen. initView chooses the page from the intent extras and enables JavaScript. It
 * attaches the bridge only when the starting address begins with SERVER_IP followed by a slash,
 * and the same check limits where such a page may navigate. onDestroy hides the WebView and
 * destroys it later on the main thread.
 */
package com.lanvilor.cits.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;

import java.util.Timer;
import java.util.TimerTask;

public class TourGuideActivity extends BaseActivity {
	private WebView webView;
	private String url;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_car);
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		initView();
	}

	/**
	 * 
	 * @param sCode
	 *            景点的code
	 */
	@JavascriptInterface
	public void toScenicDetail(String sCode){
		Intent intent =new Intent();
		intent.putExtra("spotCode", sCode);
		intent.setClass(this, VacationLandDetailActivity.class);
		startActivity(intent);
	}
	@JavascriptInterface
	public void toScenicDetail(String sUrl,String sName){
		Intent intent =new Intent();
		intent.putExtra("scenicName", sName);
		intent.putExtra("url", sUrl);
		intent.setClass(this, TourGuideActivity.class);
		startActivity(intent);
	}
	@JavascriptInterface
	public void toScenicDetail(String code,String scenic_name,String level,String longitude,String latitude,String product_pic,String address_info,String city_name,String in_outside_flg){
		Intent intent =new Intent();
		intent.setClass(this, ScenicDetailMapActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("longitude", longitude);
		bundle.putString("latitude",latitude);
		bundle.putString("product_pic",product_pic);
		bundle.putString("scenic_name",scenic_name);
		bundle.putString("address_info", address_info);
		bundle.putString("spotCode", code);
		bundle.putString("destination", city_name);
		bundle.putString("in_outside_flg", in_outside_flg);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private void initView() {
		// Only an empty "url" extra selects the default guide page and fixed title; any other
		// value, including a missing extra, loads that extra and titles the screen from
		// "scenicName".
		if ("".equals(getIntent().getStringExtra("url"))) {
			title.setText("自导游");
			url = SERVER_IP + "/hpIndex/guidedDraw/index.html";
		} else {
			title.setText(getIntent().getStringExtra("scenicName"));
			url = getIntent().getStringExtra("url");
		}
		webView = (WebView) findViewById(R.id.webView_main);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String target) {
				// 带有 android 接口的页面只在本站内跳转
				return isTrustedUrl(url) && !isTrustedUrl(target);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Without a trusted starting address the page gets no "android" object at all.
		if (isTrustedUrl(url)) {
			webView.addJavascriptInterface(this, "android");
		}
		webView.loadUrl(url);

	}

	private boolean isTrustedUrl(String target) {
		// A null target returns false. Requiring the slash means an address that merely begins
		// with the same text followed by other characters does not match.
		return target != null && target.startsWith(SERVER_IP + "/");
	}

	@Override
	protected void onDestroy() {
		// 解决缩放图标问题
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// The delay is the time, in milliseconds, that the built-in zoom controls stay
			// visible.
			long ctrlTime = ViewConfiguration.getZoomControlsTimeout();
			System.out.println("time==" + ctrlTime);
			Timer t = new Timer();
			t.schedule(new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run on a background thread, so this only posts message 1 and
					// leaves the WebView to the handler.
					handler.sendEmptyMessage(1);
				}
			}, ctrlTime);
		}
		super.onDestroy();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there. Message
	 * 1 destroys the WebView after the activity's own onDestroy has already returned.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				webView.destroy();
				break;
			}
		}
	};
}
