/*
 * Lets the user set a new password, using the phone number handed over by the previous page and an
 * SMS code typed here. Tapping the confirm button checks the fields on the UI thread, then a
 * background thread sends the request and reports back through MyHandler, which runs on the main
 * thread because it is created there. On success the page closes; on any failure, including an
 * exception, an error popup is shown and a MyRunnable holding it is posted on mHandler 2000 ms
 * later.
 */
package com.lanvilor.cits.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DialerKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.login.util.MyRunnable;
import com.lanvilor.cits.util.MD5Util;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 更改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

	private EditText firstPwd,surePwd;
	private String phoneNum;  //手机号
	private TextView sureBtn;
	private MyHandler myHandler;	
	/**
	 * Created with the activity on the main thread, so runnables posted to it run on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Each error prompt replaces this with a new runnable, and onDestroy cancels whichever one is
	 * stored here.
	 */
	private MyRunnable myRunnable ;
	private EditText smsCode;  //验证码
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwdactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}
	
	
	
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(myRunnable);
		super.onDestroy();
	}



	private void init(){
		myHandler=new MyHandler();
		// Filled by ForgetPwdActivity from its phone field; getStringExtra returns null if the
		// extra is absent.
		phoneNum=getIntent().getStringExtra("phoneNum");
		LinearLayout backBtn=(LinearLayout)this.findViewById(R.id.title_back_btn);
		backBtn.setOnClickListener(this);
		((TextView)(this.findViewById(R.id.title))).setText("重置密码");
		smsCode=(EditText)findViewById(R.id.et_sms_code);
		// Limits the code field to phone-dialer characters.
		smsCode.setKeyListener(DialerKeyListener.getInstance());
		firstPwd=(EditText)findViewById(R.id.et_input_pwd);
		surePwd=(EditText)findViewById(R.id.et_sure_pwd);
		sureBtn=(TextView)findViewById(R.id.tv_sure_btn);
		sureBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_back_btn:
				this.finish();
				break;
			case R.id.tv_sure_btn:
				String first = firstPwd.getText().toString().trim();
				String sure = surePwd.getText().toString().trim();
				verificationPwd(first,sure);
				break;			
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		private static final int CHANGE_FAIL=2;
		private static final int CHANGE_SUCCESS=1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner from inintProgressDialog is closed for both outcomes before the result
			// is acted on.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch(msg.what){
				case CHANGE_SUCCESS:
					ChangePwdActivity.this.finish();
					break;
				case CHANGE_FAIL:
					showErrorPrompt((String)msg.obj);
					break;
			}
		}
	}
	
	// 校验输入后提交新密码
	private void verificationPwd(String first, String sure) {
		
		String smsCodeStr = smsCode.getText().toString().trim();
		Pattern p = Pattern.compile("1\\d{10}");
		// The checks run in order and only the first failing one is shown; the request is sent
		// only when all of them pass.
		if("".equals(smsCodeStr)){
			showErrorPrompt(getResources().getString(R.string.input_sms_code));
		}else if("".equals(first)){
			showErrorPrompt(getResources().getString(R.string.pwd_no_null));
		}else if("".equals(sure)){
			showErrorPrompt("确认密码不能为空！");
		}else if(first.length() > 16 || first.length() < 6){
			showErrorPrompt(getResources().getString(R.string.pwd_format));
		}else if ("".equals(sure)) {
			showErrorPrompt(getResources().getString(R.string.second_pwd_no_null));
		}else if(!first.equals(sure)){
			showErrorPrompt(getResources().getString(R.string.twice_pwd_no_equal));
		}else{
			inintProgressDialog();
			new Thread(){
				public void run() {
					super.run();
					try {
						map = new HashMap<String,String>();
						map.put("telephoneNo", phoneNum);
						map.put("member_id","");
						// The new password goes through MD5Util.MD5 before it is put into the
						// request map.
						map.put("newPassword", MD5Util.MD5(first));
						map.put("verifysmscode", smsCode.getText().toString().trim());
						JsonModel jsonModel= jsonTools.getJsonModelForJson(MyConstant.FIND_USER_PWD, map, null);
						// A code of 0 means success and closes the page; for any other code the
						// server's text becomes the prompt.
						if(jsonModel.getCode() == 0){
							myHandler.sendEmptyMessage(MyHandler.CHANGE_SUCCESS);
						}else{
							Message msg=new Message();
							msg.what=MyHandler.CHANGE_FAIL;
							msg.obj=jsonModel.getText();
							myHandler.sendMessage(msg);
						}						
					} catch (Exception e) {
						// Any exception while building or sending the request becomes a fixed
						// network error prompt on the UI thread.
						e.printStackTrace();
						Message msg=new Message();
						msg.what=MyHandler.CHANGE_FAIL;
						msg.obj="网络异常，请稍后再试！";
						myHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 显示错误提示
	 */
	private void showErrorPrompt(String errorMsg){
		// A reply that arrives after the page was left shows no prompt.
		if(isFinishing()){
			return;
		}
		// The bottom edge of the title back button is passed as the popup height, and the popup is
		// anchored to the confirm button.
		int height = findViewById(R.id.title_back_btn).getBottom();
		PopupWindow popupWindow  = showErroePopupWindow(sureBtn,Gravity.NO_GRAVITY, height, errorMsg);
		myRunnable = new MyRunnable(this,popupWindow);
		mHandler.postDelayed(myRunnable, 2000);
	}

}
