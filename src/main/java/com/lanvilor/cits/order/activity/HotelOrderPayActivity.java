package com.lanvilor.cits.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BasePayActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelRoomReserveSuccessActivity;
import com.lanvilor.cits.util.MyConstant;

/**
 * 酒店订单支付页：订单名称、订单号、金额由 intent 传入（orderName、orderNo、paySum），
 * 支付成功后打开预订成功页。
 */
public class HotelOrderPayActivity extends BasePayActivity implements View.OnClickListener {

	private WeixinPaySuccessReceiver receiver = new WeixinPaySuccessReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelorderpayactivity);
		HOApplication.getInstance().addActivity(this);
		// 酒店订单传的是 orderNo、orderName
		ordersNo = getIntent().getStringExtra("orderNo");
		ordersName = getIntent().getStringExtra("orderName");
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyConstant.WEIXIN_PAY_SUCCESS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}

	private void init() {
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("支付方式");
		((TextView) findViewById(R.id.tv_product_name)).setText(ordersName);
		((TextView) findViewById(R.id.tv_order_no)).setText("订单号：" + ordersNo);
		((TextView) findViewById(R.id.tv_pay_sum)).setText("￥" + paySum);
		findViewById(R.id.zhifb_pay).setOnClickListener(this);
		findViewById(R.id.weixin_pay).setOnClickListener(this);
		findViewById(R.id.yinlian_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.zhifb_pay:
			zhiFBaoPay();
			break;
		case R.id.weixin_pay:
			weiXinPay();
			break;
		case R.id.yinlian_pay:
			yinLianPay();
			break;
		default:
			break;
		}
	}

	@Override
	protected void aliPaySuccess() {
		super.aliPaySuccess();
		toSuccess();
	}

	@Override
	protected void yinLianPaySuccess() {
		super.yinLianPaySuccess();
		toSuccess();
	}

	/**
	 * 支付成功：打开预订成功页
	 */
	private void toSuccess() {
		Intent intent = new Intent();
		intent.putExtra("orderNo", ordersNo);
		intent.putExtra("orderName", ordersName);
		intent.setClass(this, HotelRoomReserveSuccessActivity.class);
		startActivity(intent);
		finish();
	}

	private class WeixinPaySuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			toSuccess();
		}
	}
}
