/*
 * Shows a titled WebView page chosen from intent extras: a remote url, else a bundled asset file,
 * else an inline HTML string. Clicked links on the same host as url stay in the WebView, and other
 * links go to an external app. When one of its own pages finishes loading, the logged-in user's
 * phone number or numeric member name is pushed into it through the page's postNumStr function.
 * The page can call back into the activity through registered JavaScript interfaces, and the title
 * bar's right button shares url with a sharedPage flag added.
 */
package com.lanvilor.cits;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavo.utils.SpOpe;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.share.UmengShare;

import org.apache.commons.lang.StringUtils;

public class AboutusActivity extends BaseActivity implements View.OnClickListener {
	private WebView wv_aboutus;
	private String content, adcontent, title, url, picUrl;
	public Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		adcontent = intent.getStringExtra("adcontent");
		url = intent.getStringExtra("url");
		
		// For logged-in users the member id is appended to url before anything else reads it, so
		// the loaded page, the host check in isOwnPage and the shared link all use the extended
		// url.
		if (loginStat) {
			if (StringUtils.isNotEmpty(url)) {
					url += "?memberId=" + user.getMemberId();
			}
			
		}

		picUrl = intent.getStringExtra("picurl");
		String file = intent.getStringExtra("file");
		if (StringUtils.isNotEmpty(content)) {
			setContentView(R.layout.activity_aboutus);
		} else {
			setContentView(R.layout.activity_aboutus2);
		}

		HOApplication.getInstance().addActivity(this);
		LinearLayout title_back_btn = (LinearLayout) findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(this);

		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText(title);

		LinearLayout title_right_btn = (LinearLayout) findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		// Sharing needs a url, so the right button is hidden when none was passed, which also
		// keeps onClick from reading a null url.
		if (url == null || "".equals(url)) {
			title_right_btn.setVisibility(View.GONE);
		}

		wv_aboutus = (WebView) findViewById(R.id.wv_aboutus);
		wv_aboutus.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_aboutus.getSettings().setJavaScriptEnabled(true);
		wv_aboutus.addJavascriptInterface(this, "javatojs");
		wv_aboutus.setWebChromeClient(new WebChromeClient() {

			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}

			public boolean onCreateWindow(WebView view,
					boolean isDialog, boolean isUserGesture,
					Message resultMsg) {

				return super.onCreateWindow(view, isDialog,
						isUserGesture, resultMsg);
			};
		});
		wv_aboutus.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isOwnPage(url)) {
					view.loadUrl(url);// 用WebView 打开url 不调用系统的浏览器
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				// Returning true tells the WebView the link was handled here; when no app can open
				// an external link, the click is dropped without a message.
				return true;
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (!isOwnPage(url)) {
					return;
				}
				// 把登录用户的手机号（或纯数字的会员名）传给页面
				SpOpe.querySp("login", user);
				if (StringUtils.isEmpty(user.getTelephoneNo())) {
					if (StringUtils.isNumeric(user.getMemberName())) {
						wv_aboutus.loadUrl("javascript:postNumStr('"
								+ user.getMemberName() + "')");
					}
				} else {
					wv_aboutus.loadUrl("javascript:postNumStr('"
							+ user.getTelephoneNo() + "')");
				}

			}

		});
		wv_aboutus.setDownloadListener(new MyWebViewDownLoadListener());
		// The toProduct and android bridges are added only for remote pages, while javatojs is
		// registered for all three content sources.
		if (StringUtils.isNotEmpty(url)) {
			String memberId = "";
			if(loginStat)
			 memberId = user.getMemberId();
			wv_aboutus.loadUrl(url);
			WebSettings webSettings = wv_aboutus.getSettings();
			webSettings.setSupportMultipleWindows(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			wv_aboutus.addJavascriptInterface(this, "toProduct");
			wv_aboutus.addJavascriptInterface(this, "android");
		} else if (StringUtils.isNotEmpty(file)) {
			wv_aboutus.loadUrl("file:///android_asset/" + file);
		} else {
			wv_aboutus.loadDataWithBaseURL("", content, "text/html", "UTF-8",
					null);
		}

	}

	@JavascriptInterface
	public void toProduct(String productId, String subProductId) {

		intent = new Intent();

	}
	@JavascriptInterface
	public void toScenicDetail(String spotCode) {

		intent = new Intent();
         
		intent.putExtra("spotCode", spotCode);
		intent.setClass(this, VacationLandDetailActivity.class);
		startActivity(intent);

	}
	/**
	 * With no url, a page counts as own when its scheme is anything other than http or https, such
	 * as a file asset. Otherwise a link is own when its host equals url's host, ignoring case, so
	 * a null host never matches.
	 */
	private boolean isOwnPage(String link) {
		if (link == null) {
			return false;
		}
		Uri target = Uri.parse(link);
		if (StringUtils.isEmpty(url)) {
			return !"http".equalsIgnoreCase(target.getScheme())
					&& !"https".equalsIgnoreCase(target.getScheme());
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(target.getHost());
	}
	public void toProduct1(String productId, String subProductId){   
        
    }   

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			String temp_url = "";
			// After memberId is appended, url already has a query, so a logged-in user shares url
			// plus &sharedPage=true; otherwise ?sharedPage=true is added.
			if (url.contains("?")) {
				temp_url = url + "&sharedPage=true";
			} else {
				temp_url = url + "?sharedPage=true";
			}
			new UmengShare(AboutusActivity.this, title, adcontent, picUrl,
					temp_url).showAllPlatform();// 所有平台
			break;
		}
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not done in the WebView; the URL is handed to whatever app handles
			// ACTION_VIEW.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
