/*
 * Shows a hotel detail page from the server in MyWebView for the hotel_id passed in the intent.
 * init builds the page URL, turns on JavaScript, exposes the activity to page scripts under the
 * name android, keeps link clicks inside the view and routes location requests through GeoClient.
 * Certificate errors cancel the load, and location is granted only to pages whose scheme, host and
 * port match Constants.SERVER_IP. As the page scrolls, onScrollChanged fades a black top bar from
 * clear to about half opacity over the first 200 pixels.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.view.MyWebView;

/**
 * 酒店详情界面
 */
public class SubDetailActivity extends BaseActivity implements View.OnClickListener, MyWebView.ScrollListener{

	private String url = "";
	private ImageView topBar;
	private TextView topTilte;
	/**
	 * If the intent lacks this extra it is null and the URL carries hotel_id=null.
	 */
	private String hotel_id = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_detail);
		HOApplication.getInstance().addActivity(this);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		hotel_id = getIntent().getStringExtra("hotel_id");
		init();
	}

	private void init(){
		url = Constants.SERVER_IP + "/hpage/detail/hotel.html?hotel_id=" + hotel_id + "&source=" + Constants.SOURCE ;
		Log.i("url", url);
		topBar = (ImageView) findViewById(R.id.top_bar);
		topTilte = (TextView) findViewById(R.id.title);
		topTilte.setTextColor(getResources().getColor(R.color.main_color));
		MyWebView webView = (MyWebView) findViewById(R.id.wv_find_info);
		webView.setScrollListener(this);
		// Pages are fetched from the network each time instead of the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS      
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		//添加WebView与JS的调用接口,接口名称为android  
		webView.addJavascriptInterface(this, "android");
		webView.setWebViewClient(new GeoWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		//支持webview定位
		webView.setWebChromeClient(new GeoClient()); 
		// Set after NARROW_COLUMNS above, so NORMAL is the layout in effect.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	public class GeoWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling stops the load on any certificate error instead of proceeding.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			view.loadUrl(url);
			// Returning true tells the WebView the URL is handled, so only the loadUrl above runs.
			return true;
		}

	};
	
	public class GeoClient extends WebChromeClient {   
		@Override  
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// The final false means the decision is not remembered, so isServerOrigin decides
			// every prompt again.
			callback.invoke(origin, isServerOrigin(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}   

		private boolean isServerOrigin(String origin) {
			if (origin == null) {
				return false;
			}
			Uri o = Uri.parse(origin);
			Uri s = Uri.parse(Constants.SERVER_IP);
			return o.getScheme() != null && o.getScheme().equalsIgnoreCase(s.getScheme())
					&& o.getHost() != null && o.getHost().equalsIgnoreCase(s.getHost())
					&& o.getPort() == s.getPort();
		}
	}   
	@JavascriptInterface
	public void toScenicDetail(String code){
		
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// t is the vertical scroll offset in pixels.
		if(t <= 0)  //未滑动时，透明  
        {  
			topBar.setImageDrawable(getResources().getDrawable(R.color.black));
			topBar.setAlpha(0);  
        }   
        else if (t > 0 && t <= 200)  
        {  
        	topBar.setImageDrawable(getResources().getDrawable(R.color.black));
			if(t < 200){
				// Alpha climbs linearly to half of 255: at t = 100 the ratio is 0.5 and alpha is
				// (int) 63.75 = 63, and at t = 199 it is 126.
				float scalc = (float) t/200;
				int a = (int) (255 * scalc / 2);
				topBar.setAlpha(a);
			}else{
				// At exactly 200 the fixed 127 matches the end of the curve, as 255 / 2 truncates
				// to 127.
				topBar.setAlpha(127);
			}
        }   
        else   //滑动到banner下面设置普通颜色  
        {  
        	topBar.setImageDrawable(getResources().getDrawable(R.color.black));
			topBar.setAlpha(127);
        } 
	}
}
