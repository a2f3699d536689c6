/*
 * Shows the user agreement by loading the URL in Constant.REGISTER_AGREEMENT into a WebView under
 * a fixed title; the back area closes the screen.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.Constant;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("用户协议");
		// No WebViewClient or JavaScript setting is applied here, unlike EventActivity, so this
		// WebView runs with its defaults.
		WebView wv_agreement = (WebView) findViewById(R.id.wv_agreement);
		wv_agreement.loadUrl(Constant.REGISTER_AGREEMENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
