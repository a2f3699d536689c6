/*
 * Shows a read-only summary of a hotel booking passed in through the launching intent, and submits
 * the order when the user confirms. init copies every intent extra into fields and fills the
 * views. showPriceInfo opens a popup listing the room's nightly prices, any coupon and the total.
 * commitOrder sends the coupon id, order number and device IP from a background thread and reports
 * the outcome through MyHandler. MyHandler dismisses the progress dialog and then either opens the
 * next screen or shows the error text.
 */
package com.lanvilor.cits.hotel.activity;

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

import com.weltavo.utils.DownloadStrategy;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelRoomPriceListAdapter;
import com.lanvilor.cits.hotel.entity.HotelRoomEntity;
import com.lanvilor.cits.order.activity.HotelOrderPayActivity;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.Map;

public class HotelOrderConfirmActivity extends BaseActivity implements OnClickListener {

	private String orderNo;
	private String payType;
	private String hotelName;
	private HotelRoomEntity hotelRoom;
	private String intoTime;
	private String outTime;
	private String timeLength;
	private String roomCount;
	private String remark;
	private String clientName;
	private String clientPhone;
	/**
	 * Price text with a "￥" prefix; the handler strips the prefix and parses the rest as a whole
	 * number.
	 */
	private String price;
	/**
	 * Coupon amount from the couponValue extra, 0 when absent; only a positive value appears in
	 * the price popup, and it is also passed on as the product's giveIntegral.
	 */
	private int couponValue = 0;
	/**
	 * This initial value is replaced in init by the couponId extra.
	 */
	private String couponId = "";
	private MyHandler myHandler;
	
	private TextView payInfoTV;
	
	private PopupWindow popupWindow;
	/**
	 * Set when a submit starts and cleared only on failure, since success finishes the activity.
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
		myHandler = new MyHandler();
		
		orderNo = getIntent().getStringExtra("orderNo");
		payType = getIntent().getStringExtra("payType");
		hotelName = getIntent().getStringExtra("hotelName");
		hotelRoom = (HotelRoomEntity) getIntent().getSerializableExtra("hotelRoom");
		intoTime = getIntent().getStringExtra("intoTime");
		outTime = getIntent().getStringExtra("outTime");
		timeLength = getIntent().getStringExtra("timeLength");
		roomCount = getIntent().getStringExtra("roomCount");
		remark = getIntent().getStringExtra("remark");
		clientName = getIntent().getStringExtra("clientName");
		clientPhone = getIntent().getStringExtra("clientPhone");
		price = getIntent().getStringExtra("price");
		couponValue = getIntent().getIntExtra("couponValue", 0);
		couponId = getIntent().getStringExtra("couponId");
		
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单确认");
		
		TextView noticeTV = (TextView) findViewById(R.id.tv_activity_notice);
		noticeTV.setText(Html.fromHtml("<font color='#06362c'>预订成功并入住可获返现:&nbsp;&nbsp;</font><font color= '#ff6600'>￥100</font>"));
		noticeTV.setVisibility(View.GONE);
		
		TextView hotelNameTV = (TextView) findViewById(R.id.tv_hotel_name);
		hotelNameTV.setText(hotelName);
		
		TextView roomNameTV = (TextView) findViewById(R.id.tv_room_name);
		roomNameTV.setText(hotelRoom.getRoom_name());
		
		TextView intoTimeTV = (TextView) findViewById(R.id.tv_into_time);
		intoTimeTV.setText(intoTime);
		
		TextView outTimeTV = (TextView) findViewById(R.id.tv_out_time);
		outTimeTV.setText(outTime);
		
		TextView timeLengTV = (TextView) findViewById(R.id.tv_time_length);
		timeLengTV.setText(timeLength);
		
		TextView serveTV = (TextView) findViewById(R.id.tv_serve);
		serveTV.setText(hotelRoom.getRate_plan_name());
		
		TextView priceTV = (TextView) findViewById(R.id.tv_room_price);
		priceTV.setText(price);
		
		TextView roomCountTV = (TextView) findViewById(R.id.tv_room_count);
		roomCountTV.setText(roomCount);
		
		TextView roomRemarkTV = (TextView) findViewById(R.id.tv_room_remark);
		roomRemarkTV.setText(remark);
		
		TextView clientNameTV = (TextView) findViewById(R.id.tv_client_name);
		clientNameTV.setText(clientName);
		
		TextView clientPhoneTV = (TextView) findViewById(R.id.tv_client_phone);
		clientPhoneTV.setText(clientPhone);
		
		TextView payValueTV = (TextView) findViewById(R.id.tv_pay_value);
		payValueTV.setText(price);
		
		payInfoTV = (TextView) findViewById(R.id.tv_pay_info);
		payInfoTV.setOnClickListener(this);
		
		TextView nextTV = (TextView) findViewById(R.id.tv_next);
		nextTV.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
			
		case R.id.tv_pay_info:
			showPriceInfo();
			break;
			
		case R.id.tv_next:
			commitOrder();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 显示价格详情
	 */
	private void showPriceInfo() {
		View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.hotel_price_info_popuwindow, null);
		// Kept in a field so the close button below can dismiss the popup opened here.
		popupWindow = initPopuWindowFromBottom(view,payInfoTV,true);
		
