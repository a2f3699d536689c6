/*
 * Runs the hotel booking form: it shows the chosen room and stay, collects room count, guest
 * names, phone, remark and an optional cash coupon, then submits an order and opens the
 * confirmation screen. init reads the hotel, room, dates and pay type from the launching intent
 * and wires every view. The room-count watcher and the coupon receiver both rewrite the payable
 * amount in payValueTV, and that text later becomes the order's total_amount. verificationInfo
 * disables the next button and checks the fields, then createOrder posts on a worker thread, and
 * MyHandler handles the reply on the main thread and re-enables the button.
 */
package com.lanvilor.cits.hotel.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelFacilityListAdapter;
import com.lanvilor.cits.hotel.adapter.HotelRoomPriceListAdapter;
import com.lanvilor.cits.hotel.entity.HotelInfoEntity;
import com.lanvilor.cits.hotel.entity.HotelRoomEntity;
import com.lanvilor.cits.order.activity.UseCashCouponActivity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.ZhengZeUtil;
import com.lanvilor.cits.view.MyGridView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 酒店预订填写订单页面
 */
public class HotelRoomReserveActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Read from the launching intent in init and dereferenced without a null check in onClick and
	 * createOrder, so the intent must carry it.
	 */
	private HotelInfoEntity hotelInfo;
	/**
	 * Its total_price is the per-room amount that every sum in this screen multiplies by the room
	 * count.
	 */
	private HotelRoomEntity hotelRoom;
	private String hotelName;
	/**
	 * "0" shows the coupon area and the order/pay sum views, "1" hides the coupon area, and any
	 * other value leaves both sum views null.
	 */
	private String payType;
	private String intoTime;	//酒店入住时间
	private String outTime;		//酒店离店时间
	private String timeLength;	//入住时长
	private TextView payValueTV;
	private EditText roomCountET;
	private EditText roomRemarkET;
	private EditText clientNameET;
	private EditText clientPhoneET;
	/**
	 * Stays empty until UpdateCashReceiver stores the id chosen on the coupon screen; it is sent
	 * back to that screen and on to the confirmation screen.
	 */
	private String cashCouponId = "";
	/**
	 * Amount subtracted from the order sum; the payable result is clamped at 0.
	 */
	private int cashCouponValue = 0;
	/**
	 * orderSum is total_price times the room count; paySum is orderSum minus the coupon,
	 * recomputed only by UpdateCashReceiver.
	 */
	private int orderSum = 0;
	private int paySum = 0;
	/**
	 * Looked up only when payType is "0", otherwise they stay null.
	 */
	private TextView orderSumTV;
	private TextView paySumTV;
	private CheckBox isAgree;
	private TextView nextTV;
	/**
	 * Created in init on the main thread, so it delivers createOrder's results on that thread.
	 */
	private MyHandler myHandler;
	private FinishActivityReceiver finishActivityReceiver = new FinishActivityReceiver();
	private UpdateCashReceiver updateCashReceiver = new UpdateCashReceiver();
	private PopupWindow popupWindow;
	private TextView priceTV;
	private TextView payInfoTV;
	/**
	 * Its on-screen bounds decide in dispatchTouchEvent whether a tap should close the keyboard.
	 */
	private LinearLayout editArea;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelroomreserveactivity);
		// Registers this activity with the application-wide instance before the views are built.
		HOApplication.getInstance().addActivity(HotelRoomReserveActivity.this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		// A broadcast with action "21" finishes this screen.
		intentFilter.addAction("21");
		// From API 33 the flag argument is available; RECEIVER_NOT_EXPORTED stops other apps from
		// delivering these actions.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(finishActivityReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(finishActivityReceiver, intentFilter);
		}
		
		IntentFilter intentFilter2 = new IntentFilter();
		// A broadcast with action "20" carries the coupon picked on the coupon screen.
		intentFilter2.addAction("20");
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(updateCashReceiver, intentFilter2, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(updateCashReceiver, intentFilter2);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are released only here, so they keep receiving while this screen is
		// paused under the coupon or confirmation screens.
		unregisterReceiver(finishActivityReceiver);
		unregisterReceiver(updateCashReceiver);
	}
	
	/** 初始化 */
	private void init() {
		myHandler = new MyHandler();
		hotelName = getIntent().getStringExtra("hotelName");
		payType = getIntent().getStringExtra("payType");
		hotelInfo = (HotelInfoEntity)getIntent().getSerializableExtra("hotelInfo");
		hotelRoom = (HotelRoomEntity)getIntent().getSerializableExtra("hotelRoom");
		intoTime = getIntent().getStringExtra("intoTime");
		outTime = getIntent().getStringExtra("outTime");
		timeLength = getIntent().getStringExtra("timeLength");
		String facility = getIntent().getStringExtra("facility");
		// A value above 0 makes the cash-back rule text visible; 0 or a missing extra hides it.
		int fanValue = getIntent().getIntExtra("give_integral", 0);//返现钱数
		String fanRuleStr = getIntent().getStringExtra("fan_rule");//返现描述
		
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单填写");
		
		TextView noticeTV = (TextView) findViewById(R.id.tv_activity_notice);
		noticeTV.setText(Html.fromHtml("<font color='#06362c'>预订成功并入住可获返现:&nbsp;&nbsp;</font><font color= '#ff6600'>￥100</font>"));
		noticeTV.setVisibility(View.GONE);
		
		TextView hotelNameTV = (TextView) findViewById(R.id.tv_hotel_name);
		hotelNameTV.setText(hotelName);
		
		TextView roomNameTV = (TextView) findViewById(R.id.tv_room_name);
		roomNameTV.setText(hotelRoom.getRoom_name());
		
		//返现信息
		LinearLayout fanRuleArea = (LinearLayout) findViewById(R.id.ll_fan_rule_area);
		if (fanValue > 0) {
			fanRuleArea.setVisibility(View.VISIBLE);
			TextView fanRuleTV = (TextView) findViewById(R.id.tv_fan_rule);
			fanRuleTV.setText(fanRuleStr);
		} else {
			fanRuleArea.setVisibility(View.GONE);
		}
		
		TextView intoTimeTV = (TextView) findViewById(R.id.tv_into_time);
		intoTimeTV.setText(intoTime);
		
		TextView outTimeTV = (TextView) findViewById(R.id.tv_out_time);
		outTimeTV.setText(outTime);
		
		TextView timeLengTV = (TextView) findViewById(R.id.tv_time_length);
		timeLengTV.setText(timeLength);
		
		TextView remarkTV = (TextView) findViewById(R.id.tv_remark);
		remarkTV.setText(hotelRoom.getRoom_remark());
		
		TextView serveTV = (TextView) findViewById(R.id.tv_serve);
		serveTV.setText(hotelRoom.getRate_plan_name());
		
		priceTV = (TextView) findViewById(R.id.tv_room_price);
		// Before any room count is typed the price shows one room's total_price.
		priceTV.setText("￥"+hotelRoom.getTotal_price());
		
		MyGridView facilityGV = (MyGridView) findViewById(R.id.gv_hotel_facility);
		// A null or empty string hides the whole facility area; otherwise the comma-separated
		// names go to the adapter, e.g. "A,B" gives two entries.
		if (facility == null || "".equals(facility)) {
			findViewById(R.id.hotel_facility_area).setVisibility(View.GONE);
		} else {
			String[] facilitys = facility.split(",");
			HotelFacilityListAdapter hotelFacilityAdapter = new HotelFacilityListAdapter(this, facilitys);
			facilityGV.setAdapter(hotelFacilityAdapter);
		}
		
		editArea = (LinearLayout) findViewById(R.id.ll_edit_area);
		
		
		roomCountET = (EditText) findViewById(R.id.tv_room_count);
		// Moves the cursor to the end on each key event; returning false lets the key still be
		// handled normally.
		roomCountET.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				roomCountET.setSelection(roomCountET.getText().length());
				return false;
			}
		});
		
		roomCountET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the totals on every edit; empty or zero-led input only shows a toast
				// and leaves the previous totals and orderSum in place.
				String roomCount = roomCountET.getText().toString().trim();
				Pattern p = Pattern.compile("[1-9][0-9]*");
				if ("".equals(roomCount)) {
					toast("亲，房间数不能为空！");
				} else if(!p.matcher(roomCount).matches()) {
					toast("亲，房间数只能为非0开头的数字！");
				} else {
					int count = Integer.parseInt(roomCount);
					// paySum is left unchanged here; UpdateCashReceiver later recomputes it from
					// this orderSum.
					orderSum = hotelRoom.getTotal_price()*count;
					// In this branch the coupon is deducted, e.g. price 300, count 3, coupon 100
					// gives order sum 900 and payable 800; a coupon of 1000 would give 0.
					if (orderSumTV != null || paySumTV != null) {
						orderSumTV.setText(Html.fromHtml(String.format(getString(R.string.order_next_order_sum),
								hotelRoom.getTotal_price()*count+"")));
						int payValue = hotelRoom.getTotal_price()*count - cashCouponValue;
						if (payValue < 0){
							payValue = 0;
						}
						paySumTV.setText(Html.fromHtml(String.format(getString(R.string.order_next_pay_sum),
								payValue+"")));
						// priceTV gets the bare number while payValueTV keeps the "￥" sign, which
						// createOrder strips off.
						priceTV.setText(payValue + "");
						payValueTV.setText("￥" + payValue);
					} else {
						int payValue = count*hotelRoom.getTotal_price();
						priceTV.setText(payValue + "");
						payValueTV.setText("￥" + payValue);
					}
				}
				
			}
		});
		// DialerKeyListener accepts phone-dialer characters, not only digits, so the regex checks
		// are what reject other symbols.
		roomCountET.setKeyListener(DialerKeyListener.getInstance());
		
		roomRemarkET =(EditText)findViewById(R.id.tv_room_remark);
		clientNameET =(EditText)findViewById(R.id.tv_client_name);
		clientPhoneET =(EditText)findViewById(R.id.tv_client_phone);
		clientPhoneET.setKeyListener(DialerKeyListener.getInstance());
		
		LinearLayout cashCouponArea = (LinearLayout) findViewById(R.id.ll_cash_coupon);
		cashCouponArea.setOnClickListener(this);
		
		// Both sums start at one room's price, matching the initial price text.
		orderSum = hotelRoom.getTotal_price();
		paySum = hotelRoom.getTotal_price();
		if ("1".equals(payType)) {
			findViewById(R.id.ll_cash_coupon_area).setVisibility(View.GONE);
		} else if ("0".equals(payType)) {
			findViewById(R.id.ll_cash_coupon_area).setVisibility(View.VISIBLE);
			orderSumTV = (TextView) findViewById(R.id.tv_order_next_order_sum);
			paySumTV = (TextView) findViewById(R.id.tv_order_next_pay_sum);
			orderSumTV.setText(Html.fromHtml(String.format(getString(R.string.order_next_order_sum),
					orderSum+"")));
			paySumTV.setText(Html.fromHtml(String.format(getString(R.string.order_next_pay_sum),
					paySum+"")));
		}
		
		isAgree = (CheckBox) findViewById(R.id.cb_agree);
		TextView agreementTV = (TextView) findViewById(R.id.tv_agreement_content);
		agreementTV.setOnClickListener(this);
		
		payValueTV = (TextView) findViewById(R.id.tv_pay_value);
		// This text is the amount submitted and shown on the confirmation screen, so every total
		// change must also update it.
		payValueTV.setText("￥" + hotelRoom.getTotal_price());
		
		payInfoTV = (TextView) findViewById(R.id.tv_pay_info);
		payInfoTV.setOnClickListener(this);
		
		nextTV = (TextView) findViewById(R.id.tv_next);
		nextTV.setOnClickListener(this);
		
	}
	
	/*
	 * 点击空白处关闭虚拟键盘.
	 * @param ev
	 * @return
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press it hides the keyboard when the touch falls outside editArea, then dispatches
		// normally; other actions go through the window and then onTouchEvent, as the default
		// Activity dispatch does.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if (isShouldHideInput(editArea, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && v != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if(getWindow().superDispatchTouchEvent(ev)){
			return true;
		}
		return onTouchEvent(ev);
    }
	
	/** 判断点击位置是否在输入区域之外 */
	@Override
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when v is a LinearLayout and the touch lies outside its window
		// rectangle; the comparisons are strict, so with left 0 and width 720 a touch at x 720
		// counts as outside.
		if (v != null && (v instanceof LinearLayout)) {
			int[] leftTop = { 0, 0 };
			//获取输入区域当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.ll_cash_coupon:
			Intent intent = new Intent();
			// The coupon screen gets the current coupon id and product ids; its choice comes back
			// through the action "20" broadcast.
			intent.putExtra("coupon_id", cashCouponId);//优惠券id
			intent.putExtra("product_id", hotelInfo.getHotel_id());//产品id
			intent.putExtra("sub_product_id", hotelRoom.getRoom_id());//子产品id
			intent.putExtra("coupon_type", "2");//优惠券类型
			intent.setClass(HotelRoomReserveActivity.this, UseCashCouponActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_agreement_content:
			Intent intent2 = new Intent();
			// Opens the booking notes the agreement checkbox refers to.
			intent2.putExtra("hotel_id", hotelInfo.getHotel_id());
			intent2.putExtra("room_type_id", hotelRoom.getRoom_type_id());
			intent2.setClass(HotelRoomReserveActivity.this, HotelReserveNoteActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_next:
			//下一步
			verificationInfo();
			break;
		case R.id.tv_pay_info:
			//显示费用信息
			showPriceInfo();
			break;
		default:
			break;
		}
	}
	
	/** 显示费用信息 */
	private void showPriceInfo() {
		// A new popup is inflated on each tap and anchored at payInfoTV; the field keeps only the
		// latest one.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.hotel_price_info_popuwindow, null);
		popupWindow = initPopuWindowFromBottom(view, payInfoTV, true);
		
		TextView roomNameTV = (TextView) view.findViewById(R.id.room_name);
		roomNameTV.setText(hotelRoom.getRoom_name());
		
		ListView priceLV = (ListView) view.findViewById(R.id.listview);
		// The room count is passed as raw text, which can be empty or invalid because the watcher
		// only warns.
		HotelRoomPriceListAdapter priceListAdapter = new HotelRoomPriceListAdapter(HotelRoomReserveActivity.this, hotelRoom.getNightly_price_data(),
				roomCountET.getText().toString());
		priceLV.setAdapter(priceListAdapter);
		
		TextView couponValueTV = (TextView) view.findViewById(R.id.tv_coupon_value);
		// The coupon line is shown only for a positive coupon value.
		if (cashCouponValue > 0) {
			String str = "<font color='#ffffff'>现金券  </font><font color= '#ff6600'>￥" + cashCouponValue + "</font>";
			couponValueTV.setText(Html.fromHtml(str));
		} else {
			couponValueTV.setVisibility(View.GONE);
		}
		
		TextView totalPriceTV = (TextView) view.findViewById(R.id.tv_total_price);
		// The total is payValueTV's text as is, including the "￥" sign.
		String str = "<font color='#ffffff'>总额  </font><font color= '#ff6600'>"+payValueTV.getText().toString()+"</font>";
		totalPriceTV.setText(Html.fromHtml(str));
		
		ImageView closeIV = (ImageView) view.findViewById(R.id.iv_close);
		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
	}
	
	/** 验证 */
	private void verificationInfo() {
		// The button stays disabled until a check fails or MyHandler runs; each failing branch
		// re-enables it so the user can retry.
		nextTV.setClickable(false);
		String roomCount = roomCountET.getText().toString().trim();
		Pattern p1 = Pattern.compile("[1-9][0-9]*");//非0开头的数字
		String name = clientNameET.getText().toString().trim();
		
		//入住人姓名允许使用中文全角逗号 “，”分隔，在此统一替换为英文逗号
		if (name.contains("，")) {
			name = name.replace("，", ",");
		}
		String phoneNum = clientPhoneET.getText().toString().trim();
		// Accepts exactly 11 digits starting with 1.
		Pattern p2 = Pattern.compile("1\\d{10}");//手机号
		
		if ("".equals(roomCount)) {
			toast("亲，房间数不能为空！");
			nextTV.setClickable(true);
		} else if(!p1.matcher(roomCount).matches()) {
			toast("亲，房间数只能为非0开头的数字！");
			nextTV.setClickable(true);
		} else if (Integer.parseInt(roomCount) > 10) {
			toast("亲，房间数最多为10间！");
			nextTV.setClickable(true);
		} else if ("".equals(name)) {
			toast("亲，姓名不能为空！");
			nextTV.setClickable(true);
		} else if (!checkName(name)) {
			toast("亲，请填写正确的姓名！");
			nextTV.setClickable(true);
		} else if (Integer.parseInt(roomCount) != name.split(",").length) {
			toast("亲，入住人数和预订房间数需要一致！");
			nextTV.setClickable(true);
		} else if ("".equals(phoneNum)) {
			toast("亲，联系电话不能为空！");
			nextTV.setClickable(true);
		} else if (!p2.matcher(phoneNum).matches()) {
			toast(this.getResources().getString(R.string.phone_format_no_right));
			nextTV.setClickable(true);
		} else if (!isAgree.isChecked()) {
			toast("亲，请先阅读《预订须知》！");
			nextTV.setClickable(true);
		} else {
			createOrder();
		}
	}
	

	// 校验姓名
	private boolean checkName(String name) {
		boolean isRight = true;
		// Every comma-separated name must pass ZhengZeUtil.ChineseNameTest, and the loop stops at
		// the first failure; split drops trailing empty pieces, so "A," yields just "A", while
		// "A,,B" tests an empty middle piece.
		String[] str = name.split(",");
		for (int i = 0; i < str.length; i++) {
			if (!ZhengZeUtil.ChineseNameTest(str[i])) {
				isRight = false;
				break;
			}
		}
		return isRight;
	}
	
	/**
	 * 创建订单
	 */
	private void createOrder() {
		// The request runs off the main thread; results travel as messages to myHandler because
		// views may only be changed on the main thread.
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("orders_no","");//空
					map.put("order_name", hotelRoom.getRoom_name());//订单名称，发送房间名称
					map.put("hotel_id",hotelInfo.getHotel_id());//酒店id
					map.put("hotel_type",hotelInfo.getHotel_type());//酒店类型
					map.put("payment_type", payType);//支付方式
					map.put("member_id", user.getMemberId());//会员id
					map.put("contact_mobile", clientPhoneET.getText().toString().trim());//联系人电话
					map.put("room_id", hotelRoom.getRoom_id());//房间id
					map.put("room_type_id", hotelRoom.getRoom_type_id());//房型id
					map.put("rate_plan_id", hotelRoom.getRate_plan_id());//套餐id
					map.put("customer_type", hotelRoom.getCustomer_type());//预定用户类型
					map.put("start_date", intoTime);//入住日期
					map.put("end_date", outTime);//离店日期
					map.put("room_num", roomCountET.getText().toString().trim());//房间数量
					map.put("order_remark", roomRemarkET.getText().toString().trim());//备注
					// The submitted amount is payValueTV's text without the sign, e.g. "￥800"
					// becomes "800".
					map.put("total_amount",payValueTV.getText().toString().trim().replace("￥", ""));//支付价格
					// The comma replacement is repeated because verificationInfo changed only a
					// local copy, not the field text.
					map.put("customer_names", clientNameET.getText().toString().trim().replace("，", ","));//入住人姓名列表 多个人姓名用逗号隔开
					map.put("nightly_price_data", hotelRoom.getNightly_price_data());
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.HOTEL_ORDER_CREATE, map,
							new TypeToken<String>() {
							}.getType());
					// Code 0 means the server created the order and returned its number.
					if (jsonModel.getCode() == 0) {
						String orderNo = jsonModel.getOrders_no();
						Message msg = new Message();
						msg.what = MyHandler.CREATE_ORDER_SUCCESS;
						msg.obj = orderNo;
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.CREATE_ORDER_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.INTENT_ERROR;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int CREATE_ORDER_SUCCESS = 1;
		public static final int CREATE_ORDER_FAIL = 2;
		public static final int INTENT_ERROR = 3;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			nextTV.setClickable(true);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Intent intent ;
			switch (msg.what) {
			case CREATE_ORDER_SUCCESS:
				// The confirmation screen gets every form value, the displayed price with its
				// sign, and the coupon value and id.
				intent = new Intent();
				intent.putExtra("orderNo", (String) msg.obj);
				intent.putExtra("payType", payType);
				intent.putExtra("hotelName", hotelName);
				intent.putExtra("hotelRoom", hotelRoom);
				intent.putExtra("intoTime", intoTime);
				intent.putExtra("outTime", outTime);
				intent.putExtra("timeLength", timeLength);
				intent.putExtra("roomCount", roomCountET.getText().toString().trim());
				intent.putExtra("remark", roomRemarkET.getText().toString().trim());
				intent.putExtra("clientName", clientNameET.getText().toString().trim());
				intent.putExtra("clientPhone", clientPhoneET.getText().toString().trim());
				intent.putExtra("price", payValueTV.getText().toString().trim());
				intent.putExtra("couponValue", cashCouponValue);
				intent.putExtra("couponId", cashCouponId);
				intent.setClass(HotelRoomReserveActivity.this, HotelOrderConfirmActivity.class);
				startActivity(intent);
				break;
			case CREATE_ORDER_FAIL:
				toast((String) msg.obj);
				break;
			case INTENT_ERROR:
				toast((String) msg.obj);
				break;
			default:
				break;
			}
		}
	}
	
	//接受通知关闭本页面的广播
	class FinishActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only action "21" is handled; the filter admits no other.
			if (action.equals("21")) {
				HotelRoomReserveActivity.this.finish();
			} 
		}
	}
	
	//接收选择优惠券后的广播
	class UpdateCashReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("20")) {
				// Resetting to orderSum first makes a new coupon replace the previous one instead
				// of stacking, e.g. orderSum 900 with value 100 gives 800.
				paySum = orderSum;
				cashCouponValue = intent.getIntExtra("coupon_value", 0);
				cashCouponId = intent.getStringExtra("coupon_id");
				// Any id other than the empty string, including a missing one, applies the
				// deduction; an empty id leaves the full order sum payable.
				if (!"".equals(cashCouponId)) {
					paySum = paySum - cashCouponValue;
					if (paySum < 0) {
						paySum = 0;
					}
				}
				paySumTV.setText(Html.fromHtml(String.format(getString(R.string.order_next_pay_sum),
						paySum+"")));
				// Updating payValueTV changes the total_amount sent by createOrder.
				payValueTV.setText("￥" + paySum);
			} 
		}
	}
	
}
