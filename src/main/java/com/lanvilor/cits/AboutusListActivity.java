/*
 * Shows an about screen whose rows open the company introduction, help list, feedback and guide
 * screens, and checks the server for a newer app version on a background thread started in
 * onCreate. threadRun posts phone type "0" with the local version code, keeps any returned Version
 * in versionUp, and sends the handler message 100 when the server answers code 0, or 101
 * otherwise. success() then either makes the version row open the update dialog or tells the user
 * the app is current.
 */
package com.lanvilor.cits;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;

public class AboutusListActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_bbh;
	private TextView tv_aboutlist;
	private LinearLayout rl_about_vesion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus_list);
		initView();
		setTopTitle("关于我们");
		// The version row is not registered here; it only gets this listener in success() once an
		// update has been returned.
		findViewById(R.id.rl_uc_aboutus).setOnClickListener(this);
		findViewById(R.id.rl_uc_help).setOnClickListener(this);
		findViewById(R.id.rl_uc_tsjy).setOnClickListener(this);
		findViewById(R.id.rl_about_hyy).setOnClickListener(this);
		tv_bbh.setText("版本号:" + version);
		// The progress dialog is prepared before the background request starts.
		inintProgressDialog();
		new Thread(runnable).start();
	}

	private void initView() {
		tv_bbh = (TextView) findViewById(R.id.tv_bbh);
		tv_aboutlist = (TextView) findViewById(R.id.tv_aboutlist);
		rl_about_vesion = (LinearLayout) findViewById(R.id.rl_about_vesion);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_uc_aboutus:
			Intent about_intent = new Intent();
			about_intent.setClass(context, AboutusActivity.class);
			about_intent.putExtra("title", "公司介绍");
            about_intent.putExtra("content", getString(R.string.uc_aboutus));
			startActivity(about_intent);
			break;
		case R.id.rl_uc_help:
			Intent help_intent = new Intent();
			help_intent.setClass(context, HelpListActivity.class);
			startActivity(help_intent);
			break;
		case R.id.rl_uc_tsjy:
			// Without login, feedback goes through loginFilterMethod with an empty intent instead
			// of opening FeedbackActivity.
			if (loginStat) {
				Intent tsjy_intent = new Intent();
				tsjy_intent.setClass(context, FeedbackActivity.class);
				startActivity(tsjy_intent);
			} else {
				loginFilterMethod("", new Intent());
			}
			break;
		case R.id.rl_about_vesion:
			String btn = "取消";
			// Flag "1" marks a forced update: the positive button then reads as exit and closes
			// the app rather than only dismissing the dialog.
			final String forceUpdateFlg = versionUp.getForceUpdateFlg();
			if ("1".equals(forceUpdateFlg)) {
				btn = "退出";
			}
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setTitle("发现新版本");
			build.setMessage(versionUp.getUpdateContent());
			build.setPositiveButton(btn,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if ("1".equals(forceUpdateFlg)) {
								exit();
								finish();
							}
						}
					});
			build.setNegativeButton("更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					updateApk();
				}
			});
			// The dialog cannot be cancelled, so the user must press one of its two buttons.
			build.setCancelable(false);
			build.create();
			build.show();
			break;
		case R.id.rl_about_hyy:
			Intent intent = new Intent();
			// The static cls is set before the guide screen starts, and this screen then finishes.
			HelpActivity.cls = AboutusListActivity.class;
			intent = new Intent(context, HelpActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	public void threadRun() throws Exception {
		map = new HashMap<String, String>();
		map.put("phoneType", "0");
		map.put("localVersionNo", versionCode);
		JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.VERSIONUPDATE, map,
				new TypeToken<Version>() {
				}.getType());
		Message msg = new Message();
		// Code 0 means an update exists; if ext is null, versionUp keeps its previous value.
		if (jsonModel.getCode() == 0) {//需要更新
			msg.what = 100;
			if (jsonModel.getExt() != null) {
				// 版本更新信息
				versionUp = (Version) jsonModel.getExt();
			}
		} else {// 不需要更新
			msg.what = 101;
		}
		// The result message goes to the handler before super.threadRun() runs, on both the update
		// and no-update paths.
		handler.sendMessage(msg);
		super.threadRun();
	}

	protected void success() {
		// A non-null versionUp enables the update dialog on the version row; otherwise the row
		// text reports the latest version.
		if (versionUp != null) {
			rl_about_vesion.setOnClickListener(this);
		} else {
			tv_aboutlist.setText("当前已是最新版本");
		}
		super.success();
	}
}
