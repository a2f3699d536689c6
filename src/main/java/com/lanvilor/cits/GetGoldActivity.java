/*
 * Collects a phone number for a promotion sign-up, checks it locally and submits it in the
 * background. onClick accepts the number only if it is non-empty and RegexUtils.checkMobile
 * passes, and then starts runnable on a new thread. threadRun posts the request and sends code 100
 * or 101, with the server text, to the handler.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.weltavo.utils.RegexUtils;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class GetGoldActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.getgold_phone)
	private EditText getgold_phone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_gold);
		setTopTitle("装机享好礼");
		findViewById(R.id.getgold_submit).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_get_gold, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getgold_submit:
			// Each failed check shows its own toast and sends nothing, so no progress dialog is
			// opened for a rejected number.
			if (StringUtils.isEmpty(getgold_phone.getText().toString())) {
				toast("手机号不能为空");
			} else if (!RegexUtils.checkMobile(getgold_phone.getText()
					.toString())) {
				toast("手机号格式不正确");
			} else {
				inintProgressDialog();
				new Thread(runnable).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void threadRun() throws Exception {
		map = new HashMap();
		map.put("activity_name", "装机享好礼");
		map.put("cell_1", getgold_phone.getText().toString());
		// The account is sent as cell_2 only when logged in; otherwise the request carries just
		// the activity name and the entered number.
		if (loginStat) {
			map.put("cell_2", user.getAccount());
		}
		JsonModel jsonModel = jsonTools.getJsonModelForJson(GETGOLD, map, null);
		Message msg = new Message();
		msg.obj = jsonModel.getText();
		if (jsonModel.getCode() == 0) {
			msg.what = 100;
		} else {
			msg.what = 101;
		}
		handler.sendMessage(msg);
		super.threadRun();
	}
}
