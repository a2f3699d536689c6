/*
 * Collects a suggestion and an email, checks both, then posts them with the member id to the
 * complaints endpoint on a worker thread. onClick stores the trimmed text in fields that threadRun
 * later reads, so those fields are set before the thread starts. threadRun sends handler message
 * 100 on success, with the server text or a default, and 101 with the server text otherwise.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_feed_content;
	private EditText et_feed_email;
	private String content;
	private String email;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
		setTopTitle("意见反馈");
		findViewById(R.id.btn_login).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			
			content = et_feed_content.getText().toString().trim();
			email = et_feed_email.getText().toString().trim();
			if(StringUtils.isEmpty(content)){
				toast("建议内容不能为空");
				break;
			}
			
			if(StringUtils.isEmpty(email)){
				toast("邮箱不能为空");
				break;
			}
			
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			if(!regex.matcher(email).matches()){
				toast("请输入正确的邮箱！");
				break;
			}
			
			inintProgressDialog();
            new Thread(runnable).start();
            
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void success() {
		et_feed_content.setText("");
		et_feed_email.setText("");
		super.success();
	}
	
	
	
	private void initView() {
		et_feed_content = (EditText) findViewById(R.id.et_feed_content);
		et_feed_email = (EditText) findViewById(R.id.et_feed_email);
		
	}
	@Override
	public void threadRun()throws Exception {
		// Builds a fresh parameter map for each send from the email and content captured in
		// onClick.
		map = new HashMap<>();
		map.put("memberId", user.getMemberId());
		map.put("email", email);
		map.put("contents", content);
		JsonModel jsonModel = jsonTools.getJsonModelForJson(
				MyConstant.COMPLAINTSPROPOSALS, map, null);
		if (jsonModel.getCode() == 0) {
			Message msg = new Message();
			msg.what = 100;
			// Falls back to a fixed success text when the server returns none.
			if (StringUtils.isNotEmpty(jsonModel.getText())) {
				msg.obj = jsonModel.getText();
			}else {
				msg.obj="反馈成功";
			}
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 101;
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
		super.threadRun();
	}

}
