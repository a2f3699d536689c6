/*
 * Shows a product's introduction by loading the HTML string from the product_describe extra into a
 * WebView, with JavaScript on and a single-column layout so the text wraps to the screen width.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvilor.base.BaseActivity;

public class TicketSimpleActivity extends BaseActivity {

	private WebView ticket_simple;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_simple);
		setTopTitle("简介");
		String content = getIntent().getStringExtra("product_describe");
		ticket_simple = (WebView) findViewById(R.id.ticket_simple);
		ticket_simple.getSettings().setJavaScriptEnabled(true);
		// The alert handler only delegates to the default, leaving alert behaviour as
		// WebChromeClient provides it.
		ticket_simple.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		WebSettings webSettings = ticket_simple.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ticket_simple.loadDataWithBaseURL("", content, "text/html", "UTF-8",
				null);
	}
}
