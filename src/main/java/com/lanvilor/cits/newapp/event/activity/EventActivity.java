/*
 * Shows one home-carousel activity page. The header title and the page address come from the
 * launching intent's "title" and "url" extras. The page loads in a WebView with JavaScript on, and
 * the back area closes the screen.
 */
package com.lanvilor.cits.newapp.event.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

/**
 * 首页轮播活动详情：显示活动页面
 */
public class EventActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webview);
		// Scripts in the loaded page run only because of this setting; without it the WebView
		// ignores them.
		webView.getSettings().setJavaScriptEnabled(true);
		// 在本页打开链接
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener, so any other id falls through and
		// does nothing.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
