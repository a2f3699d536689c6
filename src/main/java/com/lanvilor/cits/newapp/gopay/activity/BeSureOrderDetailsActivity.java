/*
 * Shows one order fetched from the server and lets the user pay it by WeChat or Alipay through
 * payment methods inherited from BasePayActivity. onCreate reads the order number, builds the
 * views, then posts it to getOrder. The Gson-parsed reply reaches SetViewDate, which fills the
 * text views and the room, ticket and visitor lists and may start a countdown that greys out the
 * pay button when it ends. Success arrives through the aliPaySuccess override or a broadcast
 * receiver registered in onResume. Either path opens PayOrderSuccessActivity and finishes this
 * screen.
 */
package com.lanvilor.cits.newapp.gopay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BasePayActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.gopay.adapter.ToursDelateAdapter;
import com.lanvilor.cits.newapp.gopay.myview.TimeCountDownTextView;
import com.lanvilor.cits.newapp.order.adapter.OrderRoomAdapter;
import com.lanvilor.cits.newapp.order.adapter.OrderTicketAdapter;
import com.lanvilor.cits.newapp.order.entity.NewOrderDelitsEntity;
import com.lanvilor.cits.util.ActivityCollector;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认付款界面
 */
public class BeSureOrderDetailsActivity extends BasePayActivity implements
		View.OnClickListener {
	/**
	 * Order text views, written once by SetViewDate and read back by both success paths for the
	 * order name and booking date extras.
	 */
	private TextView order_number, make_order_time, order_name,
			totle_monery, favorable_monery, pay_order, travel_day_nights,con_name,con_phone,ticket_user_time,start_room_time,end_room_time,title_tv;
	private TimeCountDownTextView daoji_time_tv;
	private ListView listView,roomListView,tickListView;
	private LinearLayout alipay_layout, weixinpay_layout;
	private RelativeLayout break_lv,daojishi_layout,textview_daojishi_id;
	private CheckBox ailipaycheck, weixinpaycheck;
	private VolleyUtils myUtils;
	private ToursDelateAdapter toursDelateAdapter;
	private RelativeLayout layout;
	private TextView room_num,ticket_num;
	private ImageView ticket_jia,ticket_jian,room_jia,room_jian;
	/**
	 * Stays null until the first onResume, so it also serves as the flag that the receiver is
	 * already registered.
	 */
	private PaySeccessReceiver paySeccessReceiver;
	/**
	 * Comes from the "ordersNo" extra and is sent to the server under the key "orderNo"; it is
	 * null if the extra is missing.
	 */
	private String orderNum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details_layout);
		// Adds this screen to the shared collector so that finishAll on back can close it;
		// onDestroy removes it again.
		ActivityCollector.addActivity(this);
		myUtils = new VolleyUtils();
		orderNum = getIntent().getStringExtra("ordersNo");
		initview();
		initDate();
	}

	private void initDate() {
		GetOrderDetailsData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pay button shows this loading state before payment starts, so coming back from a
		// payment app clears it.
		cancelComLoading();
		// 支付成功广播：只注册一次，支付应用在前、本页暂停时也要收到
		if (paySeccessReceiver != null) {
			return;
		}
		paySeccessReceiver = new PaySeccessReceiver();
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(MyConstant.WEIXIN_PAY_SUCCESS);
		registerReceiver(paySeccessReceiver, filter3);
	}

	/**
	 * These lists are handed to the adapters in initview, and SetViewDate appends to them, so the
	 * adapters see new rows without being replaced.
	 */
	private List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.HotelProductsBean> hotelRoomEntities = new ArrayList<>();
	private List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.TicketProductsBean> scenicTicketEntities = new ArrayList<>();

	private OrderRoomAdapter hotelRoomAdapter;
	private OrderTicketAdapter scenicTicketsAdapter;
	private void initview() {
		textview_daojishi_id = (RelativeLayout) findViewById(R.id.textview_daojishi_id);
		travel_day_nights = (TextView)findViewById(R.id.tripe_dayandnight_id);
		roomListView = (ListView)findViewById(R.id.listview_room_jia_jian_lv);
		tickListView = (ListView)findViewById(R.id.listview_ticket_jia_jian_lv);
		daoji_time_tv = (TimeCountDownTextView) findViewById(R.id.timeCountDownTextView1);
		daojishi_layout = (RelativeLayout) findViewById(R.id.daoji_time_id);
		title_tv = (TextView) findViewById(R.id.title_name);
		break_lv = (RelativeLayout) findViewById(R.id.rl_back);
		make_order_time = (TextView) findViewById(R.id.book_date_top);
		order_number = (TextView) findViewById(R.id.order_info_number);
		order_name = (TextView) findViewById(R.id.order_info_name);
		totle_monery = (TextView) findViewById(R.id.tv_total2_price);
		favorable_monery = (TextView) findViewById(R.id.tv_youhui_price);
		pay_order = (TextView) findViewById(R.id.tv_make_orders);
		con_name = (TextView)findViewById(R.id.order_info_con_name);
		con_phone = (TextView)findViewById(R.id.order_info_con_phone);
		listView = (ListView) findViewById(R.id.order_info_listview);
		alipay_layout = (LinearLayout) findViewById(R.id.ailipay_layout_id);
		weixinpay_layout = (LinearLayout) findViewById(R.id.weixinpay_layout_id);
		ailipaycheck = (CheckBox) findViewById(R.id.ailipy_check_id);
		weixinpaycheck = (CheckBox) findViewById(R.id.weixin_check_id);
		break_lv.setVisibility(View.VISIBLE);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText("确认订单");
		hotelRoomAdapter = new OrderRoomAdapter(hotelRoomEntities, this);
		scenicTicketsAdapter = new OrderTicketAdapter(this, scenicTicketEntities);
		roomListView.setAdapter(hotelRoomAdapter);
		tickListView.setAdapter(scenicTicketsAdapter);
		break_lv.setOnClickListener(this);
		pay_order.setOnClickListener(this);
		ailipaycheck.setOnClickListener(this);
		weixinpaycheck.setOnClickListener(this);
		alipay_layout.setOnClickListener(this);
		weixinpay_layout.setOnClickListener(this);
		// When the countdown ends, the pay button is greyed and made unclickable, so the order can
		// no longer be paid from this screen.
		daoji_time_tv
				.setOnCountDownFinishListener(new TimeCountDownTextView.onCountDownFinishListener() {

					@Override
					public void onFinish() {
						daojishi_layout.setVisibility(View.VISIBLE);
						daoji_time_tv.setVisibility(View.GONE);
						textview_daojishi_id.setVisibility(View.VISIBLE);
						pay_order.setBackgroundColor(Color.parseColor("#dddddd"));
						pay_order.setClickable(false);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// Closes every activity held in the collector, not just this one.
			ActivityCollector.finishAll();
			break;
		case R.id.tv_make_orders:
			// Payment starts only with a network connection. If neither checkbox is checked,
			// neither payment call is made.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.show(this, "无网络连接");
			} else {
				showComLoading();
				if (weixinpaycheck.isChecked()) {
					weiXinPay();
				}
				if (ailipaycheck.isChecked()) {
					zhiFBaoPay();
				}
			}

			break;
		// A CheckBox toggles itself before onClick runs. Tapping an already checked Alipay box
		// unchecks it, and the else branch checks it again. Tapping the unchecked box checks it
		// and clears WeChat. This keeps the two boxes acting like radio buttons.
		case R.id.ailipy_check_id:
			if (ailipaycheck.isChecked()) {
				ailipaycheck.setChecked(true);
				weixinpaycheck.setChecked(false);
			} else {
				ailipaycheck.setChecked(true);
			}
			break;
		// Same radio-button logic as the Alipay case, with the two roles swapped.
		case R.id.weixin_check_id:
			if (weixinpaycheck.isChecked()) {
				ailipaycheck.setChecked(false);
				weixinpaycheck.setChecked(true);
			} else {
				weixinpaycheck.setChecked(true);
			}

			break;

		default:
			break;
		}
	}
	private void SetViewDate(NewOrderDelitsEntity delitsEntity) {

		order_number.setText(delitsEntity.getResult().getOrderNo());
		// Keeps the first ten characters of the trimmed booking date. A shorter string throws, and
		// the catch in GetOrderDetailsData turns that into the data-error toast.
		make_order_time.setText(delitsEntity.getResult().getBookingDate().trim().substring(0,10));
		order_name.setText(delitsEntity.getResult().getProductBase().getProductName());
		travel_day_nights.setText(delitsEntity.getResult().getProductBase().getTripDays()+"天"+delitsEntity.getResult().getProductBase().getTripNights()+"晚");
		con_name.setText(delitsEntity.getResult().getContactsName());
		con_phone.setText(delitsEntity.getResult().getContactsPhone());
		// The receivable amount is cast to int, so any fractional part is dropped from the shown
		// total.
		totle_monery.setText((int) delitsEntity.getResult().getReceivableAmount()+"");
		// The int cast binds only to the total amount. The receivable amount is subtracted at its
		// own type, so the discount text can keep a fraction that the total line drops.
		favorable_monery.setText("已优惠￥"+((int) delitsEntity.getResult().getTotalAmount() - delitsEntity.getResult().getReceivableAmount()));
		// Room and ticket sections are filled only when the product has entries. Both adapters get
		// the order's buy count and travel start date before notifyDataSetChanged.
		if(delitsEntity.getResult().getProductBase().getHotelProducts().size() > 0){
			List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.HotelProductsBean> roomlist = delitsEntity.getResult().getProductBase().getHotelProducts();
			hotelRoomEntities.addAll(roomlist);
			hotelRoomAdapter.SetBuyCount(delitsEntity.getResult().getBuyCount());
			hotelRoomAdapter.setRoomDate(delitsEntity.getResult().getTravelStartDate());
			hotelRoomAdapter.notifyDataSetChanged();
			// Called after notifyDataSetChanged so that the list is sized with the new rows in
			// place.
			setListViewHeightBasedOnChildren(roomListView);
		}
		if(delitsEntity.getResult().getProductBase().getTicketProducts().size() > 0){
			List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.TicketProductsBean> ticketlist = delitsEntity.getResult().getProductBase().getTicketProducts();
			scenicTicketEntities.addAll(ticketlist);
			scenicTicketsAdapter.SetBuyCount(delitsEntity.getResult().getBuyCount());
			scenicTicketsAdapter.setRoomDate(delitsEntity.getResult().getTravelStartDate());
			scenicTicketsAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(tickListView);
		}
		daoji_time_tv.invalidate();
		// The countdown runs for the limit minus the elapsed duration; for example, a duration of
		// 600000 gives 1800000 - 600000 = 1200000. A duration above the limit starts no countdown
		// and leaves the views as they are.
		if (delitsEntity.getResult().getDuration() <= 1800000) {
			daoji_time_tv.setCountDownTimes(1800000-delitsEntity.getResult().getDuration());
			daoji_time_tv.start();
			daoji_time_tv.setVisibility(View.VISIBLE);
			daojishi_layout.setVisibility(View.VISIBLE);
		}
		// The visitor adapter is created fresh with the parsed list rather than refilled.
		toursDelateAdapter = new ToursDelateAdapter(delitsEntity.getResult().getOrderVisitors(),this);
		listView.setAdapter(toursDelateAdapter);
 		setListViewHeightBasedOnChildren(listView);
	}


	/**
	 * Shows the animated loading state, posts the order number, and routes the reply to
	 * SetViewDate. Both callbacks cancel the loading state.
	 */
	public void GetOrderDetailsData() {
		final HashMap<String, String> map = new HashMap<String, String>();
		showAniLoading();
		map.put("orderNo", orderNum);
		myUtils.postStringRequest(this,Constants.SERVER_IP + "/tradeAPI/getOrder.html",map, new ResultCallBack() {
					@Override
					public void getStringData(String result) {
						try {
							cancelAniLoading();
							// A null reply is ignored without a toast; the loading state has
							// already been cancelled.
							if (result != null) {
								Gson gson = new Gson();
								NewOrderDelitsEntity delitsEntity = gson.fromJson(result.toString(),NewOrderDelitsEntity.class);
								SetViewDate(delitsEntity);
							}
						} catch (Exception e) {
							toast("数据异常，请稍后重试");
						}
					}

					@Override
					public void getErrorData(VolleyError error) {
						cancelAniLoading();
						toast("网络异常，请稍后重试");
					}
				});
	}

	/**
	 * The Alipay success path. It passes the inherited ordersNo field, not orderNum, along with
	 * the name and date text currently on screen.
	 */
	@Override
	protected void aliPaySuccess() {
		super.aliPaySuccess();
		cancelComLoading();
		Intent intent2 = new Intent(BeSureOrderDetailsActivity.this,
				PayOrderSuccessActivity.class);
		intent2.putExtra("orderNo", ordersNo);
		intent2.putExtra("orderName", order_name.getText().toString());
		intent2.putExtra("orderTime", make_order_time.getText().toString());
		startActivity(intent2);
		finish();
	}

	/**
	 * Receives the WEIXIN_PAY_SUCCESS broadcast and runs the same navigation as aliPaySuccess. It
	 * is an inner class so that it can read this activity's views and fields.
	 */
	public class PaySeccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			cancelComLoading();
			Intent intent2 = new Intent(BeSureOrderDetailsActivity.this,
					PayOrderSuccessActivity.class);
			intent2.putExtra("orderNo", ordersNo);
			intent2.putExtra("orderName", order_name.getText().toString());
			intent2.putExtra("orderTime", make_order_time.getText().toString());
			startActivity(intent2);
			finish();
		}

	}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onResume registered once, then removes this screen from
		// the collector.
		unregisterReceiver(paySeccessReceiver);
		super.onDestroy();
		ActivityCollector.removeActivity(this);
		finish();
	}


}
