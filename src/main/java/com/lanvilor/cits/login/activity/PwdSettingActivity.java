/*
 * Registers a new account for the phone number passed in the launching intent, using a password
 * typed twice, and then signs the new user in to the chat service. onClick checks the two
 * passwords, and a background thread sends the registration, saves the returned user and login
 * flags, restarts LocationService and calls doChatLogin. Outcomes return to the UI thread through
 * MyHandler: success opens SaveUserInfoActivity and closes this page, failure shows a popup that
 * closes after two seconds.
 */
package com.lanvilor.cits.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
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
import com.lanvilor.cits.service.LocationService;
import com.lanvilor.cits.util.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 设置密码界面
 *
 */
public class PwdSettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView nextBtn;// 下一步
	private EditText firstPwd, surePwd;
	private String phoneNum;
	/**
	 * Counts failed chat logins for the life of this activity and is never reset, so failures 1 to
	 * 10 each create the account and retry, and the 11th sends the failure message instead.
	 */
	private int error = 0;

	/**
	 * Built in init during onCreate, so it is bound to the main thread and handleMessage runs
	 * there even when worker threads or chat callbacks send to it.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**
		 * doChatLogin sends the plain values 1 and 2, which must stay equal to these codes.
		 */
		private static final int REGISTER_SUCCESS = 1;
		private static final int REGISTER_FAIL = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed before branching, so it goes away on both success and
			// failure.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case REGISTER_SUCCESS:
				Intent intent = new Intent();
				intent.setClass(PwdSettingActivity.this,
						SaveUserInfoActivity.class);
				startActivity(intent);
				finish();
				break;
			case REGISTER_FAIL:
				// The sender must put a String in obj, either the server's text or a fixed
				// message.
				showErrorPrompt((String) msg.obj);
				break;
			}
		}
	}

	private MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdsettingactivity);
		HOApplication.getInstance().addActivity(PwdSettingActivity.this);
		init();
	}

	private void init() {
		myHandler = new MyHandler();
		// The phone number is used as the account, the telephone number and the member name in the
		// registration request.
		phoneNum = getIntent().getStringExtra("phoneNum");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("设置密码");
		firstPwd = (EditText) findViewById(R.id.et_input_pwd);
		surePwd = (EditText) findViewById(R.id.et_sure_pwd);
		nextBtn = (TextView) findViewById(R.id.tv_next_btn);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_next_btn:
			verificationPwd(firstPwd.getText().toString().trim(), surePwd
					.getText().toString().trim());
			break;
		}
	}

	/**
	 * 验证密码
	 * 
	 * @param pwd
	 *            第一次密码
	 * @param pwdTwo
	 *            第二次密码
	 */
	private void verificationPwd(String pwd, String pwdTwo) {
		// Checks run in this order and only the first problem is shown; for example a first
		// password of "abc12" (5 characters after trim) gets pwd_format even if the second field
		// is empty.
		if ("".equals(pwd)) {
			showErrorPrompt(getResources().getString(R.string.pwd_no_null));
		} else if (pwd.length() > 16 || pwd.length() < 6) {
			showErrorPrompt(getResources().getString(R.string.pwd_format));
		} else if ("".equals(pwdTwo)) {
			showErrorPrompt(getResources().getString(
					R.string.second_pwd_no_null));
		} else if (!pwd.equals(pwdTwo)) {
			showErrorPrompt(getResources()
					.getString(R.string.twice_pwd_no_equal));
		} else {
			inintProgressDialog();
			// The registration request and the chat login start off the main thread; any result
			// reaches the UI only through myHandler.
			new Thread() {
				public void run() {
					super.run();
					try {
						map = new HashMap<>();
						map.put("telephoneNo", phoneNum);// 手机号
						// Only the MD5 hash of the password is sent, never the typed text.
						map.put("passWord", MD5Util.MD5(pwd));// 密码
						map.put("imei", SystemUtil.getIMEI(PwdSettingActivity.this));// 手机唯一标识码
						map.put("appVersion", SystemUtil
								.getAppVersionName(PwdSettingActivity.this));// 版本号
						map.put("os_type", "android");// 终端类型
						map.put("sex", "0");// 性别
						map.put("memberName", phoneNum);
						map.put("release_note", "baidu");// 渠道号
						JsonModel jsonModel = jsonTools.getJsonModelForJson(
								REGISTER_NEW_USER, map,
								new TypeToken<User>() {
								}.getType());
						// Code 0 means the server created the user and ext holds the User; any
						// other code shows the server's text as the error.
						if (jsonModel.getCode() == 0) {
							user = (User) jsonModel.getExt();
							user.setAccount(phoneNum);
							user.setTelephoneNo(phoneNum);
							SpOpe.saveToSp("login", user);
							//start location service
							Intent intent = new Intent();
							intent.setClass(PwdSettingActivity.this, LocationService.class);
							// Stopping before starting makes the location service run again with
							// the login that was just saved.
							stopService(intent);
							startService(intent);
							
							SharedPreferences login_phone_sp = getSharedPreferences("login_tel", MODE_PRIVATE);
				    		SharedPreferences.Editor editor = login_phone_sp.edit();
				    		editor.putString("login_tel", phoneNum);
				    		editor.commit();
							SharedPreferences sp = getSharedPreferences("login",
									MODE_PRIVATE);
							SharedPreferences.Editor ed = sp.edit();
							loginStat = true;
							ed.putBoolean("loginStat", true);
							ed.commit();
							
							// A failure while starting the chat login is caught here, so it does
							// not reach the outer catch and report a failed registration after the
							// server account already exists.
							try {
								doChatLogin();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Message msg = new Message();
							msg.what = MyHandler.REGISTER_FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						// Any exception, such as a failed request or an ext that is not a User,
						// shows one generic failure message.
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MyHandler.REGISTER_FAIL;
						msg.obj = "注册失败";
						myHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	/**
	 * 根据输入情况，显示错误提示
	 * 
	 * @param errMsg
	 *            错误提示信息
	 */
	private void showErrorPrompt(String errMsg) {
		// A reply that arrives after the page was left shows no prompt.
		if (isFinishing()) {
			return;
		}
		// The popup is placed at the bottom edge of the back button, just under the title bar.
		int y = findViewById(R.id.title_back_btn).getBottom();
		final PopupWindow popupWindow = showErroePopupWindow(nextBtn,
				Gravity.NO_GRAVITY, y, errMsg);
		// Callers run on the main thread (onClick and MyHandler), so this Handler posts the
		// dismiss back to that thread.
		final Handler popHandler = new Handler();
		popHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupWindow.dismiss();
			}
		}, 2000);
	}
	/**
	 * Logs in to the chat service with the member id and hxpwd; user must already hold the
	 * registered User, and a login error leads back here through onError.
	 */
	public void doChatLogin(){
		final String logpwd = hxpwd;
		final String username = user.getMemberId();
		EMChatManager.getInstance().login(username, hxpwd,
				new EMCallBack() {
					// 联系人id，以逗号分隔
					private String usernames1;

					@Override
					public void onSuccess() {
						HOApplication.getInstance()
								.setUserName(username);
						HOApplication.getInstance()
								.setPassword(logpwd);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});

						try {
							List<String> usernames = EMChatManager
									.getInstance()
									.getContactUserNames();
							Map<String, com.easemob.chatuidemo.domain.User> userlist = new HashMap<String, com.easemob.chatuidemo.domain.User>();

							usernames1 = "";
							// Joins the contact ids with a trailing comma, for example "a" and "b"
							// give "a,b,"; the map is keyed by username, so a repeated id is
							// stored only once.
							for (String username : usernames) {
								com.easemob.chatuidemo.domain.User user = new com.easemob.chatuidemo.domain.User();
								user.setUsername(username);
								usernames1 = usernames1
										+ username + ",";
								userlist.put(username, user);
							}

							// Friend profiles are fetched on a separate thread and only when at
							// least one contact exists; a failed fetch is only printed.
							new Thread(new Runnable() {

								@Override
								public void run() {
									Map<String, Object> map = new HashMap<String, Object>();
									if (StringUtils
											.isNotEmpty(usernames1)) {
										map.put("memberIds",
												usernames1);
										try {
											DownloadStrategy mDownloadStrategy = new DownloadStrategy();
											JsonModel jsonModel = mDownloadStrategy
													.getJsonModelForJson(
															USERFIRENDLIST,
															map,
															new TypeToken<List<ProductUser>>() {
															}
																	.getType());
											List<ProductUser> list = (List<ProductUser>) jsonModel
													.getExt();
											new ProUserDao(
													context)
													.saveContactList(list);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}).start();

							HOApplication.getInstance()
									.setContactList(userlist);
							UserDao dao = new UserDao(
									PwdSettingActivity.this);
							List<com.easemob.chatuidemo.domain.User> users = new ArrayList<com.easemob.chatuidemo.domain.User>(
									userlist.values());
							dao.saveContactList(users);

							// 获取群聊列表
							EMGroupManager.getInstance()
									.getGroupsFromServer();
						} catch (Exception e) {
							// Code 2 is REGISTER_FAIL, so a failure while syncing contacts or
							// groups shows a prompt.
							Message msg = new Message();
							msg.what = 2;
							msg.obj = "环信注册失败";
							myHandler.sendMessage(msg);
							e.printStackTrace();
						}

						
						EMChatManager.getInstance()
								.updateCurrentUserNick(
										user.getMemberName());// 设置昵称
						// Code 1 is REGISTER_SUCCESS, which takes the user on to
						// SaveUserInfoActivity.
						myHandler.sendEmptyMessage(1);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						error++;
						try {
							// Tries to create the chat account with the same name and password
							// before the next login attempt; if creation throws, the error is only
							// printed and the retry still happens.
							EMChatManager.getInstance()
									.createAccountOnServer(
											username, hxpwd);
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						if(error<=10){
							doChatLogin();
						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = "环信注册失败";
							myHandler.sendMessage(msg);
						}

					}
				});
	}
}
