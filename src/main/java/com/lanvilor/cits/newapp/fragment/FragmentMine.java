package com.lanvilor.cits.newapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.newapp.message.activity.MessageActivity;
import com.lanvilor.cits.newapp.message.bean.MessageEntity;
import com.lanvilor.cits.newapp.order.OrderListAcitvity;
import com.lanvilor.cits.newapp.personal.activity.AboutActivity;
import com.lanvilor.cits.newapp.personal.activity.BaseInfoActivity;
import com.lanvilor.cits.newapp.personal.activity.CollectActivity;
import com.lanvilor.cits.newapp.personal.activity.FeedbackActivity;
import com.lanvilor.cits.newapp.personal.activity.TouristListActivity;
import com.lanvilor.cits.newapp.speciallogin.LoginSuccese;
import com.lanvilor.cits.newapp.speciallogin.SpecialLoginActivity;
import com.lanvilor.cits.newapp.ticket.TicketActivity;
import com.lanvilor.cits.util.Code;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.MatcheUtils;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.CustomDialog1;
import com.lanvilor.cits.view.RoundImageView2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseFragment implements OnClickListener,
		LoginSuccese {
	private Activity mActivity;// 当前activity
	private View view;
	private TextView tv_username;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Intent intent;
	private ImageView headImgArea;// 头像区域背景
	private ImageLoader imageLoader;
	private ImageView headImg;// 头像
	private LinearLayout mine_services;// 客服电话

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, container, false);
		messageList = new ArrayList<MessageEntity>();
		imageLoader = new ImageLoader(getActivity());
		mVolleyUtils = new VolleyUtils();
		return view;
	}

	private ImageView iv_msg_no;// 无消息提示1
	private ImageView mine_message;// 消息

	private List<MessageEntity> messageList;

	/**
	 * 初始化控件
	 */
	private void initView() {
		sp = mActivity.getSharedPreferences("SpecialLogin",
				Context.MODE_PRIVATE);
		editor = sp.edit();
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		headImgArea = (ImageView) view.findViewById(R.id.top_bg);
		headImg = (ImageView) view.findViewById(R.id.head_img);

		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseActivity.login_stat) {
					Intent intent = new Intent();
					intent.setClass(mActivity, BaseInfoActivity.class);
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.ll_order_all).setOnClickListener(this);
		view.findViewById(R.id.ll_order_daifu).setOnClickListener(this);
		view.findViewById(R.id.ll_order_yifu).setOnClickListener(this);
		view.findViewById(R.id.ll_order_tuikuan).setOnClickListener(this);
		view.findViewById(R.id.mine_coupon).setOnClickListener(this);
		view.findViewById(R.id.mine_tourist).setOnClickListener(this);
		view.findViewById(R.id.mine_collect).setOnClickListener(this);
		view.findViewById(R.id.mine_footprint).setOnClickListener(this);
		view.findViewById(R.id.mine_services).setOnClickListener(this);
		view.findViewById(R.id.mine_feedback).setOnClickListener(this);
		view.findViewById(R.id.mine_about).setOnClickListener(this);
		mine_services = (LinearLayout) view.findViewById(R.id.mine_services);// 客服
		iv_msg_no = (ImageView) view.findViewById(R.id.iv_msg_no);
		mine_message = (ImageView) view.findViewById(R.id.mine_message);
		view.findViewById(R.id.rl_msg).setOnClickListener(this);
		mine_user_head = (RoundImageView2) view
				.findViewById(R.id.mine_user_head);
		new ImageLoader(mActivity).displayImage(("" ), mine_user_head,
				R.drawable.personne_icon_default);
		mine_user_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!NetworkUtil.isNetworkAvailable(mActivity)) {
					ToastUtil.show(mActivity, "无网络连接");
					return;
				} else {
					if ("".equals(sp.getString("phone", ""))) {
						intent.setClass(mActivity, SpecialLoginActivity.class);
						startActivity(intent);
					} else {
						String phone = sp.getString("phone", "");
						verifyPhone(phone);
					}
				}

			}
		});

		intent = new Intent();
	}

	/**
	 * 生命周期
	 */
	public void onResume() {
		super.onResume();
		initView();
		initTop();
		BaseActivity base = (BaseActivity) mActivity;
		if (BaseActivity.login_stat) {
			getNoReadMessage();
		}
	};

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取网络数据的方法
	 */
	private VolleyUtils mVolleyUtils;

	/**
	 * 初始化顶部控件
	 */
	private void initTop() {
		if (BaseActivity.login_stat) {
			view.findViewById(R.id.ll_uc_login).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_uc_nologin).setVisibility(View.GONE);
			int headDrawableId;
			if ("0".equals(sp.getString("sex", ""))) {
				headDrawableId = R.drawable.personne_icon_default;
			} else {
				headDrawableId = R.drawable.personne_icon_default;
			}

			imageLoader.displayImage(sp.getString("head_pic", ""),
					headImg, headDrawableId);
			tv_username.setText(sp.getString("nick_name", ""));
		} else {
			view.findViewById(R.id.ll_uc_login).setVisibility(View.GONE);
			view.findViewById(R.id.ll_uc_nologin).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获得消息
	 */
	private void getNoReadMessage() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", sp.getString("user_id", ""));
		map.put("status", "0");
		mVolleyUtils.postStringRequest(mActivity,
				Constants.SERVER_IP + "/communicateAPI/messageList.html", map,
				new ResultCallBack() {
					@Override
					public void getStringData(String data) {
						messageList.clear();
						JSONObject object;
						try {
							object = new JSONObject(data);
							JSONArray array = object.getJSONArray("result");
							if (array.length() != 0) {
								for (int i = 0; i < array.length(); i++) {
									MessageEntity entity = new MessageEntity();
									entity.setMessage_type(array
											.getJSONObject(i).getString(
													"messageType"));
									entity.setMember_id(array.getJSONObject(i)
											.getString("memberId"));
									entity.setStatus(array.getJSONObject(i)
											.getString("status"));
									entity.setMessage_context(array
											.getJSONObject(i).getString(
													"messageContext"));
									entity.setCreate_date(array
											.getJSONObject(i).getString(
													"createDate"));
									messageList.add(entity);
								}

							}
							if (messageList.size() > 0) {
								mine_message.setVisibility(View.VISIBLE);
								iv_msg_no.setVisibility(View.GONE);
							} else if (messageList.size() == 0) {
								mine_message.setVisibility(View.GONE);
								iv_msg_no.setVisibility(View.VISIBLE);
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
	 * 接口1： 传入手机号查看使用状态
	 */
	private void verifyPhone(final String ver_phone) {
		// 请求网络数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", ver_phone);
		mVolleyUtils.postStringRequest(mActivity,
				Constants.SERVER_IP + "/memberAPI/mobileCheck.html", map,
				new ResultCallBack() {
					@Override
					public void getStringData(String data) {
						JSONObject object;
						try {
							object = new JSONObject(data);
							if ("0".equals(object.getString("resultStatus"))) {
								final String phoneAvailable = object
										.getString("result");
								if ("0".equals(phoneAvailable)) {
									show(ver_phone);
								} else if ("1".equals(phoneAvailable)) {
									show(ver_phone);
								} else if ("2".equals(phoneAvailable)) {
									showHavePwdLogin(ver_phone);
								}
							} else {
								ToastUtil.show(mActivity, "数据异常");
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
	 * 登录弹框1
	 */
	private void show(final String phone) {
		mActivity.getLayoutInflater();
		final View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_login, null);
		final RelativeLayout dialog_phone_shibai = (RelativeLayout) view
				.findViewById(R.id.dialog_phone_shibai);
		ImageView loginDialogCloseIcon = (ImageView) view
				.findViewById(R.id.login_dialog_close);
		final RelativeLayout rl_login_dialog_close = (RelativeLayout) view
				.findViewById(R.id.rl_login_dialog_close);
		final TextView login_dialog_next = (TextView) view
				.findViewById(R.id.login_dialog_next);
		final EditText login_dialog_edit = (EditText) view
				.findViewById(R.id.login_dialog_edit);
		login_dialog_edit.setInputType(InputType.TYPE_CLASS_PHONE);
		login_dialog_edit.setText(phone);
		login_dialog_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() < 11) {
					dialog_phone_shibai.setVisibility(View.GONE);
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
		final CustomDialog1 dialog = new CustomDialog1(mActivity,
				R.style.customDialog, R.layout.dialog_login, view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		rl_login_dialog_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		login_dialog_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MatcheUtils.isMobileNO(login_dialog_edit.getText()
						.toString().trim())) {
					dialog_phone_shibai.setVisibility(View.GONE);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile",
							login_dialog_edit.getText().toString().trim());
					mVolleyUtils.postStringRequest(mActivity,
							Constants.SERVER_IP + "/memberAPI/mobileCheck.html",
							map, new ResultCallBack() {
								@Override
								public void getStringData(String data) {
									JSONObject object;
									try {
										object = new JSONObject(data);
										if ("0".equals(object
												.getString("resultStatus"))) {
											final String phoneAvailable = object
													.getString("result");
											if ("0".equals(phoneAvailable)) {
												showPicNext(
														login_dialog_edit
																.getText()
																.toString()
																.trim(), "0");
											} else if ("1"
													.equals(phoneAvailable)) {
												showPicNext(
														login_dialog_edit
																.getText()
																.toString()
																.trim(), "1");
											} else if ("2"
													.equals(phoneAvailable)) {
												showHavePwdLogin(login_dialog_edit
														.getText().toString()
														.trim());
											}
										} else {
											ToastUtil.show(mActivity, "数据异常");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void getErrorData(VolleyError error) {
								}
							});
				} else {
					dialog_phone_shibai.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 图片验证
	 */
	private void showPicNext(final String phone, final String state) {
		mActivity.getLayoutInflater();
		final View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_login_pic_yz, null);
		final RelativeLayout rl_pic_shibai = (RelativeLayout) view
				.findViewById(R.id.rl_pic_shibai);
		final ImageView img = (ImageView) view.findViewById(R.id.img);
		img.setImageBitmap(Code.getInstance(mActivity).createBitmap());
		TextView tv_fuzzy = (TextView) view.findViewById(R.id.tv_fuzzy);
		tv_fuzzy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				img.setImageBitmap(Code.getInstance(mActivity).createBitmap());
			}
		});
		ImageView loginDialogCloseIcon = (ImageView) view
				.findViewById(R.id.login_dialog_close);
		final RelativeLayout rl_login_dialog_close = (RelativeLayout) view
				.findViewById(R.id.rl_login_dialog_close);
		final CustomDialog1 dialog = new CustomDialog1(mActivity,
				R.style.customDialog, R.layout.dialog_login, view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		rl_login_dialog_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		// 图片验证
		final EditText editTextPic1 = (EditText) view
				.findViewById(R.id.editTextPic1);
		final EditText editTextPic2 = (EditText) view
				.findViewById(R.id.editTextPic2);
		final EditText editTextPic3 = (EditText) view
				.findViewById(R.id.editTextPic3);
		final EditText editTextPic4 = (EditText) view
				.findViewById(R.id.editTextPic4);
		TextWatcher tw = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 1) {
					if (editTextPic1.isFocused()) {
						editTextPic1.clearFocus();
						editTextPic2.requestFocus();
					} else if (editTextPic2.isFocused()) {
						editTextPic2.clearFocus();
						editTextPic3.requestFocus();
					} else if (editTextPic3.isFocused()) {
						editTextPic3.clearFocus();
						editTextPic4.requestFocus();
					} else if (editTextPic4.isFocused()) {
						editTextPic4.clearFocus();
						Handler mHandler = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 0:
									editTextPic1.setText("");
									editTextPic2.setText("");
									editTextPic3.setText("");
									editTextPic4.setText("");
									editTextPic2
											.setBackgroundResource(R.drawable.shap_edit_bg2);
									editTextPic3
											.setBackgroundResource(R.drawable.shap_edit_bg2);
									editTextPic4
											.setBackgroundResource(R.drawable.shap_edit_bg2);
									rl_pic_shibai
											.setVisibility(View.VISIBLE);
									img.setImageBitmap(Code.getInstance(
											mActivity).createBitmap());
									break;
								case 1:
									if (dialog != null
											&& dialog.isShowing()) {
										dialog.dismiss();
									}
									showSmsNext(phone, state);
									break;
								}
							}
						};
						String enteredCode = editTextPic1.getText().toString()
								.trim()
								+ editTextPic2.getText().toString().trim()
								+ editTextPic3.getText().toString().trim()
								+ editTextPic4.getText().toString().trim();
						String serverCode = Code
								.getInstance(mActivity)
								.getCode();
						serverCode.toString();
						if (!Code.getInstance(mActivity)
								.getCode()
								.equalsIgnoreCase(enteredCode)) {
							mHandler.sendEmptyMessageDelayed(0, 500);
						} else {
							mHandler.sendEmptyMessageDelayed(1, 500);
						}
					} else {
						editTextPic1.requestFocus();
						editTextPic1.setText("");
						editTextPic2.setText("");
						editTextPic3.setText("");
						editTextPic4.setText("");
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};
		editTextPic1.addTextChangedListener(tw);
		editTextPic2.addTextChangedListener(tw);
		editTextPic3.addTextChangedListener(tw);
		editTextPic4.addTextChangedListener(tw);
		editTextPic1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextPic1.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
		editTextPic2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextPic2.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
		editTextPic3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextPic3.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
		editTextPic4.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextPic4.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
	}

	private TextView tv_sms;// 重发短信
	private String com_sms_code;

	/**
	 * 短信验证
	 */
	private void showSmsNext(final String phone, final String state) {
		mActivity.getLayoutInflater();
		final View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_login_sms_yz, null);
		tv_sms = (TextView) view.findViewById(R.id.tv_sms);
		final MyCountDownTimer tm = new MyCountDownTimer(60000, 1000);
		tm.start();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		mVolleyUtils.postStringRequest(mActivity, Constants.SERVER_IP
				+ "/memberAPI/smscode.html", map, new ResultCallBack() {
			@Override
			public void getStringData(String data) {
				JSONObject object;
				try {
					object = new JSONObject(data);
					if ("0".equals(object.getString("resultStatus"))) {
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
		tv_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("点击重新发送".equals(tv_sms.getText().toString().trim())) {
					tm1 = new MyCountDownTimer(60000, 1000);
					tm1.start();
					tm.onFinish();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile", phone);
					mVolleyUtils.postStringRequest(mActivity,
							Constants.SERVER_IP + "/memberAPI/smscode.html", map,
							new ResultCallBack() {
								@Override
								public void getStringData(String data) {
									JSONObject object;
									try {
										object = new JSONObject(data);
										if ("0".equals(object
												.getString("resultStatus"))) {
											com_sms_code = object
													.getString("result");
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
			}
		});
		final RelativeLayout dia_sms_shibai = (RelativeLayout) view
				.findViewById(R.id.dia_sms_shibai);
		final TextView tv_sms_phone = (TextView) view
				.findViewById(R.id.tv_sms_phone);
		tv_sms_phone.setText(phone);
		ImageView loginDialogCloseIcon = (ImageView) view
				.findViewById(R.id.login_dialog_close);
		final RelativeLayout rl_login_dialog_close = (RelativeLayout) view
				.findViewById(R.id.rl_login_dialog_close);
		final TextView login_dialog_next = (TextView) view
				.findViewById(R.id.login_dialog_next);
		final CustomDialog1 dialog = new CustomDialog1(mActivity,
				R.style.customDialog, R.layout.dialog_login, view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		rl_login_dialog_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (tm != null) {
					tm.cancel();
				}
				if (tm1 != null) {
					tm1.cancel();
				}
			}
		});
		login_dialog_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				ToastUtil.show(mActivity, "下一步");
			}
		});
		// 短信验证
		final EditText editTextSms1 = (EditText) view
				.findViewById(R.id.editTextSms1);
		final EditText editTextSms2 = (EditText) view
				.findViewById(R.id.editTextSms2);
		final EditText editTextSms3 = (EditText) view
				.findViewById(R.id.editTextSms3);
		final EditText editTextSms4 = (EditText) view
				.findViewById(R.id.editTextSms4);
		TextWatcher tw = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 1) {
					if (editTextSms1.isFocused()) {
						editTextSms1.clearFocus();
						editTextSms2.requestFocus();
					} else if (editTextSms2.isFocused()) {
						editTextSms2.clearFocus();
						editTextSms3.requestFocus();
					} else if (editTextSms3.isFocused()) {
						editTextSms3.clearFocus();
						editTextSms4.requestFocus();
					} else if (editTextSms4.isFocused()) {
						editTextSms4.clearFocus();
						Handler mHandler1 = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 0:
									// 信息匹配，判断该号码使用状态
									if (tm != null) {
										tm.cancel();
									}
									if (tm1 != null) {
										tm1.cancel();
									}
									// 传手机号,验证码，表示短信验证通过-----用户第一次登陆
									if ("0".equals(state)) {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("mobile", phone);
										map.put("verifysmscode", com_sms_code);
										mVolleyUtils
												.postStringRequest(
														mActivity,
														Constants.SERVER_IP
																+ "/memberAPI/regist.html",
														map,
														new ResultCallBack() {
															@Override
															public void getStringData(
																	String data) {
																JSONObject object;
																try {
																	object = new JSONObject(
																			data);
																	if ("0".equals(object
																			.getString("resultStatus"))) {
																		editor.putString(
																				"phone",
																				phone);
																		editor.putString(
																				"user_id",
																				object.getJSONObject(
																						"result")
																						.getString(
																								"memberId"));
																		editor.putString(
																				"user_name",
																				object.getJSONObject(
																						"result")
																						.getString(
																								"memberName"));
																		editor.putString(
																				"nick_name",
																				object.getJSONObject(
																						"result")
																						.getString(
																								"nickname"));
																		editor.putString(
																				"mobile",
																				object.getJSONObject(
																						"result")
																						.getString(
																								"mobile"));
																		editor.putString(
																				"head_pic",
																				object.getJSONObject(
																						"result")
																						.getString(
																								"headPic"));
																		editor.putString(
																				"birthday",
																				object.getJSONObject(
																						"result")
																						.getString(
																								"birthday"));
																		editor.putBoolean(
																				"login_stat",
																				true);
																		editor.commit();
																		BaseActivity base = (BaseActivity) mActivity;
																		BaseActivity.login_stat = true;
																		if (dialog != null
																				&& dialog.isShowing()) {
																			dialog.dismiss();
																		}
																		loginSuccese();
	
																	}
																} catch (JSONException e) {
																	e.printStackTrace();
																}
															}

															@Override
															public void getErrorData(
																	VolleyError error) {
															}
														});
									} else if ("1".equals(state)) {
										// 用户设置新密码
										if (dialog != null
												&& dialog.isShowing()) {
											dialog.dismiss();
										}
										showEditPwd(phone, com_sms_code);
									}

									break;
								case 1:
									editTextSms1.setText("");
									editTextSms2.setText("");
									editTextSms3.setText("");
									editTextSms4.setText("");
									editTextSms2
											.setBackgroundResource(R.drawable.shap_edit_bg2);
									editTextSms3
											.setBackgroundResource(R.drawable.shap_edit_bg2);
									editTextSms4
											.setBackgroundResource(R.drawable.shap_edit_bg2);
									dia_sms_shibai
											.setVisibility(View.VISIBLE);

									break;
								}
							}
						};
						String enteredCode = editTextSms1.getText().toString()
								.trim()
								+ editTextSms2.getText().toString().trim()
								+ editTextSms3.getText().toString().trim()
								+ editTextSms4.getText().toString().trim();
						// 短信验证码可能尚未返回
						if (enteredCode.equals(com_sms_code)) {
							mHandler1.sendEmptyMessageDelayed(0, 500);
						} else {
							mHandler1.sendEmptyMessageDelayed(1, 500);
						}
					} else {
						editTextSms1.requestFocus();
						editTextSms1.setText("");
						editTextSms2.setText("");
						editTextSms3.setText("");
						editTextSms4.setText("");
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		};
		editTextSms1.addTextChangedListener(tw);
		editTextSms2.addTextChangedListener(tw);
		editTextSms3.addTextChangedListener(tw);
		editTextSms4.addTextChangedListener(tw);
		editTextSms1.setInputType(InputType.TYPE_CLASS_PHONE);
		editTextSms2.setInputType(InputType.TYPE_CLASS_PHONE);
		editTextSms3.setInputType(InputType.TYPE_CLASS_PHONE);
		editTextSms4.setInputType(InputType.TYPE_CLASS_PHONE);
		editTextSms1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextSms1.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
		editTextSms2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextSms2.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
		editTextSms3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextSms3.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
		editTextSms4.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					editTextSms4.setBackgroundResource(R.drawable.shap_edit_bg);
				}
			}
		});
	}

	private MyCountDownTimer tm1;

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
			Log.i("MainActivity", millisUntilFinished + "");
			tv_sms.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}

	/**
	 * 设置新密码
	 */
	private void showEditPwd(final String phone, final String sms_code) {
		mActivity.getLayoutInflater();
		final View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_login_pwd, null);
		ImageView loginDialogCloseIcon = (ImageView) view
				.findViewById(R.id.login_dialog_close);
		final RelativeLayout rl_login_dialog_close = (RelativeLayout) view
				.findViewById(R.id.rl_login_dialog_close);
		final TextView tv_set_pwd = (TextView) view.findViewById(R.id.tv_set_pwd);
		final EditText et_edit_pwd = (EditText) view
				.findViewById(R.id.et_edit_pwd);
		et_edit_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() < 6) {
					tv_set_pwd.setBackground(getResources()
							.getDrawable(R.drawable.shap_login_bg_next_gr));
					tv_set_pwd.setClickable(false);
				} else {
					tv_set_pwd.setBackground(getResources()
							.getDrawable(R.drawable.shap_login_bg_next));
					tv_set_pwd.setClickable(true);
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
		final ImageView iv_hide_pwd = (ImageView) view.findViewById(R.id.iv_hide_pwd);
		final ImageView iv_show_pwd = (ImageView) view.findViewById(R.id.iv_show_pwd);
		final CustomDialog1 dialog = new CustomDialog1(mActivity,
				R.style.customDialog, R.layout.dialog_login, view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		rl_login_dialog_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		iv_hide_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_edit_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				iv_hide_pwd.setVisibility(View.GONE);
				iv_show_pwd.setVisibility(View.VISIBLE);
			}
		});
		iv_show_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_edit_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				iv_hide_pwd.setVisibility(View.VISIBLE);
				iv_show_pwd.setVisibility(View.GONE);
			}
		});
		tv_set_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!"".equals(et_edit_pwd.getText().toString().trim())) {
					if (!et_edit_pwd.getText().toString().contains(" ")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", phone);
						map.put("verifysmscode", sms_code);
						map.put("password", et_edit_pwd.getText().toString()
								.trim());
						mVolleyUtils.postStringRequest(mActivity,
								Constants.SERVER_IP
										+ "/memberAPI/setPassword.html", map,
								new ResultCallBack() {
									@Override
									public void getStringData(String data) {
										JSONObject object;
										try {
											object = new JSONObject(data);
											if ("0".equals(object
													.getString("resultStatus"))) {
												if (dialog != null
														&& dialog.isShowing()) {
													dialog.dismiss();
												}
												editor.putString(
														"phone",
														phone);
												editor.putString(
														"user_id",
														object.getJSONObject(
																"result")
																.getString(
																		"memberId"));
												editor.putString(
														"user_name",
														object.getJSONObject(
																"result")
																.getString(
																		"memberName"));
												editor.putString(
														"nick_name",
														object.getJSONObject(
																"result")
																.getString(
																		"nickname"));
												editor.putString(
														"mobile",
														object.getJSONObject(
																"result")
																.getString(
																		"mobile"));
												editor.putString(
														"head_pic",
														object.getJSONObject(
																"result")
																.getString(
																		"headPic"));
												editor.putString(
														"birthday",
														object.getJSONObject(
																"result")
																.getString(
																		"birthday"));
												editor.putString(
														"sex", object
																.getJSONObject(
																		"result")
																.getString(
																		"sex"));
												editor.putBoolean(
														"login_stat",
														true);
												editor.commit();
												BaseActivity base = (BaseActivity) mActivity;
												BaseActivity.login_stat = true;
												loginSuccese();
											} else {
												ToastUtil
														.show(mActivity,
																"密码设置失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void getErrorData(VolleyError error) {
									}
								});
					} else {
						ToastUtil.show(mActivity,
								"密码不能带空格");
					}
				} else {
					tv_set_pwd.setClickable(false);
				}
			}
		});
	}

	/**
	 * 登录弹框2
	 */
	private void showHavePwdLogin(final String phone) {
		mActivity.getLayoutInflater();
		final View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_login_have_pwd, null);
		final EditText et_edit_pwd = (EditText) view
				.findViewById(R.id.et_edit_pwd);
		ImageView loginDialogCloseIcon = (ImageView) view
				.findViewById(R.id.login_dialog_close);
		final RelativeLayout rl_login_dialog_close = (RelativeLayout) view
				.findViewById(R.id.rl_login_dialog_close);
		final ImageView iv_hide_pwd = (ImageView) view.findViewById(R.id.iv_hide_pwd);
		final ImageView iv_show_pwd = (ImageView) view.findViewById(R.id.iv_show_pwd);
		final TextView tv_login_phone = (TextView) view
				.findViewById(R.id.tv_login_phone);
		final TextView tv_forget_pwd = (TextView) view
				.findViewById(R.id.tv_forget_pwd);
		final TextView login_dialog_next = (TextView) view
				.findViewById(R.id.login_dialog_next);
		et_edit_pwd.addTextChangedListener(new TextWatcher() {
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() < 6) {
					login_dialog_next.setBackground(mActivity.getResources()
							.getDrawable(R.drawable.shap_login_bg_next_gr));
					login_dialog_next.setClickable(false);
				} else {
					login_dialog_next.setBackground(mActivity.getResources()
							.getDrawable(R.drawable.shap_login_bg_next));
					login_dialog_next.setClickable(true);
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
		tv_login_phone.setText(phone);
		final CustomDialog1 dialog = new CustomDialog1(mActivity,
				R.style.customDialog, R.layout.dialog_login, view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		iv_hide_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_edit_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				iv_hide_pwd.setVisibility(View.GONE);
				iv_show_pwd.setVisibility(View.VISIBLE);
			}
		});
		iv_show_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_edit_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				iv_hide_pwd.setVisibility(View.VISIBLE);
				iv_show_pwd.setVisibility(View.GONE);
			}
		});
		tv_login_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				show(phone);
			}
		});
		tv_forget_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				showPicNext(phone, "1");
			}
		});
		login_dialog_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile", phone);
					map.put("password", et_edit_pwd.getText().toString().trim());
					mVolleyUtils.postStringRequest(mActivity,
							Constants.SERVER_IP + "/memberAPI/login.html", map,
							new ResultCallBack() {
								@Override
								public void getStringData(String data) {
									JSONObject object;
									try {
										object = new JSONObject(data);
										if ("0".equals(object
												.getString("resultStatus"))) {
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}

											editor.putString(
													"phone", phone);
											editor.putString(
													"user_id", object
															.getJSONObject(
																	"result")
															.getString(
																	"memberId"));
											editor.putString(
													"user_name", object
															.getJSONObject(
																	"result")
															.getString(
																	"memberName"));
											editor.putString(
													"nick_name", object
															.getJSONObject(
																	"result")
															.getString(
																	"nickname"));
											editor.putString(
													"mobile",
													object.getJSONObject(
															"result")
															.getString(
																	"mobile"));
											editor.putString(
													"head_pic", object
															.getJSONObject(
																	"result")
															.getString(
																	"headPic"));
											editor.putString(
													"birthday", object
															.getJSONObject(
																	"result")
															.getString(
																	"birthday"));
											editor.putString("sex",
													object.getJSONObject(
															"result")
															.getString("sex"));
											editor.putBoolean(
													"login_stat",
													true);
											editor.commit();
											BaseActivity base = (BaseActivity) mActivity;
											BaseActivity.login_stat = true;

											loginSuccese();
										} else {
											ToastUtil.show(mActivity,
													object.getString("result"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void getErrorData(VolleyError error) {
								}
							});
				} else {
					ToastUtil.show(mActivity, "请检查网络设置");
				}
			}
		});
		rl_login_dialog_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	@SuppressWarnings("unused")
	private void showLoading() {
		mActivity.getLayoutInflater();
		final View view = LayoutInflater.from(mActivity).inflate(
				R.layout.dialog_loading, null);
		final CustomDialog1 dialog = new CustomDialog1(mActivity,
				R.style.customDialog, R.layout.dialog_login, view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
	}

	private RoundImageView2 mine_user_head;

	@Override
	public void loginSuccese() {
		initTop();
		BaseActivity base = (BaseActivity) mActivity;
		if (BaseActivity.login_stat) {
			getNoReadMessage();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_msg:// 消息
			BaseActivity msg_base = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.setClass(mActivity, MessageActivity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.ll_order_all:// 全部订单
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			BaseActivity base = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.putExtra("type", "0");
				intent.setClass(mActivity, OrderListAcitvity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.ll_order_daifu:// 待付款
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			BaseActivity daifu = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.putExtra("type", "1");
				intent.setClass(mActivity, OrderListAcitvity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.ll_order_yifu:// 已付款
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			BaseActivity yifu = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.putExtra("type", "2");
				intent.setClass(mActivity, OrderListAcitvity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.ll_order_tuikuan:// 退款
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			BaseActivity tuikuan = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.putExtra("type", "3");
				intent.setClass(mActivity, OrderListAcitvity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.mine_coupon:// 优惠券
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			BaseActivity coupon = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.setClass(mActivity, TicketActivity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.mine_tourist:// 常用游客
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			BaseActivity base1 = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.putExtra("cardIsEdit", true);
				intent.setClass(mActivity, TouristListActivity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.mine_collect:// 点击我的收藏
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			BaseActivity base3 = (BaseActivity) mActivity;
			if (BaseActivity.login_stat) {
				intent.setClass(mActivity, CollectActivity.class);
				startActivity(intent);
			} else {
				if ("".equals(sp.getString("phone", ""))) {
					intent.setClass(mActivity, SpecialLoginActivity.class);
					startActivity(intent);
				} else {
					String phone = sp.getString("phone", "");
					verifyPhone(phone);
				}
			}
			break;
		case R.id.mine_services:// 客服
			((BaseActivity) mActivity).contactCustomerService(mine_services);
			break;
		case R.id.mine_feedback:// 意见反馈
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.show(mActivity, "无网络连接");
				return;
			}
			intent.setClass(mActivity, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.mine_about: // 关于
			intent.setClass(mActivity, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}
}
