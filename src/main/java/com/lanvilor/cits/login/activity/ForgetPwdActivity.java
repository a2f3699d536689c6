/*
 * First step of password recovery: checks the phone number typed here and asks the server to send
 * an SMS code to it. The request runs on a background thread and returns its outcome to MyHandler
 * on the main thread. Success opens a dialog whose confirm button starts ChangePwdActivity with
 * the number as the phoneNum extra and closes this page, while failure shows an error popup. Each
 * popup is handed to a MyRunnable posted on mHandler after 2000 ms, and onDestroy removes the
 * stored one.
 */
package com.lanvilor.cits.login.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

	private EditText phoneET;
	private TextView changePwd;
	private Handler mHandler = new Handler(); 
	private MyHandler myHandler;	
	private MyRunnable myRunnable ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwdactivity);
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
		LinearLayout backBtn=(LinearLayout)this.findViewById(R.id.title_back_btn);
		backBtn.setOnClickListener(this);
		((TextView)(this.findViewById(R.id.title))).setText("忘记密码");
		phoneET=(EditText)findViewById(R.id.et_phone_num);
		// Limits the phone field to phone-dialer characters.
		phoneET.setKeyListener(DialerKeyListener.getInstance());
		changePwd=(TextView)findViewById(R.id.tv_change_pwd);
		changePwd.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_back_btn:
				this.finish();
				break;
			case R.id.tv_change_pwd:
				changePwd();
				break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		/**
		 * The what codes the request thread sends; any other value only closes the spinner.
		 */
		private static final int SMS_CODE_SEND_FAIL=2;
		private static final int SMS_CODE_SEND_SUCCESS=1;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner is dismissed before the isFinishing check, so it closes even when the
			// reply arrives as the page is leaving.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// A reply that arrives after the page was left shows no dialog or prompt.
			if(isFinishing()){
				return;
			}
			switch(msg.what){
				case SMS_CODE_SEND_SUCCESS:
					showSendSmsCodeSuccess();
					break;
				case SMS_CODE_SEND_FAIL:
					showErrorPrompt((String)msg.obj);
					break;
			}
		}
	}
	
	// 校验手机号并请求短信验证码
	private void changePwd() {
		String phone = phoneET.getText().toString().trim();
		Pattern p = Pattern.compile("1\\d{10}");
		// StringUtils.isEmpty is true for the trimmed empty string, so a field of only spaces
		// counts as empty.
		if(StringUtils.isEmpty(phone)){
			showErrorPrompt(getResources().getString(R.string.phone_no_null));
		}else if(!p.matcher(phone).matches()){
			showErrorPrompt(getResources().getString(R.string.phone_format_no_right));
		}else{
			// The spinner shown here is closed by MyHandler whatever the outcome.
			inintProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						map = new HashMap<String,String>();
						map.put("telephoneNo", phoneET.getText().toString().trim());
						JsonModel jsonModel= jsonTools.getJsonModelForJson(
								MyConstant.REGIEST_CODE, map, null);
						// A code of 0 means the code was sent; any other code passes the server's
						// text on as the prompt.
						if(jsonModel.getCode() == 0){
							myHandler.sendEmptyMessage(MyHandler.SMS_CODE_SEND_SUCCESS);
						}else{
							// obtainMessage takes a Message from the handler's pool with the
							// failure code and the text as its obj.
							myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SMS_CODE_SEND_FAIL, jsonModel.getText()));
						}						
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while sending becomes a fixed network error prompt.
						myHandler.sendMessage(myHandler.obtainMessage(MyHandler.SMS_CODE_SEND_FAIL, "网络异常，请稍后再试！"));
					}
				}
			}).start();
		}
	}
	
	/**
	 * 显示错误提示
	 */
	private void showErrorPrompt(String errorMsg){
		// The popup is anchored to the send button, with the bottom edge of the title back button
		// passed as its height.
		int height = findViewById(R.id.title_back_btn).getBottom();
		PopupWindow popupWindow  = showErroePopupWindow(changePwd,Gravity.NO_GRAVITY, height, errorMsg);
		myRunnable = new MyRunnable(this,popupWindow);
		mHandler.postDelayed(myRunnable, 2000);
		
	}
	
	/**
	 * 显示验证码发送成功dialog
	 */
	private void showSendSmsCodeSuccess(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("验证码已通过短信发送给您，请立即修改密码！")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	Intent intent = new Intent();
		    	// The number is read again from the field at tap time and becomes the phoneNum
		    	// extra that ChangePwdActivity reads.
		    	intent.putExtra("phoneNum", phoneET.getText().toString().trim());
		    	intent.setClass(ForgetPwdActivity.this, ChangePwdActivity.class);
		    	startActivity(intent);
		    	// Closing this page means going back from the change page does not return here.
		    	finish();
		    }
		});
		CustomDialog dialog = builder.create();
		dialog.show();
	}
}
