/*
 * Loads an existing hotel order by the order number passed in the launching Intent, shows its
 * details for confirmation, and submits it to the hotel on request. Both network calls run on
 * plain background threads and report back only through MyHandler messages, so view updates and
 * resets of the committing flag happen on the main thread. The details must load before the price
 * popup or the submit button can be used, because their click listeners are attached only when the
 * details are shown. A successful submit routes by payment type to either the payment screen or
 * the reservation-success screen and closes this one.
 */
package com.lanvilor.cits.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelRoomReserveSuccessActivity;
import com.lanvilor.cits.hotel.adapter.HotelRoomPriceListAdapter;
import com.lanvilor.cits.order.entity.HotelOrderInfoEntity;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.util.MyConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 酒店订单二次提交确认页
 */
public class HotelOrderAgainCommitActivity extends BaseActivity implements OnClickListener {

	/**
	 * Hidden until order details arrive, so the user never sees unfilled fields.
	 */
	private LinearLayout contentArea;
	/**
	 * Written by the fetch thread before it posts GET_HOTEL_ORDER_INFO_SUCCESS and read afterwards
	 * on the main thread; it stays null if the fetch fails, and then the views and listeners that
	 * read it are never set up.
	 */
	private HotelOrderInfoEntity orderInfo;
	private String orderNo;
	private TextView payInfoTV;
	private MyHandler myHandler;
	private PopupWindow popupWindow;
	/**
	 * Guards against double submission: set before a commit thread starts and cleared only on
	 * COMMIT_ORDER_FAIL or INTENT_ERROR, so taps while a request is in flight are ignored; on
	 * success the activity finishes instead.
	 */
	private boolean committing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelorderconfirmactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}
	
	private void init() {
		// Created here on the main thread, so messages posted from worker threads are handled on
		// the main looper, where views may be touched.
		myHandler = new MyHandler();
		// If the extra is absent this is null, and that value goes into both requests unchanged.
		orderNo = getIntent().getStringExtra("orderNo");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单确认");
		contentArea = (LinearLayout) findViewById(R.id.ll_content_area);
		contentArea.setVisibility(View.GONE);
		getHotelOrderInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.tv_next: //提交到酒店
			commitOrder();
			break;
		case R.id.tv_pay_info:
			showPriceInfo();
			break;
		}
	}
	
	/**
	 * 获取酒店订单信息
	 */
	private void getHotelOrderInfo() {
		inintProgressDialog();
		new Thread(){
			public void run() {
				super.run();
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("orders_no", orderNo);
					// The request carries only orders_no; the TypeToken names the type expected in
					// ext, which the cast below relies on.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.HOTEL_ORDER_INFO, map, new TypeToken<HotelOrderInfoEntity>() {
							}.getType());
					// Code 0 means success; any other code forwards the server's text to be
					// toasted.
					if (jsonModel.getCode() == 0) {
						orderInfo = (HotelOrderInfoEntity) jsonModel.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_HOTEL_ORDER_INFO_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_HOTEL_ORDER_INFO_FAIL;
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
			};
		}.start();
	}
	
	/**
	 * 提交订单到酒店
	 */
	private void commitOrder() {
		if (committing) {
			return;
		}
		// Set on the main thread before the thread starts, so a second tap that arrives before the
		// reply returns early above.
		committing = true;
		inintProgressDialog();
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("orders_no", orderNo);
					// Sends the device's current IP as ip_address alongside the order number.
					map.put("ip_address", CommonUtil.getCurrentIntenetIP(HotelOrderAgainCommitActivity.this));
					// No result type is given because only the reply's code and text are used.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.HOTEL_ORDER_COMMIT, map, null);
					if (jsonModel.getCode() == 0) {
						myHandler.sendEmptyMessage(MyHandler.COMMIT_ORDER_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.COMMIT_ORDER_FAIL;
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
			};
		}.start();
	}
	
	/**
	 * 初始化界面数据
	 */
	private void initViewData() {
		contentArea.setVisibility(View.VISIBLE);
		TextView noticeTV = (TextView) findViewById(R.id.tv_activity_notice);
		String noticeHtml = "<font color='#06362c'>预订成功并入住可获返现:&nbsp;&nbsp;</font><font color= '#ff6600'>￥100</font>";
		noticeTV.setText(Html.fromHtml(noticeHtml));
		// The notice text is built but the view stays hidden.
		noticeTV.setVisibility(View.GONE); //默认暂时隐藏
		TextView hotelNameTV = (TextView) findViewById(R.id.tv_hotel_name);
		hotelNameTV.setText(orderInfo.getHotel_name());
		TextView roomNameTV = (TextView) findViewById(R.id.tv_room_name);
		roomNameTV.setText(orderInfo.getOrder_name());
		TextView intoTimeTV = (TextView) findViewById(R.id.tv_into_time);
		intoTimeTV.setText(orderInfo.getStart_date());
		TextView outTimeTV = (TextView) findViewById(R.id.tv_out_time);
		outTimeTV.setText(orderInfo.getEnd_date());
		TextView timeLengTV = (TextView) findViewById(R.id.tv_time_length);
		// The number of nights is computed from the two date strings rather than read from the
		// order.
		updateHotelStilTime(timeLengTV, orderInfo.getStart_date(), orderInfo.getEnd_date());
		TextView serveTV = (TextView) findViewById(R.id.tv_serve);
		serveTV.setVisibility(View.GONE);
		TextView priceTV = (TextView) findViewById(R.id.tv_room_price);
		priceTV.setText(orderInfo.getTotal_amount());
		
		TextView roomCountTV = (TextView) findViewById(R.id.tv_room_count);
		roomCountTV.setText(orderInfo.getRoom_num());
		TextView roomRemarkTV = (TextView) findViewById(R.id.tv_room_remark);
		roomRemarkTV.setText(orderInfo.getOrder_remark());
		TextView clientNameTV = (TextView) findViewById(R.id.tv_client_name);
		clientNameTV.setText(orderInfo.getCustomer_names());
		TextView clientPhoneTV = (TextView) findViewById(R.id.tv_client_phone);
		clientPhoneTV.setText(orderInfo.getContact_mobile());
		TextView payValueTV = (TextView) findViewById(R.id.tv_pay_value);
		payValueTV.setText(orderInfo.getTotal_amount());
		payInfoTV = (TextView) findViewById(R.id.tv_pay_info);
		payInfoTV.setOnClickListener(this);
		// Attaching this listener only here means commitOrder cannot run before orderInfo is
		// loaded.
		TextView nextTV = (TextView) findViewById(R.id.tv_next);
		nextTV.setOnClickListener(this);
	}
	
	/**
	 * 显示价格信息弹出窗口
	 */
	private void showPriceInfo() {
		// Each tap inflates a new popup and overwrites the popupWindow field with it.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.hotel_price_info_popuwindow, null);
		popupWindow = initPopuWindowFromBottom(view, payInfoTV, true);
		
		//房间名称
		TextView roomNameTV = (TextView) view.findViewById(R.id.room_name);
		roomNameTV.setText(orderInfo.getOrder_name());
		ListView priceLV = (ListView) view.findViewById(R.id.listview);
		//获得房间价格的适配器,显示每一天的房价
		HotelRoomPriceListAdapter priceListAdapter = new HotelRoomPriceListAdapter(this, orderInfo.getNightly_price_data(), orderInfo.getRoom_num());
		priceLV.setAdapter(priceListAdapter);
		TextView totalPriceTV = (TextView) view.findViewById(R.id.tv_total_price);
		String totalPriceHtml = "<font color='#ffffff'>总额  </font><font color= '#ff6600'>"
				+ orderInfo.getTotal_amount() + "</font>";
		totalPriceTV.setText(Html.fromHtml(totalPriceHtml));
		ImageView closeIV = (ImageView) view.findViewById(R.id.iv_close);
		closeIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field, so it closes whichever popup was created most recently.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 显示入住几晚
	 */
	private void updateHotelStilTime(TextView timeLength, String intoTime, String outTime) {
		// Dates are parsed as yyyy-MM-dd; if either fails to parse, the empty catch leaves
		// timeLength's text unchanged.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date outDate = df.parse(outTime);
			Date intoDate = df.parse(intoTime);
			// The millisecond difference is divided by 86,400,000 ms per day using integer
			// division; a check-out two days after check-in gives 172,800,000 / 86,400,000 = 2,
			// shown as 共2晚.
			long days = (outDate.getTime() - intoDate.getTime()) / (1000 * 60 * 60 * 24);
			timeLength.setText("共" + days + "晚");
		} catch (Exception e) {
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int COMMIT_ORDER_SUCCESS = 4; //提交订单成功
		public static final int COMMIT_ORDER_FAIL = 5; //提交订单失败
		public static final int GET_HOTEL_ORDER_INFO_SUCCESS = 1; //查询订单信息成功
		public static final int GET_HOTEL_ORDER_INFO_FAIL = 2; //查询订单失败
		public static final int INTENT_ERROR = 3; //网络或代码异常
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message marks the end of a request, so the progress dialog is closed before
			// any branch runs, whatever the outcome.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case GET_HOTEL_ORDER_INFO_SUCCESS:
				initViewData();
				break;
			case GET_HOTEL_ORDER_INFO_FAIL:
				toast((String)msg.obj);
				break;
			case INTENT_ERROR:
				// INTENT_ERROR can come from either request, so clearing committing here lets the
				// user retry a submit that threw; after a failed detail fetch the flag is already
				// false.
				committing = false;
				toast((String)msg.obj);
				break;
			case COMMIT_ORDER_SUCCESS:
				Intent intent = new Intent();
				// payment_type "0" goes to the payment screen with the total as paySum and as the
				// Product's sales price, with give-integral "0"; "1" goes straight to the
				// reservation-success screen with just name and number.
				if ("0".equals(orderInfo.getPayment_type())) { //需支付预付
					intent.putExtra("orderName", orderInfo.getOrder_name());
					intent.putExtra("orderNo", orderNo);
					intent.putExtra("paySum", orderInfo.getTotal_amount());
					Product product = new Product();
					product.setSalesPrice(orderInfo.getTotal_amount());
					product.setGiveIntegral("0");
					intent.putExtra("product", product);
					intent.setClass(HotelOrderAgainCommitActivity.this, HotelOrderPayActivity.class);
				} else if ("1".equals(orderInfo.getPayment_type())) { //不需支付预付
					intent.putExtra("orderName", orderInfo.getOrder_name());
					intent.putExtra("orderNo", orderNo);
					intent.setClass(HotelOrderAgainCommitActivity.this, HotelRoomReserveSuccessActivity.class);
				}

				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back does not return
				// to an order that was already submitted.
				finish();
				break;
			case COMMIT_ORDER_FAIL:
				// Clearing the flag allows a new submit attempt after the server rejects one.
				committing = false;
				toast((String)msg.obj);
				break;
			default:
				break;
			}
		}
	}
}
