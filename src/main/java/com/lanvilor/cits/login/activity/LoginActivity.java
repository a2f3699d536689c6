/*
 * Signs a user in with a phone number and password, or through a third-party authorization, then
 * logs the same member into the chat service and closes the screen. Phone logins are checked in
 * loginClick. Third-party logins go through authorLogin and then getUserInfo, which fill
 * screenName and the platform id. Both paths end in login, which posts to the server on a worker
 * thread, saves the returned user and preferences, then calls doChatLogin. Results of login and
 * doChatLogin reach the screen through MyHandler on the main thread, and the fields isRememberPwd,
 * loginType and screenName carry state between these stages.
 */
package com.lanvilor.cits.login.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.ProUserDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.utils.SpOpe;
import com.weltavo.vo.ProductUser;
import com.weltavo.vo.User;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.NewMainActivity;
import com.lanvilor.cits.login.util.MyRunnable;
import com.lanvilor.cits.service.LocationService;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.util.MD5Util;
import com.lanvilor.cits.util.MyConstant;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText usernameET;
	private EditText pwdET;
	private TextView loginBtn;
	private boolean isRememberPwd = true;
	private String screenName = "";
	private String loginType="0";//0,普通用户，1，qq 3，微博,4,微信登录
	/**
	 * Counts failed chat-login attempts in the current retry chain. onError increments it and sets
	 * it back to 0 once it passes 10.
	 */
	private int error=0;
	/**
	 * Created in init on the main thread, so messages sent from the worker threads in login and
	 * doChatLogin are handled on the UI thread.
	 */
	private MyHandler myHandler;
	/**
	 * Holds the last delayed task posted by showErrorPrompt, so onDestroy can remove it.
	 */
	private MyRunnable myRunnable;
	private Handler mHandler = new Handler();
    /**
     * Taken from the "is_again_login" extra. When true, a successful login opens NewMainActivity
     * before this screen finishes.
     */
    private boolean isConflict =false;
    /**
     * Action string of the broadcast sent after every press of the login button.
     */
    private String flag = "com.lanvilor.cits.me.activity.MineShopListActivity";
    /**
     * 登陆首页第三方处理类
     */
    private UMShareAPI mShareAPI;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		HOApplication.getInstance().addActivity(this);
		mShareAPI = UMShareAPI.get(this);
		init();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending popup task so it does not run after the activity is gone. This only
		// covers the most recent task stored in myRunnable.
		mHandler.removeCallbacks(myRunnable);
		super.onDestroy();
	}
	
	private void init() {
		myHandler = new MyHandler();
		// myHandler must exist before any login thread can report back, so it is created first.
		isConflict = getIntent().getBooleanExtra("is_again_login", false);
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("用户登录");

		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);

		TextView titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("注册");
		titleRightTV.setTextSize(16);

		usernameET = (EditText) findViewById(R.id.et_user_name);
		// The dialer key listener limits input to phone-style characters, which matches the
		// 11-digit check in loginClick.
		usernameET.setKeyListener(DialerKeyListener.getInstance());
		// The saved account is filled in before the watcher is added, so this setText does not
		// trigger onTextChanged while pwdET is still unassigned.
		usernameET.setText(user.getAccount());
		usernameET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Editing the name away from the saved account clears the password. Typing the
				// saved account back restores the stored "pwd" value.
				if (user.getAccount() != null
						&& !user.getAccount().equals(s.toString())) {
					pwdET.setText("");
				} else if (user.getAccount() != null
						&& user.getAccount().equals(s.toString())) {
					SharedPreferences sp = getSharedPreferences("login",
							Context.MODE_PRIVATE);
					pwdET.setText(sp.getString("pwd", ""));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		pwdET = (EditText) findViewById(R.id.et_pwd);

		SharedPreferences sp = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// The stored password is shown only when a saved account exists.
		if (user.getAccount() != null && !"".equals(user.getAccount())) {
			pwdET.setText(sp.getString("pwd", ""));
		}

		TextView forgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		forgetPwd.setOnClickListener(this);
		loginBtn = (TextView) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		CheckBox cb = (CheckBox) findViewById(R.id.cb_remember_pwd);
        // This local only sets the checkbox from the stored preference. Later user changes reach
        // the field through the listener, and login and MyHandler read that field.
        boolean isRememberPwd = sp.getBoolean("is_remember_pwd", true);
        if (isRememberPwd) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					LoginActivity.this.isRememberPwd = true;
				} else {
					LoginActivity.this.isRememberPwd = false;
				}
			}
		});

		ImageView qqLoginBtn = (ImageView) findViewById(R.id.iv_qq_login);
		qqLoginBtn.setOnClickListener(this);

		ImageView weiboLoginBtn = (ImageView) findViewById(R.id.iv_weibo_login);
		weiboLoginBtn.setOnClickListener(this);

		ImageView weixinLoginBtn = (ImageView) findViewById(R.id.iv_weixin_login);
		weixinLoginBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK so the authorization callbacks in authorLogin can
		// fire after the external app returns.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:
			loginClick();
			break;

		case R.id.tv_forget_pwd:
			Intent intent2 = new Intent();
			intent2.setClass(LoginActivity.this, ForgetPwdActivity.class);
			startActivity(intent2);
			break;
		
		case R.id.iv_qq_login:
			// loginType is set before authorization because getUserInfo later passes this field to
			// login. The codes used are 1 for QQ, 3 for Weibo and 4 for WeChat.
			loginType = "1";
			if(isQQAvilible(this)){
				authorLogin(SHARE_MEDIA.QQ);
			}else{
				toast("您还未安装手机QQ客户端！");
			}
			break;
		case R.id.iv_weibo_login:
            loginType = "3";
			authorLogin(SHARE_MEDIA.SINA);
			break;
		case R.id.iv_weixin_login:
			// If WeChat is not installed or supported, nothing happens here and loginType keeps
			// its previous value.
			if (CommonUtil.isWXAppInstalledAndSupported(this)) {
				loginType = "4";
				authorLogin(SHARE_MEDIA.WEIXIN);
			} 
			break;
		default:
			break;
		}
	}
	
    /**
     * Walks the list of installed packages and returns true on the first one whose name matches
     * the QQ client. It returns false if the list is null or has no match.
     */
    public  boolean isQQAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }
        return false;
    }
	
	private void loginClick() {
		// Both fields are trimmed, so a password of only spaces counts as empty.
		String username = usernameET.getText().toString().trim();
		String pwd = pwdET.getText().toString().trim();
		// Accepts exactly 11 digits starting with 1. For example, "13800000000" passes, while
		// "1380000000" (10 digits) fails.
		Pattern p = Pattern.compile("1\\d{10}");
		if ("".equals(username) || "".equals(pwd)) {
			showErrorPrompt(getResources().getString(
					R.string.phone_or_pwd_no_null));
		} else if(!p.matcher(username).matches()){
			showErrorPrompt(getResources().getString(
					R.string.phone_format_no_right));
		} else if(pwd.length()>16 || pwd.length()<6){
			showErrorPrompt(getResources().getString(
					R.string.pwd_format));
		}else {
			// The greyed background marks a login in progress. MyHandler restores the normal
			// background on every result.
			loginBtn.setBackgroundResource(R.drawable.btn_no_click_shape);
			login(username, pwd, "", "0", "",false);
		}
		
		// This broadcast is sent whether or not validation passed.
		Intent intent = new Intent();
		intent.setAction(flag);
		sendBroadcast(intent);
	
	}

	private void showErrorPrompt(String errorMsg) {
		// A reply that arrives after the page was left shows no prompt.
		if (isFinishing()) {
			return;
		}
		// The popup's vertical offset is the bottom edge of the title back button, so it appears
		// just below the title bar, anchored to loginBtn.
		int height = findViewById(R.id.title_back_btn).getBottom();
		PopupWindow popupWindow = showErroePopupWindow(loginBtn, 0, height,
				errorMsg);
		// The popup is handed to MyRunnable, which is posted to run 2000 ms later.
		myRunnable = new MyRunnable(this, popupWindow);
		mHandler.postDelayed(myRunnable, 2000);
	}

	/**
	 * @Description: 授权。如果授权成功，则获取用户信息
	 * @param @param platform
	 * @return void
	 */
	private void authorLogin(final SHARE_MEDIA platform) {
		// The progress dialog stays up through authorization and user-info lookup. Each failure
		// branch dismisses it, and MyHandler dismisses it after a server result.
		inintProgressDialog();
		mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
				String uid = null ;
					// WeChat identifies the user by "unionid" and the other platforms by "uid". An
					// empty id ends the flow with a toast instead of a profile lookup.
					if (platform.equals(SHARE_MEDIA.WEIXIN)){
						uid = data.get("unionid");
					} else {
						uid = data.get("uid");
					}
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform, uid);
				} else {
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					Toast.makeText(LoginActivity.this, "授权失败...",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @Description: 获取授权平台的用户信息
	 * @param @param platform
	 * @param @param uid
	 * @return void
	 */
	private void getUserInfo(final SHARE_MEDIA platform, final String uid) {
		mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> info) {
				if (info != null) {
					if (platform.equals(SHARE_MEDIA.WEIXIN)) {
						screenName = info.get("nickname");
						String photoUrl = info.get("headimgurl");
						String unionid = info.get("unionid");
						// For WeChat the openID sent is the unionid from the profile. Other
						// platforms reuse the uid from authorization.
						login("", "", photoUrl, loginType, unionid, true);
					} else {
						screenName = info.get("screen_name");
						String photoUrl = info.get("profile_image_url");
						login("", "", photoUrl, loginType, uid, true);
					}

				} else {
					// A null profile only dismisses the dialog, with no toast shown.
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Runs the network call on a new thread. On server code 0 it saves state and continues to the
	 * chat login, which sends LOGIN_SUCCESS. Any other code, or any exception before doChatLogin,
	 * sends LOGIN_FAIL with a message.
	 */
	private void login(final String username,final String pwd,final String photoUrl,final String loginType,final String openId,final boolean isThreeLogin){
		new Thread() {
			public void run() {
				super.run();
				// 访问网络
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					// Third-party requests send screenName with an empty password. Phone requests
					// send the number and an MD5 hash of the password.
					if (isThreeLogin) {
						map.put("userName", screenName);
						map.put("passWord", "");
					} else {
						map.put("userName", username);
						map.put("passWord", MD5Util.MD5(pwd));
					}
					map.put("loginType",loginType);
					map.put("openID",openId);
					map.put("release_note", "tencent");
					map.put("photo", photoUrl);
					DownloadStrategy ds = new DownloadStrategy();
					JsonModel jm = ds.getJsonModelForJson(
							MyConstant.LOGIN_URL, map,
							new TypeToken<User>() {
							}.getType());
					if (jm.getCode() == 0) {
						// The returned user replaces the inherited user field. The local fields
						// filled next are never sent by the server, so they are set here before
						// saving.
						user = (User) jm.getExt();
						if (isThreeLogin) {
							user.setLogin_type(loginType);
							user.setMemberName(screenName);
						} else {
							user.setTelephoneNo(username);
							user.setAccount(username);
							// The plain password is stored on the user only when "remember
							// password" is checked.
							if(isRememberPwd){
								user.setPassword(pwd);
							}
						}
						SpOpe.saveToSp("login", user);
						// 开启服务
						Intent service = new Intent();
						service.setClass(LoginActivity.this,
								LocationService.class);
						// Any running instance of the location service is stopped before a new
						// start is requested.
						stopService(service);
						startService(service);
						
						SharedPreferences spTel=getSharedPreferences(
								"login_tel", Context.MODE_PRIVATE);
						// For third-party logins username is an empty string, so an empty value is
						// stored under "login_tel".
						spTel.edit().putString("login_tel",username).commit();
						
						SharedPreferences sp = getSharedPreferences("login",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						LoginActivity.loginStat = true;
						editor.putBoolean("loginStat", true);
						editor.putBoolean("is_remember_pwd", isRememberPwd);
						editor.commit();
						try {
							// Exceptions from starting the chat login are only printed. In that
							// case no message reaches MyHandler from this path.
							doChatLogin();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Message msg = new Message();
						msg.what = MyHandler.LOGIN_FAIL;
						msg.obj = jm.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.LOGIN_FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * 登陆环信平台
	 */
	public void doChatLogin() {
		// 在登陆环信聊天
		final String logpwd = BaseActivity.hxpwd;
		// The chat account name is the server member id, and every member uses the shared password
		// from BaseActivity.
		final String username = user.getMemberId();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(username, BaseActivity.hxpwd,
				new EMCallBack() {
					// This is a field rather than a local because the worker Runnable below reads
					// it after the loop has finished reassigning it.
					private String usernames1;
					@Override
					public void onSuccess() {
						// 登陆成功，保存用户名密码
						HOApplication.getInstance().setUserName(username);
						HOApplication.getInstance().setPassword(logpwd);
						runOnUiThread(new Runnable() {
							public void run() {

							}
						});

						try {
							// 获取好友列表
							List<String> usernames = EMChatManager.getInstance()
									.getContactUserNames();
							Map<String, com.easemob.chatuidemo.domain.User> userlist = new HashMap<String, com.easemob.chatuidemo.domain.User>();
							usernames1 = "";
							// Builds a comma-joined id list with a trailing comma. For contacts
							// "a" and "b", usernames1 becomes "a,b,".
							for (String username : usernames) {
								com.easemob.chatuidemo.domain.User user = new com.easemob.chatuidemo.domain.User();
								user.setUsername(username);
								usernames1 = usernames1 + username + ",";
								userlist.put(username, user);
							}
							// Product details for the contacts are fetched and stored on a
							// separate thread. An empty contact list skips the request, and
							// failures are only printed.
							new Thread(new Runnable(){
								public void run() {
									Map<String, Object> map = new HashMap<String, Object>();
									if (StringUtils.isNotEmpty(usernames1)) {
										map.put("memberIds", usernames1);
										try{
											JsonModel jm = new DownloadStrategy().getJsonModelForJson(MyConstant.USERFIRENDLIST, map, new TypeToken<List<ProductUser>>(){}.getType());
											List<ProductUser> list = (List<ProductUser>)jm.getExt();
											new ProUserDao(context).saveContactList(list);
											
										}catch(Exception e){
											e.printStackTrace();
										}
									  }
								  }
							    }).start();
							// The plain chat contacts are kept in the application object and saved
							// to the local UserDao before the group list is fetched.
							HOApplication.getInstance().setContactList(userlist);
							UserDao dao = new UserDao(LoginActivity.this);
							List<com.easemob.chatuidemo.domain.User> users = new ArrayList<com.easemob.chatuidemo.domain.User>(
									userlist.values());
							dao.saveContactList(users);
							EMGroupManager.getInstance().getGroupsFromServer();

						} catch (Exception e1) {

							Message msg = new Message();
							msg.what = MyHandler.LOGIN_FAIL;
							msg.obj = "登录失败";
							myHandler.sendMessage(msg);

							e1.printStackTrace();
						}
						// This runs whether or not the block above threw, so an exception there
						// sends LOGIN_FAIL followed by LOGIN_SUCCESS.
						EMChatManager.getInstance().updateCurrentUserNick(user.getMemberName());
						Message msg = new Message();
						msg.what = MyHandler.LOGIN_SUCCESS;
						msg.obj = "登录成功";
						myHandler.sendMessage(msg);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						// Each failure tries to create the chat account and then calls doChatLogin
						// again. The 11th consecutive failure (error becomes 11) sends LOGIN_FAIL
						// and resets the counter.
						error=error+1;
						try {
							EMChatManager.getInstance().createAccountOnServer(
									username, BaseActivity.hxpwd);
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						if(error>10){
						error=0;
						Message msg = new Message();
						msg.what = MyHandler.LOGIN_FAIL;
						msg.obj = "登录失败";
						myHandler.sendMessage(msg);
						return;
						}
						doChatLogin();
					}
				});
	}
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int LOGIN_SUCCESS = 1;
		public static final int LOGIN_FAIL = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			loginBtn.setBackgroundResource(R.drawable.personal_info_save_btn_shape);
			switch (msg.what) {
			case LOGIN_SUCCESS:
				SharedPreferences sp = getSharedPreferences("login",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("auto_denglu", true);
				editor.putBoolean("loginStat", true);
				// The password field's current text is saved only when remembering is on.
				// Otherwise the stored password is cleared, which the username watcher then
				// restores as empty.
				if (isRememberPwd) {
					editor.putString("pwd", pwdET.getText().toString().trim());
				} else {
					editor.putString("pwd", "");
				}
				editor.commit();
				// 重新登录后清除“帐号在其他设备登录”标志
				getSharedPreferences("login_state", MODE_PRIVATE).edit().putBoolean("isConflict", false).commit();
				if (isConflict) {
					Intent i = new Intent(LoginActivity.this, NewMainActivity.class); 
					startActivity(i);
				}
				finish();
				break;
			case LOGIN_FAIL:
				// On failure msg.obj carries the text to show: the server's message, a network
				// error, or the chat-login failure text.
				showErrorPrompt((String) msg.obj);
				break;
			}

		}
	}
	
}
