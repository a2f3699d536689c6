/*
 * Runs phone-number login in one activity that swaps its layout at each step. checkPhone asks the
 * server about the number and sets state, then either reveals the password field for a direct
 * login or moves to a four-box picture code. From there the flow goes to an SMS step that
 * registers a new member or sets a password. All steps share phone, state and the received SMS
 * code, and onClick handles ids from every layout because each layout registers the activity as
 * its listener.
 */
package com.lanvilor.cits.newapp.speciallogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.Code;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.MatcheUtils;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.VolleyUtils;
import com.weltavo.utils.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录：输入手机号 -> 图片验证 -> 短信验证 -> 注册或设置密码；已设密码的号码直接输入密码登录
 */
public class SpecialLoginActivity extends BaseActivity implements
		View.OnClickListener, LoginSuccese {
	private VolleyUtils mVolleyUtils;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String phone = "";
	private String state = "";// 0新用户 1未设密码 2已设密码
	private String com_sms_code;
	private EditText et_sp_login;
	private EditText et_sp_pwd;
	private EditText et_sms_code;
	private EditText editText1, editText2, editText3, editText4;
	private TextView tv_sms;
	/**
	 * Drives the resend countdown and is kept so a new request or onDestroy can cancel the running
	 * one.
	 */
	private MyCountDownTimer tm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_login);
		sp = getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
		editor = sp.edit();
		mVolleyUtils = new VolleyUtils();
		initTitle("登录");
		et_sp_login = (EditText) findViewById(R.id.et_sp_login);
		et_sp_pwd = (EditText) findViewById(R.id.et_sp_pwd);
		et_sp_login.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 换号码后重新校验
				if ("2".equals(state)) {
					// Only state "2" is reset: once the password field is visible, editing the
					// number hides it again, so the next tap runs checkPhone instead of logging in
					// with an old number.
					state = "";
					findViewById(R.id.ll_sp_pwd).setVisibility(View.GONE);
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
		findViewById(R.id.tv_sp_next).setOnClickListener(this);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
	}

	private void initTitle(String title) {
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_sp_next:// 下一步/登录
			// The tap goes to login only after checkPhone has reported an existing password; any
			// other state, including the empty start, checks the number first.
			if ("2".equals(state)) {
				login();
			} else {
				checkPhone();
			}
			break;
		case R.id.tv_forget_pwd:// 忘记密码，重新验证后设置密码
			// Forcing state "1" sends the flow through picture and SMS verification and then
			// setPassword. It uses phone as last set by checkPhone, which is still empty if the
			// number was never checked.
			state = "1";
			showVerify();
			break;
		case R.id.tv_fuzzy:// 看不清，换一张
			((ImageView) findViewById(R.id.img)).setImageBitmap(Code
					.getInstance(this).createBitmap());
			break;
		case R.id.tv_sms:// 重发短信
			// Acts only once the countdown has finished and shown its finish text; taps during the
			// countdown do nothing.
			if ("点击重新发送".equals(tv_sms.getText().toString().trim())) {
				getSmsCode();
			}
			break;
		case R.id.tv_sms_next:
			checkSms();
			break;
		default:
			break;
		}
	}

	/**
	 * 接口1： 传入手机号查看使用状态
	 */
	private void checkPhone() {
		phone = et_sp_login.getText().toString().trim();
		if (!MatcheUtils.isMobileNO(phone)) {
			toast("请输入正确的手机号");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			toast("无网络连接");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/memberAPI/mobileCheck.html", map, new ResultCallBack() {
			@Override
			public void getStringData(String data) {
				try {
					JSONObject object = new JSONObject(data);
					String result = object.getString("result");
					// Moving on to verification needs both resultStatus "0" and a result of "0" or
					// "1". That result becomes state and later chooses between regist and
					// setPassword.
					if ("0".equals(object.getString("resultStatus"))
							&& ("0".equals(result) || "1".equals(result))) {
						state = result;
						showVerify();
					} else if ("0".equals(object.getString("resultStatus"))
							&& "2".equals(result)) {
						state = "2";
						findViewById(R.id.ll_sp_pwd).setVisibility(View.VISIBLE);
					} else {
						// Any other reply, including a non-zero resultStatus, only shows a toast.
						// A malformed body is only logged, and network errors go to the empty
						// error callback.
						toast("数据异常");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getErrorData(VolleyError error) {
			}
		});
	}

	/**
	 * 图片验证
	 */
	private void showVerify() {
		// setContentView replaces the whole layout, so views found earlier, such as et_sp_login,
		// are no longer shown and every needed view is looked up again.
		setContentView(R.layout.activity_special_login_verify);
		initTitle("图片验证");
		((ImageView) findViewById(R.id.img)).setImageBitmap(Code.getInstance(
				this).createBitmap());
		findViewById(R.id.tv_fuzzy).setOnClickListener(this);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		editText3 = (EditText) findViewById(R.id.editText3);
		editText4 = (EditText) findViewById(R.id.editText4);
		// One watcher serves all four boxes, so each change rebuilds the code from every box
		// rather than from s alone.
		TextWatcher tw = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String enteredCode = editText1.getText().toString().trim()
						+ editText2.getText().toString().trim()
						+ editText3.getText().toString().trim()
						+ editText4.getText().toString().trim();
				if (enteredCode.length() < 4) {
					// While fewer than four characters are entered, focus moves right when the
					// edited box now holds one. The last box has no next box, and a cleared box
					// moves nothing.
					if (s.length() == 1) {
						// 自动跳到下一格
						if (editText1.isFocused()) {
							editText2.requestFocus();
						} else if (editText2.isFocused()) {
							editText3.requestFocus();
						} else if (editText3.isFocused()) {
							editText4.requestFocus();
						}
					}
				} else if (Code.getInstance(SpecialLoginActivity.this)
						.getCode().equalsIgnoreCase(enteredCode)) {
					// A full four-character entry that matches the Code singleton's current code,
					// compared case-insensitively, moves on to the SMS step.
					showSmsVerify();
				} else {
					toast("验证码错误");
					// Clearing the boxes re-enters this watcher, but each pass sees fewer than
					// four characters and an empty box, so nothing further happens.
					editText1.setText("");
					editText2.setText("");
					editText3.setText("");
					editText4.setText("");
					editText1.requestFocus();
					((ImageView) findViewById(R.id.img)).setImageBitmap(Code
							.getInstance(SpecialLoginActivity.this)
							.createBitmap());
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};
		editText1.addTextChangedListener(tw);
		editText2.addTextChangedListener(tw);
		editText3.addTextChangedListener(tw);
		editText4.addTextChangedListener(tw);
	}

	/**
	 * 短信验证，未设密码的号码同时设置密码
	 */
	private void showSmsVerify() {
		setContentView(R.layout.activity_special_login_sms_verify);
		initTitle("短信验证");
		((TextView) findViewById(R.id.tv_sms_phone)).setText(phone);
		et_sms_code = (EditText) findViewById(R.id.et_sms_code);
		// The SMS layout has its own password field, so et_sp_pwd is rebound here, and checkSms
		// reads this one.
		et_sp_pwd = (EditText) findViewById(R.id.et_sp_pwd);
		if ("1".equals(state)) {
			findViewById(R.id.ll_sp_pwd).setVisibility(View.VISIBLE);
		}
		tv_sms = (TextView) findViewById(R.id.tv_sms);
		tv_sms.setOnClickListener(this);
		findViewById(R.id.tv_sms_next).setOnClickListener(this);
		getSmsCode();
	}

	private void getSmsCode() {
		if (tm != null) {
			// Cancelling first keeps two timers from writing to tv_sms at once.
			tm.cancel();
		}
		// Counts 60 seconds in one-second ticks, and it starts before the request whether or not
		// the request succeeds.
		tm = new MyCountDownTimer(60000, 1000);
		tm.start();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/memberAPI/smscode.html", map, new ResultCallBack() {
			@Override
			public void getStringData(String data) {
				try {
					JSONObject object = new JSONObject(data);
					if ("0".equals(object.getString("resultStatus"))) {
						// The code from a successful reply is kept for checkSms; a failed reply
						// leaves the previous value in place.
						com_sms_code = object.getString("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getErrorData(VolleyError error) {
			}
		});
	}

	private void checkSms() {
		String enteredCode = et_sms_code.getText().toString().trim();
		// Until a code has arrived, com_sms_code is null and every entry is rejected.
		if (com_sms_code == null || !com_sms_code.equals(enteredCode)) {
			toast("短信验证码错误");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("verifysmscode", enteredCode);
		String url;
		if ("0".equals(state)) {// 用户第一次登录
			url = Constants.SERVER_IP + "/memberAPI/regist.html";
		} else {// 用户设置新密码
			String pwd = et_sp_pwd.getText().toString();
			// Only the setPassword path validates the password, and it does not trim it: "abc
			// 1234" fails for its space and "abc12" for having five characters.
			if (pwd.contains(" ")) {
				toast("密码不能带空格");
				return;
			}
			if (pwd.length() < 6) {
				toast("密码不能少于6位");
				return;
			}
			map.put("password", pwd);
			url = Constants.SERVER_IP + "/memberAPI/setPassword.html";
		}
		mVolleyUtils.postStringRequest(this, url, map, new ResultCallBack() {
			@Override
			public void getStringData(String data) {
				try {
					JSONObject object = new JSONObject(data);
					if ("0".equals(object.getString("resultStatus"))) {
						saveLogin(object.getJSONObject("result"));
					} else if ("0".equals(state)) {
						// On a failed registration the server's result text becomes the message; a
						// failed setPassword shows a fixed message instead.
						toast(object.getString("result"));
					} else {
						toast("密码设置失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getErrorData(VolleyError error) {
			}
		});
	}

	/**
	 * 已设密码的号码用密码登录
	 */
	private void login() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			toast("请检查网络设置");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		// Uses phone from checkPhone and a trimmed password, unlike checkSms, which sends the
		// password untrimmed.
		map.put("password", et_sp_pwd.getText().toString().trim());
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/memberAPI/login.html", map, new ResultCallBack() {
			@Override
			public void getStringData(String data) {
				try {
					JSONObject object = new JSONObject(data);
					if ("0".equals(object.getString("resultStatus"))) {
						saveLogin(object.getJSONObject("result"));
					} else {
						toast(object.getString("result"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getErrorData(VolleyError error) {
			}
		});
	}

	/**
	 * 保存登录信息，与我的页面登录写入的一样
	 */
	private void saveLogin(JSONObject result) throws JSONException {
		editor.putString("phone", phone);
		// getString throws JSONException when a key is missing, which ends this method before
		// commit. Only sex uses optString, so a missing sex is stored as an empty string.
		editor.putString("user_id", result.getString("memberId"));
		editor.putString("user_name", result.getString("memberName"));
		editor.putString("nick_name", result.getString("nickname"));
		editor.putString("mobile", result.getString("mobile"));
		editor.putString("head_pic", result.getString("headPic"));
		editor.putString("birthday", result.getString("birthday"));
		editor.putString("sex", result.optString("sex"));
		editor.putBoolean("login_stat", true);
		editor.commit();
		// Also sets BaseActivity's static login_stat in memory, next to the stored flag.
		BaseActivity.login_stat = true;
		loginSuccese();
	}

	@Override
	public void loginSuccese() {
		toast("登录成功");
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its callbacks stop writing to tv_sms after the activity is
		// gone.
		if (tm != null) {
			tm.cancel();
		}
	}

	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_sms.setText("点击重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 4500 ms left shows as 4.
			tv_sms.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
