/*
 * Drives a phone-number signup screen. It checks the phone, password, SMS code and agreement box,
 * then requests an SMS code and registers the account on background threads. Results come back to
 * the main thread through MyHandler codes. A successful registration saves the returned user,
 * restarts LocationService and sets the login flags in shared preferences, then logs into the
 * EaseMob chat server. Only that chat login's success path sends message 7, which opens
 * NewMainActivity. The SMS button runs a 60-second countdown by re-posting message 3 to itself
 * every second.
 */
package com.lanvilor.cits.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DialerKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.ProUserDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.utils.SpOpe;
import com.weltavo.utils.SystemUtil;
import com.weltavo.vo.ProductUser;
import com.weltavo.vo.User;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.NewMainActivity;
import com.lanvilor.cits.login.util.MyRunnable;
import com.lanvilor.cits.newapp.personal.activity.UserAgreementActivity;
import com.lanvilor.cits.service.LocationService;
import com.lanvilor.cits.util.MD5Util;
import com.lanvilor.cits.util.MyConstant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneNumET, smsCodeET, pwdET;
	private TextView smsCodeBtn, nextBtn;
	private CheckBox isAgree;
	private MyHandler myHandler;
	/**
	 * Seconds left on the SMS countdown; getSmsCode resets it to 60 and each message 3 lowers it
	 * by one.
	 */
	private int waitsecond = 60;
	/**
	 * Holds the latest popup task posted by showErrorPrompt; each new prompt replaces it, and
	 * onDestroy cancels the one held here.
	 */
	private MyRunnable myRunnable;
	private Handler mHandler = new Handler();
	/**
	 * Counts failed chat logins across retries; nothing in this class resets it, so the limit of
	 * ten covers the activity's whole lifetime.
	 */
	private int error=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeractivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending popup task so it does not run after the activity is destroyed.
		mHandler.removeCallbacks(myRunnable);
		super.onDestroy();
	}

	private void init() {
		// Created here on the main thread, so its handleMessage runs there and may touch views.
		myHandler = new MyHandler();
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView titleTV = (TextView) findViewById(R.id.title);
		titleTV.setText("用户注册");
		phoneNumET = (EditText) findViewById(R.id.et_phoen_num);
		// The dialer listener only limits which characters can be typed; the 1\d{10} check still
		// decides whether the number is accepted.
		phoneNumET.setKeyListener(DialerKeyListener.getInstance());
		smsCodeET = (EditText) findViewById(R.id.et_sms_code);
		smsCodeBtn = (TextView) findViewById(R.id.tv_sms_code);
		smsCodeBtn.setOnClickListener(this);
		pwdET = (EditText) findViewById(R.id.et_setting_pwd);
		isAgree = (CheckBox) findViewById(R.id.cb_agree);
		TextView agreementTV = (TextView) findViewById(R.id.tv_agreement_content);
		agreementTV.setOnClickListener(this);
		nextBtn = (TextView) findViewById(R.id.tv_next_btn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_agreement_content:// 用户协议说明
			Intent intent;
			intent = new Intent();
			intent.setClass(RegisterActivity.this, UserAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_sms_code:
			String phoneNum = phoneNumET.getText().toString().trim();
			// matches() needs the whole string to fit: 13812345678 (a 1 plus ten digits) passes,
			// while a 10-digit number or one starting with 2 fails.
			Pattern p = Pattern.compile("1\\d{10}");
			if ("".equals(phoneNum)) {
				showErrorPrompt(getResources().getString(R.string.phone_no_null));
			} else if (!p.matcher(phoneNum).matches()) {
				showErrorPrompt(getResources().getString(R.string.phone_format_no_right));
			} else {
				getSmsCode();
			}
			break;
		case R.id.tv_next_btn:
			if (checkPhoneNumAndImgCode()) {
				String phoneNumber = phoneNumET.getText().toString();
				String key = pwdET.getText().toString();
				String code = smsCodeET.getText().toString().trim();
				registerNewUser(key, phoneNumber, code);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查手机号、密码、验证码是否合规以及是否同意用户协议
	 * 
	 * @return
	 */
	private boolean checkPhoneNumAndImgCode() {
		// Checks run in a fixed order and only the first failing one shows a prompt; flag stays
		// false unless every check passes.
		boolean flag = false;
		String phoneNum = phoneNumET.getText().toString().trim();
		String pwd = pwdET.getText().toString().trim();
		Pattern p = Pattern.compile("1\\d{10}");
		if ("".equals(phoneNum)) {
			showErrorPrompt(getResources().getString(R.string.phone_no_null));
		} else if (!p.matcher(phoneNum).matches()) {
			showErrorPrompt(getResources().getString(R.string.phone_format_no_right));
		} else if ("".equals(pwd)) {
			showErrorPrompt(getResources().getString(R.string.pwd_no_null));
		} else if (pwd.length() > 16 || pwd.length() < 6) {
			showErrorPrompt(getResources().getString(R.string.pwd_format));
		} else {
			if (smsCodeET.getText().toString().trim().equals("")) {
				showErrorPrompt(getResources().getString(R.string.input_sms_code));
			} else if (!isAgree.isChecked()) {
				showErrorPrompt(getResources().getString(R.string.read_user_agreement));
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		// The request runs off the main thread and answers with message 1 on success, or message 2
		// with the server's text or a fixed network-error text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					map = new HashMap<String, Object>();
					map.put("telephoneNo", phoneNumET.getText().toString().trim());
					JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.REGIEST_CODE, map, null);
					// A response code of 0 counts as success.
					if (jsonModel.getCode() == 0) {
						myHandler.sendEmptyMessage(1);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}).start();
		// The countdown starts at once on the main thread without waiting for the request's
		// outcome; removeMessages(3) first clears any queued tick so two countdowns never overlap.
		waitsecond = 60;
		smsCodeBtn.setEnabled(false);
		smsCodeBtn.setTextColor(Color.parseColor("#d8d8d8"));
		myHandler.removeMessages(3);
		myHandler.sendEmptyMessageDelayed(3, 1000);
	}

	/**
	 * 注册新用户
	 * 
	 * @param pwd
	 * @param phoneNum
	 * @param code
	 */
	private void registerNewUser(final String pwd, final String phoneNum, final String code) {
		// Shows the progress dialog; MyHandler closes it on the next message of any kind.
		inintProgressDialog();
		new Thread() {
			public void run() {
				super.run();
				// With no network it fails at once with message 4.
				if (!checkNetWork()) {
					myHandler.sendEmptyMessage(4);
				} else {
					try {
						map = new HashMap<String, Object>();
						map.put("telephoneNo", phoneNum);
						// The password goes into the request only as its MD5 digest from MD5Util.
						map.put("passWord", MD5Util.MD5(pwd));
						map.put("imei", SystemUtil.getIMEI(RegisterActivity.this));
						map.put("appVersion", SystemUtil.getAppVersionName(RegisterActivity.this));
						map.put("os_type", "android");
						map.put("sex", "1");
						map.put("verifysmscode", code);
						map.put("release_note", "tencent");
						DownloadStrategy downloadStrategy = new DownloadStrategy();
						// The TypeToken gives User as the target type, so the response's ext part
						// comes back as a User.
						Type type = new TypeToken<User>() {
						}.getType();
						JsonModel jsonModel = downloadStrategy.getJsonModelForJson(MyConstant.REGISTER_NEW_USER, map, type);
						if(jsonModel.getCode() == 0){
							user = (User) jsonModel.getExt();
							// Account, phone and sex are filled from the submitted values before
							// the user is saved under the login key.
							user.setAccount(phoneNum);
							user.setTelephoneNo(phoneNum);
							user.setSex("1");
							SpOpe.saveToSp("login", user);

							Intent service = new Intent();
							service.setClass(RegisterActivity.this, LocationService.class);
							// Stops and then starts LocationService so it starts again after the
							// new login data is saved.
							stopService(service);
							startService(service);
							
							SharedPreferences sp = getSharedPreferences("login_tel", MODE_PRIVATE);
							// commit() writes synchronously, which is acceptable here because this
							// runs on the worker thread.
							sp.edit().putString("login_tel", phoneNum).commit();

							sp = getSharedPreferences("login", MODE_PRIVATE);
							android.content.SharedPreferences.Editor editor = sp.edit();
							loginStat = true;
							editor.putBoolean("loginStat", true);
							editor.commit();

							// Exceptions from starting the chat login are only logged; message 7
							// is sent only from the login's success callback.
							try{
								doChatLogin();
							}catch(Exception e){
								e.printStackTrace();
							}
			    		}else{
			    			// A refusal from the server sends message 6 with the server's text.
			    			Message msg = new Message();
			    			msg.what = 6;
			    			msg.obj = jsonModel.getText();
			    			myHandler.sendMessage(msg);
			    		}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception while registering or saving is reported as a network
						// error, message 4.
						myHandler.sendEmptyMessage(4);
					}
				}
			}
		}.start();
	};

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int SMS_CODE_SEND_SUCCESS = 1;
		public static final int SMS_CODE_SEND_FAIL = 2;
		private static final int TIME_WATE = 3;
		private static final int INTENET_ERROR = 4;
		private static final int REGISTER_FAIL = 6;
		private static final int REGISTER_SUCCESS = 7;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog if it is showing, including countdown
			// ticks.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case SMS_CODE_SEND_FAIL:
				showErrorPrompt((String) msg.obj);
				break;
			case SMS_CODE_SEND_SUCCESS:
				showErrorPrompt("验证码发送成功，请注意查收!");
				break;
			case TIME_WATE:
				// Each tick lowers the count and re-posts itself after 1000 ms. Starting from 60,
				// the first tick shows 59, and the 60th tick reaches 0, restores the button and
				// stops.
				waitsecond--;
				smsCodeBtn.setText(String.format("%d秒后重新获取", waitsecond));
				if (waitsecond <= 0) {
					waitsecond = 0;
					smsCodeBtn.setText("获取验证码");
					smsCodeBtn.setEnabled(true);
					smsCodeBtn.setTextColor(Color.parseColor("#ff08ac61"));
					myHandler.removeMessages(3);
				} else {
					myHandler.sendEmptyMessageDelayed(3, 1000);
				}
				break;
			case INTENET_ERROR:
				toast("网络异常，请稍后再试！");
				break;
			case REGISTER_FAIL:
				showErrorPrompt((String)msg.obj);
				break;
			// Reached only from doChatLogin's success path; opens the main screen and closes this
			// one.
			case REGISTER_SUCCESS:
				toast("注册成功！");
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, NewMainActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

	private void showErrorPrompt(String errorMsg) {
		// A reply that arrives after the page was left shows no prompt.
		if (isFinishing()) {
			return;
		}
		// The popup sits at the bottom edge of the title back button and is anchored to nextBtn.
		int y = findViewById(R.id.title_back_btn).getBottom();
		PopupWindow errorPW = showErroePopupWindow(nextBtn, 0, y, errorMsg);
		myRunnable = new MyRunnable(this, errorPW);
		// The popup's MyRunnable runs after 2000 ms on mHandler.
		mHandler.postDelayed(myRunnable, 2000);
	}
	
	
	public void doChatLogin() {
        // logpwd is a final copy of the inherited hxpwd so the callback can store it.
        final String logpwd = hxpwd;
	    final String username = user.getMemberId();
	    // The member id returned at registration is the chat user name; results reach the screen
	    // only through myHandler messages.
	    EMChatManager.getInstance().login(username, hxpwd, new EMCallBack() {
			private String usernames1;

			// 登陆成功，保存用户名密码
			@Override
			public void onSuccess() {
			    HOApplication.getInstance().setUserName(username);
			    HOApplication.getInstance().setPassword(logpwd);
			    runOnUiThread(new Runnable() {
				       public void run() {
				        ;
				       }
			     });
			    try {
			     	// 获取本地用户User对象集合
					List<String> usernames = EMChatManager.getInstance().getContactUserNames();
					final Map<String, com.easemob.chatuidemo.domain.User> userlist = new HashMap<String, com.easemob.chatuidemo.domain.User>();
					// Builds a comma-separated id list with a trailing comma; contacts a and b
					// give "a,b,".
					usernames1 = "";
					for (String username : usernames) {
						com.easemob.chatuidemo.domain.User user = new com.easemob.chatuidemo.domain.User();
						user.setUsername(username);
						usernames1 += username + ",";
						userlist.put(username, user);
					}
					//  对系通讯录产品个人进行同步
					new Thread(new Runnable() {
						public void run() {
							Map<String, Object> map = new HashMap<String, Object>();
							if(StringUtils.isNotEmpty(usernames1)){
								map.put("memberIds", usernames1);
								try {
									DownloadStrategy downloadStrategy = new DownloadStrategy();
									Type type = new TypeToken<List<ProductUser>>() {}.getType();
									JsonModel jsonModel = downloadStrategy.getJsonModelForJson(MyConstant.USERFIRENDLIST, map, type);
									List<ProductUser> productuserlist = (List)jsonModel.getExt();
									ProUserDao ut = new ProUserDao(context);
					    			ut.saveContactList(productuserlist);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
			      	// Contacts go to the application and to UserDao, and then groups are fetched
			      	// from the server.
			      	HOApplication.getInstance().setContactList(userlist);
			      	// 获取群聊列表(群聊里只有groupid和groupname等简单信息，不包含members),sdk会把群组存入到内存和db中
			  		UserDao dao = new UserDao(RegisterActivity.this);
			  		List<com.easemob.chatuidemo.domain.User> users = new ArrayList<com.easemob.chatuidemo.domain.User>(userlist.values());
			  		dao.saveContactList(users);
			  		EMGroupManager.getInstance().getGroupsFromServer();
				} catch (Exception e) {
					// A failure here sends message 6, but the method still goes on to set the
					// nickname and send message 7.
					Message msg = new Message();
	    			msg.what = 6;
	    			msg.obj = "环信注册失败";
	    			myHandler.sendMessage(msg);
					e.printStackTrace();
				}

			    // An empty member name falls back to the account, which holds the phone number, as
			    // the chat nickname.
			    if("".equals(user.getMemberName())){
			    	EMChatManager.getInstance().updateCurrentUserNick(user.getAccount());
			    }else{
			    	EMChatManager.getInstance().updateCurrentUserNick(user.getMemberName());
			    }
			    myHandler.sendEmptyMessage(7);
			}
	
			@Override
			public void onProgress(int progress, String status) {
			
			}
	
			@Override
			public void onError(int code, String message) {
				// On each failure it tries to create the chat account (creation errors are only
				// logged) and then retries the login. Errors 1 to 10 retry, giving ten retries;
				// the 11th failure sends message 6 instead.
				error ++;
				try {
					EMChatManager.getInstance().createAccountOnServer(username, hxpwd); // 如果用户不存在，也会先创建用户名。
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				if(error <= 10){
					doChatLogin();
				}
				if(error > 10){
					Message msg = new Message();
	    			msg.what = 6;
	    			msg.obj = "环信注册失败";
	    			myHandler.sendMessage(msg);
				}
			}
	    });
	}
}
