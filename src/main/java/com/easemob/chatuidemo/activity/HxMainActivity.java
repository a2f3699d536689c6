package com.easemob.chatuidemo.activity;

import android.os.Bundle;

import com.lanvilor.cits.R;

/**
 * 约你：预订了同一产品的会员列表（ProductContactlistFragment），点人进入聊天
 */
public class HxMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new ProductContactlistFragment()).commit();
		}
	}
}
