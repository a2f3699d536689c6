/*
 * An about screen that shows a fixed title and the installed version name, read from the package
 * manager. The back area closes it.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

/**
 * 关于景典游
 */
public class AboutJDYActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_jdy);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("关于景典游");
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// The lookup uses this app's own package name. If NameNotFoundException is still thrown,
		// the version text keeps whatever the layout sets.
		try {
			tv_version.setText("景典游 V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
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
