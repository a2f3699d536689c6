/*
 * Edits one field of the current user, chosen by the type extra: 1 is the member name, 2 the email
 * and 3 the telephone number. The field is prefilled from user, and on submit the typed value is
 * written back into user. A background thread then posts the whole user to
 * MyConstant.MEMBERINFOEDIT and sends message 100 or 101 to the inherited handler; success closes
 * the screen.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.util.MyConstant;

import org.apache.commons.lang.StringUtils;

public class UpdateUserFiledActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_user_fild;
	private String title;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_filed);
		intent = getIntent();
		title = intent.getStringExtra("title");
		setTopTitle("修改" + title);
		// Other type values, including the default 0, leave the field empty and change nothing in
		// user on submit, though the request is still sent.
		type = intent.getIntExtra("type", 0);
		et_user_fild = (EditText) findViewById(R.id.et_user_fild);
		findViewById(R.id.btn_update_submit).setOnClickListener(this);
		switch (type) {
		case 1:
			et_user_fild.setText(user.getMemberName());
			break;
		case 2:
			et_user_fild.setText(user.geteMail());
			break;
		case 3:
			et_user_fild.setText(user.getTelephoneNo());
			break;
		}
	}

	@Override
	public void onClick(View v) {
		String uf = et_user_fild.getText().toString();
		// An empty entry only shows the title-based toast, and no request is made.
		if (StringUtils.isEmpty(uf)) {
			toast(title + "不能为空！");
		} else {
			switch (v.getId()) {
			case R.id.btn_update_submit:
				switch (type) {
				case 1:
					user.setMemberName(uf);
					break;
				case 2:
					user.seteMail(uf);
					break;
				case 3:
					user.setTelephoneNo(uf);
					break;
				}
				break;
			}
			inintProgressDialog();
			new Thread(runnable).start();
		}
	}
	@Override
	protected void success() {
		finish();
		super.success();
	}
	@Override
	public void threadRun() throws Exception {
		JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.MEMBERINFOEDIT,
				 user,null);
		Message msg = new Message();
		msg.obj = jsonModel.getText();
		if(jsonModel.getCode() == 0){
			msg.what = 100;
		}else{
			msg.what = 101;
		}
		handler.sendMessage(msg);
		super.threadRun();
	}
}
