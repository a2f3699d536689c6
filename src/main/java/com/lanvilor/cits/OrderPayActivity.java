/*
 * Pay screen for a ticket order, built on BasePayActivity. It shows the order name and sum taken
 * from the intent, routes the three buttons to the inherited pay methods, and moves to the booking
 * result screen on success. Alipay and UnionPay reach toResult through the overridden hooks.
 * WeChat success arrives as the package-local broadcast caught by PaySuccessReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.lanvilor.cits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvilor.base.BasePayActivity;
import com.lanvilor.cits.util.MyConstant;
import com.weltavo.vo.Product;

/**
 * 门票订单在线支付：支付宝、微信、银联，支付成功后到预订结果页
 */
public class OrderPayActivity extends BasePayActivity implements View.OnClickListener {

	private Product product;
	private PaySuccessReceiver paySuccessReceiver = new PaySuccessReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		setTopTitle("支付订单");
		// Passed on unchanged to the result screen.
		product = (Product) getIntent().getSerializableExtra("product");
		((TextView) findViewById(R.id.tv_product_name)).setText(ordersName);
		((TextView) findViewById(R.id.tv_pay_sum)).setText("￥" + paySum);
		findViewById(R.id.zhifb_pay).setOnClickListener(this);
		findViewById(R.id.weixin_pay).setOnClickListener(this);
		findViewById(R.id.yinlian_pay).setOnClickListener(this);
		IntentFilter filter = new IntentFilter(MyConstant.WEIXIN_PAY_SUCCESS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 an export flag is required; NOT_EXPORTED accepts only broadcasts
			// from this app, which matches the package the sender sets.
			registerReceiver(paySuccessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(paySuccessReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(paySuccessReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		// Calling super first shows the success toast before leaving the screen.
		super.aliPaySuccess();
		toResult();
	}

	@Override
	protected void yinLianPaySuccess() {
		super.yinLianPaySuccess();
		toResult();
	}

	/**
	 * 支付成功：到预订结果页
	 */
	private void toResult() {
		Intent intent = new Intent();
		intent.setClass(context, OrderResultActivity.class);
		intent.putExtra("ordersNo", ordersNo);
		intent.putExtra("product", product);
		startActivity(intent);
		// Finishing removes the pay screen, so pressing back on the result screen does not return
		// here.
		finish();
	}

	/**
	 * 微信支付成功的广播
	 */
	class PaySuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			toResult();
		}
	}
}
