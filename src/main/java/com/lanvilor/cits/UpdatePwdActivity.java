/*
 * Lets a logged-in member change their password. The three fields are checked on the UI thread,
 * and then the inherited runnable is started on a new thread while a progress dialog shows.
 * threadRun sends the member id and the old and new passwords to UPDATEPASSWORD. It posts the
 * reply text to the inherited handler as message 100 for server code 0 and 101 otherwise, and
 * success closes the screen.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.et_pwd_oldpwd)
	private EditText et_pwd_oldpwd;
	@InjectView(R.id.et_pwd_newpwd)
	private EditText et_pwd_newpwd;
	@InjectView(R.id.et_pwd_conpwd)
	private EditText et_pwd_conpwd;
	@InjectView(R.id.btn_user_save)
	private Button btn_user_save;
	@InjectView(R.id.ck_showpwd)
	private CheckBox ck_showpwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		setTopTitle(getString(R.string.title_activity_update_pwd));

		btn_user_save.setOnClickListener(this);

		// Checking the box shows all three fields as plain text, and unchecking it masks them
		// again, so the fields always change together.
		ck_showpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showPwd();
				} else {
					hidePwd();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_save:// 保存
			updatePwd();
			break;

		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void updatePwd() {
		// Checks run in order and only the first failure is toasted. The request starts only when
		// all of them pass, and the confirmation is compared with the new password, never with the
		// old one.
		if (StringUtils.isEmpty(et_pwd_oldpwd.getText().toString())) {
			toast("旧密码不能为空");
		} else if (StringUtils.isEmpty(et_pwd_newpwd.getText().toString())) {
			toast("新密码不能为空");
		} else if (StringUtils.isEmpty(et_pwd_conpwd.getText().toString())) {
			toast("确认密码不能为空");
		} else if (!et_pwd_conpwd.getText().toString()
				.equals(et_pwd_newpwd.getText().toString())) {
			toast("确认密码和新密码不一致");
		} else {
			// The progress dialog is raised before the thread starts, so it is already showing
			// while the request runs.
			inintProgressDialog();
			new Thread(runnable).start();
		}
	}

	/**
	 * 显示密码
	 */
	private void showPwd() {
		et_pwd_conpwd.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		et_pwd_oldpwd.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		et_pwd_newpwd.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
	}

	/**
	 * 隐藏密码
	 */
	private void hidePwd() {
		et_pwd_conpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		et_pwd_oldpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		et_pwd_newpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
	}

	@Override
	public void threadRun() throws Exception {
		// A fresh map is built on every call and stored in the inherited map field. The field
		// values are read again here, so they are whatever the EditTexts hold when the thread
		// runs.
		map = new HashMap<String, String>();
		map.put("memberId", user.getMemberId());
		map.put("oldPassWord", et_pwd_oldpwd.getText().toString());
		map.put("newPassWord", et_pwd_newpwd.getText().toString());
		JsonModel jsonModel = jsonTools.getJsonModelForJson(UPDATEPASSWORD,
				map, null);
		Message msg = new Message();
		msg.obj = jsonModel.getText();
		// Only code 0 counts as success (what 100). Any other code becomes what 101, and in both
		// cases the server's text goes in obj.
		if (jsonModel.getCode() == 0) {
			msg.what = 100;
		} else {
			msg.what = 101;
		}
		handler.sendMessage(msg);
		super.threadRun();
	}

	@Override
	protected void success() {
		finish();
		super.success();
	}

}
