/*
 * Shows a product's booking notice, passed as the product_notice extra, as white HTML text in a
 * transparent WebView, and closes with the activity_close animation.
 */
package com.lanvilor.cits.scenic.combo;

import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

import org.apache.commons.lang.StringUtils;

public class DetailedDescriptionDialogActivity extends BaseActivity {

	private WebView webView_detailedDescription;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_description_dialog);
		String productNotice = getIntent().getStringExtra("product_notice");
		webView_detailedDescription = (WebView) findViewById(R.id.webView_detailedDescription);
		// Color value 0 is fully transparent, so the dialog background shows behind the white
		// text.
		webView_detailedDescription.setBackgroundColor(0);
		webView_detailedDescription.getSettings().setJavaScriptEnabled(true);
		webView_detailedDescription.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});
		// When the notice is null or empty nothing is loaded and the WebView stays blank.
		// Otherwise the notice is placed into the markup unescaped, so any HTML tags it contains
		// are rendered.
		if(StringUtils.isNotEmpty(productNotice)){
			webView_detailedDescription.loadDataWithBaseURL("",
					"<font color='#ffffff'>" + productNotice+ "</font><br><br>",
					"text/html", "UTF-8", null);
		}
		
		findViewById(R.id.imageView_detaileddes_dialog_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// ComboListAdapter opens this screen with activity_open. Closing uses no enter
				// animation for the screen underneath and activity_close for this one.
				overridePendingTransition(0, R.anim.activity_close);
			}
		});

	}
	
}
