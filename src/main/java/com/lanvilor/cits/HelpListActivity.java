/*
 * Menu of four help topics. Each row opens AboutusActivity with a title and an HTML file name in
 * the extras, and the bottom bar is set to its first tab.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltavo.utils.OnClickUtils;
import com.lanvilor.base.BaseActivity;

public class HelpListActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_list);

		setTopTitle(getString(R.string.help));

		findViewById(R.id.rl_help_mpyd).setOnClickListener(this);
		findViewById(R.id.rl_help_hygl).setOnClickListener(this);
		findViewById(R.id.rl_help_xjp).setOnClickListener(this);
		findViewById(R.id.rl_help_zfydb).setOnClickListener(this);
		
		// 设置当前底部选择
		OnClickUtils onClickUtils = new OnClickUtils(context);
		onClickUtils.bottomOnClick(0);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The cases differ only in the title and file extras passed to AboutusActivity.
		case R.id.rl_help_mpyd:
			// intent is an inherited field, reassigned on every click.
			intent = new Intent();
			intent.setClass(context, AboutusActivity.class);
			intent.putExtra("title", "门票预订");
			intent.putExtra("file", "mpyd.html");
			startActivity(intent);
			break;
		case R.id.rl_help_zfydb:
			intent = new Intent();
			intent.setClass(context, AboutusActivity.class);
			intent.putExtra("title", "支付与担保");
			intent.putExtra("file", "zfdb.html");
			startActivity(intent);
			break;

		case R.id.rl_help_hygl:
			intent = new Intent();
			intent.setClass(context, AboutusActivity.class);
			intent.putExtra("title", "会员管理");
			intent.putExtra("file", "hygl.html");
			startActivity(intent);
			break;

		case R.id.rl_help_xjp:
			intent = new Intent();
			intent.setClass(context, AboutusActivity.class);
			intent.putExtra("title", "现金券使用");
			intent.putExtra("file", "xjqsy.html");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