		TextView roomNameTV = (TextView) view.findViewById(R.id.room_name);
		roomNameTV.setText(hotelRoom.getRoom_name());
		
		ListView priceLV = (ListView) view.findViewById(R.id.listview);
		// Per-night rows come from the room's nightly price data, with the room count string
		// passed alongside.
		HotelRoomPriceListAdapter priceListAdapter = new HotelRoomPriceListAdapter(this, hotelRoom.getNightly_price_data(), roomCount);
		priceLV.setAdapter(priceListAdapter);
		
		TextView couponValueTV = (TextView) view.findViewById(R.id.tv_coupon_value);
		// The coupon line is shown only for a positive amount; zero or the default hides it.
		if(couponValue>0){
			String str = "<font color='#ffffff'>现金券  </font><font color= '#ff6600'>￥"+couponValue+"</font>";
			couponValueTV.setText(Html.fromHtml(str));
		} else{
			couponValueTV.setVisibility(View.GONE);
		}
		
		TextView totalPriceTV = (TextView) view.findViewById(R.id.tv_total_price);
		String str = "<font color='#ffffff'>总额  </font><font color= '#ff6600'>"+price+"</font>";
		totalPriceTV.setText(Html.fromHtml(str));
		
		ImageView closeIV = (ImageView) view.findViewById(R.id.iv_close);
		closeIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 提交订单
	 */
	private void commitOrder() {
		// Repeated taps while a submit is running are ignored here.
		if (committing) {
			return;
		}
		committing = true;
		// The dialog opened here is dismissed at the start of MyHandler.handleMessage for every
		// outcome.
		inintProgressDialog();
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("coupon_id", couponId);
					map.put("orders_no", orderNo);
					// The IP lookup runs on this worker thread together with the request, not on
					// the UI thread.
					map.put("ip_address",CommonUtil.getCurrentIntenetIP(HotelOrderConfirmActivity.this));
					
					DownloadStrategy strategy = new DownloadStrategy();
					JsonModel jsonModel = strategy.getJsonModelForJson(MyConstant.HOTEL_ORDER_COMMIT, map, null);
					// Code 0 counts as success; any other code forwards the server's text as the
					// failure message.
					if(jsonModel.getCode() == 0) {
						myHandler.sendEmptyMessage(MyHandler.COMMIT_ORDER_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.COMMIT_ORDER_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				}catch (Exception e) {
					e.printStackTrace();
					
					Message msg = new Message();
					msg.what = MyHandler.INTENT_ERROR;
					msg.obj = "网络异常，请稍后再试！";		
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Created on the main thread in init, so handleMessage runs on the UI thread, where it can
	 * touch views and the committing flag that the worker thread leaves alone.
	 */
	class MyHandler extends Handler {
		public static final int COMMIT_ORDER_SUCCESS = 1;
		public static final int COMMIT_ORDER_FAIL = 2;
		public static final int INTENT_ERROR = 3;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(progressDialog!=null) {
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			
			switch (msg.what) {
			case COMMIT_ORDER_SUCCESS:
				Intent intent = new Intent();
				// Pay type "0": "￥0" parses to 0 and goes to the success screen, while "￥358"
				// parses to 358 and goes to payment with paySum "358".
				if("0".equals(payType)){
					int payValue = Integer.parseInt(price.replace("￥", ""));
					if(payValue == 0){
						intent.putExtra("orderName", hotelName);
						intent.putExtra("orderNo", orderNo);
						intent.setClass(HotelOrderConfirmActivity.this, HotelRoomReserveSuccessActivity.class);
					} else{
						intent.putExtra("orderName", hotelName);
						intent.putExtra("orderNo", orderNo);
						intent.putExtra("paySum", price.replace("￥", ""));
						
						Product product = new Product();
						product.setSalesPrice(price.replace("￥", ""));
						product.setGiveIntegral(couponValue+"");
						intent.putExtra("product", product);
						
						intent.setClass(HotelOrderConfirmActivity.this, HotelOrderPayActivity.class);
					}

				} else if("1".equals(payType)){
					intent.putExtra("orderName", hotelName);
					intent.putExtra("orderNo", orderNo);
					intent.setClass(HotelOrderConfirmActivity.this, HotelRoomReserveSuccessActivity.class);
				}
				HotelOrderConfirmActivity.this.startActivity(intent);
				
				HotelOrderConfirmActivity.this.finish();
				
				// The broadcast with action "21" is sent after the next screen is started; its
				// receivers are registered elsewhere.
				Intent intent2 = new Intent();
		        intent2.setAction("21");
		        HotelOrderConfirmActivity.this.sendBroadcast(intent2);
		        
				break;

			case COMMIT_ORDER_FAIL:
				// Clearing the flag lets the user tap the next button again after a server-side
				// failure.
				committing = false;
				toast((String) msg.obj);
				break;
				
			case INTENT_ERROR:
				// A network or other exception also re-enables submitting.
				committing = false;
				toast((String) msg.obj);
				break;
			}
		}
	}
}
