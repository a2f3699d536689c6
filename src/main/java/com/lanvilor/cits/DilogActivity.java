/*
 * Shows HTML in a JavaScript-enabled WebView: the bundled asset named by the file extra when
 * present, otherwise the content extra rendered as inline HTML. A back button closes the screen.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvilor.base.BaseActivity;

import org.apache.commons.lang.StringUtils;

public class DilogActivity extends BaseActivity {
	private WebView wv_aboutus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dilog);
		wv_aboutus=(WebView) findViewById(R.id.wv_aboutus);
		intent = getIntent();
		String content=intent.getStringExtra("content");
		String file=intent.getStringExtra("file");
		
		setTopTitle("");
		WebSettings s = wv_aboutus.getSettings();
		s.setJavaScriptEnabled(true);
		// Only delegates onJsAlert to the default, so page alert() calls get WebChromeClient's
		// standard handling.
		wv_aboutus.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			};
		});
		// isEmpty treats both null and "" as absent, so content is rendered unless a file name is
		// given.
		if (StringUtils.isEmpty(file)) {
			wv_aboutus.loadDataWithBaseURL("", content, "text/html", "UTF-8",
					null);
		} else {
			wv_aboutus.loadUrl("file:///android_asset/" + file);
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	
	
	
}
