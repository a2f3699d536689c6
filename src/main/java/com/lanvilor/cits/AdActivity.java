/*
 * Shows a web page, a bundled asset or an HTML string in a WebView, depending on which of the url,
 * file and content intent extras is non-empty, in that order of priority. The extras are read
 * first because the content extra also picks one of two layouts, and the WebView comes from
 * whichever layout is set. Pages loaded in the WebView can call back into this activity through
 * the registered JavaScript interface to open a product's detail page. A share click uses the
 * title, url and picture extras, falling back to the launcher icon when there is no picture.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weltavo.utils.OnClickUtils;
import com.lanvilor.base.BaseActivity;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class AdActivity extends BaseActivity implements View.OnClickListener {
	private String title;
	private String adcontent;
	private String url;
	private String picUrl;
	@InjectView(R.id.wv_aboutus)
	private WebView wv_aboutus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All extras are read before setContentView because a non-empty content extra picks the
		// first layout and an empty or missing one picks the second.
		intent = getIntent();
		title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		adcontent = intent.getStringExtra("adcontent");
		url = intent.getStringExtra("url");
		picUrl = intent.getStringExtra("picurl");
		String file = intent.getStringExtra("file");
		
		if(StringUtils.isNotEmpty(content)){
			// wv_aboutus is injected from the layout set here, so the layout must be set before
			// any use of the WebView below.
			setContentView(R.layout.activity_aboutus);
		}else{
			setContentView(R.layout.activity_aboutus2);
		}
		
		new OnClickUtils(context).bottomOnClick(0);
		setTopTitle(title);
		wv_aboutus.getSettings().setJavaScriptEnabled(true); // 可用JS

		// Registers this activity under the name javatojs so that page scripts can call its
		// @JavascriptInterface methods, such as toProduct.
		wv_aboutus.addJavascriptInterface(this, "javatojs");
		// Both overrides only hand off to the default WebChromeClient behaviour.
		wv_aboutus.setWebChromeClient(new WebChromeClient() {
			// 点击网页上按钮弹出的对话框
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				return super.onJsAlert(view, url, message, result);
			}

			public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {

				return super.onCreateWindow(view, dialog, userGesture, resultMsg);
			}
		});

		// A url takes priority over file and content; when it is used, the other two extras are
		// ignored.
		if (StringUtils.isNotEmpty(url)) {
			String userid = "";
			if (loginStat) {
				userid = user.getMemberId();
			}

			// The memberId is empty when the user is not logged in, so member 42 gives
			// ?RequestJson={"memberId":"42"} followed by two spaces. A "?" is appended even when
			// the url already has a query string.
			url += "?RequestJson={\"memberId\":\"" + userid + "\"}  ";
			
			wv_aboutus.loadUrl(url);
			final WebSettings webSettings = wv_aboutus.getSettings();
			webSettings.setSupportMultipleWindows(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// JS访问Android方法
			wv_aboutus.addJavascriptInterface(this, "toProduct");
			
			// The share row is hidden, but its click listener is still registered.
			findViewById(R.id.ll_share).setVisibility(View.GONE);
			findViewById(R.id.ll_share).setOnClickListener(this);
		} else if (StringUtils.isNotEmpty(file)) {
			// file is a path relative to the app's assets folder.
			wv_aboutus.loadUrl("file:///android_asset/"+file);
		} else {
			// Used when neither url nor file is set, so content is rendered directly as UTF-8 HTML
			// with an empty base URL.
			wv_aboutus.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
		}
	}

	/**
	 * JS访问Android方法
	 * @param productId
	 * @param productType
	 */
	@JavascriptInterface
	public void toProduct(String productId, String productType) {
		// Called from page script with the product id and type, which are passed through unchanged
		// as extras to TicketDetailActivity.
		intent = new Intent();
		// 这里是网页点标签进入产品详情的
		intent.putExtra("productId", productId);
		intent.putExtra("productType", productType);
		intent.setClass(context, TicketDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share:
			// picUrl comes from the picurl extra and is null when that extra is absent, in which
			// case the launcher icon is decoded and shared instead.
			if (picUrl != null) {
				showShare(title, title, url, picUrl);
			} else {
				showShare(title, title, url, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
			}
			break;
		default:
			break;
		}
	}
}
