/*
 * Creates or edits a frequent traveller record. If a "commUser" extra arrives, the form is filled
 * from it and that same object is updated on save. The document type is picked in
 * CarTypeSelectActivity under request code 0. Saving checks the phone, and for the 身份证 type also
 * the ID number via ZhengZeUtil.checkIdNo, then copies the fields into commUser, shows a progress
 * dialog and starts a thread on the inherited runnable. threadRun posts the server's reply to the
 * handler, and success() closes the screen.
 */
package com.lanvilor.cits.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavo.vo.CommUser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.ZhengZeUtil;

import java.util.regex.Pattern;

public class CommUserAddActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_comm_name;
	private EditText et_comm_cardno;
	private TextView tv_comm_cardtyp;
	private EditText et_comm_phone;
	private CommUser commUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_user_add);
		setTopTitle(getString(R.string.title_activity_comm_user_add));
		et_comm_name = (EditText) findViewById(R.id.et_comm_name);
		et_comm_cardno = (EditText) findViewById(R.id.et_comm_cardno);
		tv_comm_cardtyp = (TextView) findViewById(R.id.tv_comm_cardtyp);
		et_comm_phone = (EditText) findViewById(R.id.et_comm_phone);
		et_comm_cardno.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checked on every edit, so the 18-character cap is applied once the type label
				// reads 身份证 while the user types.
				if("身份证".equals(tv_comm_cardtyp.getText().toString().trim())) {
					et_comm_cardno.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		findViewById(R.id.ll_comm_cardtype).setOnClickListener(this);
		findViewById(R.id.btn_comm_comite).setOnClickListener(this);
		
		intent = getIntent();
		commUser = (CommUser) intent.getSerializableExtra("commUser");
		if(commUser!=null){
			et_comm_name.setText(commUser.getTouristName());
			et_comm_cardno.setText(commUser.getCardNo());
			tv_comm_cardtyp.setText(commUser.getCardType());
			et_comm_phone.setText(commUser.getTelephoneNo());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_comm_cardtype :
			intent = new Intent(context, CarTypeSelectActivity.class);
			intent.putExtra("carType", tv_comm_cardtyp.getText().toString());
			startActivityForResult(intent, 0);
			break;
		
		case R.id.btn_comm_comite ://保存
			// matches() needs the whole trimmed text to fit, so only 11 digits with a leading 1
			// pass; 10 digits or a leading 2 fail.
			Pattern phonePattern = Pattern.compile("1\\d{10}");
			if(et_comm_phone.getText().toString().trim().equals("")){
				toast(getResources().getString(R.string.phone_no_null));
				return;
			}
			if(!phonePattern.matcher(et_comm_phone.getText().toString().trim()).matches()){
				toast(getResources().getString(R.string.phone_format_no_right));
				return;
			}
			if("身份证".equals(tv_comm_cardtyp.getText().toString().trim()) && !ZhengZeUtil.checkIdNo(et_comm_cardno.getText().toString().trim())) {
				toast("请输入正确的身份证号！");
				return;
			}
			// Editing keeps the passed object, so fields this form does not set keep the values it
			// arrived with.
			if(commUser == null) {
				commUser = new CommUser();
			}
			commUser.setMemberId(user.getMemberId());
			// The stored values are untrimmed, although the checks above ran on trimmed text.
			commUser.setCardNo(et_comm_cardno.getText().toString());
			commUser.setCardType(tv_comm_cardtyp.getText().toString());
			commUser.setTelephoneNo(et_comm_phone.getText().toString());
			commUser.setTouristName(et_comm_name.getText().toString());
			inintProgressDialog();
			new Thread(runnable).start();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out of the picker gives no data, so the type label stays as it was.
		if(requestCode == 0 && data != null) {
			String carType = data.getStringExtra("carType");
			tv_comm_cardtyp.setText(carType);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void success() {
		super.success();
		finish();
	}
	@Override
	public void threadRun() throws Exception {
		JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.SAVECOMMONTOUTIST, commUser, null);
		Message msg = new Message();
		msg.obj = jsonModel.getText();
		// Code 0 maps to what 100 and anything else to 101, with the server text in obj either
		// way.
		if(jsonModel.getCode()==0){
			msg.what = 100;
		}else{
			msg.what = 101;
		}
		handler.sendMessage(msg);
		super.threadRun();
	}
}
