/*
 * Shows a notification's page: the title bar's back button closes it, and a WebView loads the
 * "url" extra.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;

/**
 * 系统通知详情：打开通知的页面
 */
public class SystemNotifInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemnotifinfoactivity);
		HOApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title)).setText("系统通知");
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps the links that the page follows inside this WebView instead
		// of handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
