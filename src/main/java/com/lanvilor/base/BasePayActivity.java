/*
 * Base screen for paying an order. onCreate reads the order number, name and sum from the
 * launching intent. Each of the three pay methods passes the order number to Billing.pay. Alipay
 * and UnionPay report success through overridable hooks, while WeChat success is sent as an
 * app-local broadcast, so subclasses must register a receiver for it.
 */
package com.lanvilor.base;

import android.content.Intent;
import android.os.Bundle;

import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.stub.pay.Billing;

/**
 * 支付页基类：订单号、订单名、金额由 intent 传入（ordersNo、ordersName、paySum），
 * 支付宝、微信、银联支付；支付结果由 aliPaySuccess、yinLianPaySuccess 或微信支付成功的广播告知子类。
 */
public class BasePayActivity extends BaseActivity {

	/**
	 * Null when the launching intent has no ordersNo extra; every pay method passes this value to
	 * Billing.pay.
	 */
	public String ordersNo;
	public String ordersName;
	public String paySum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ordersNo = getIntent().getStringExtra("ordersNo");
		ordersName = getIntent().getStringExtra("ordersName");
		paySum = getIntent().getStringExtra("paySum");
	}

	/**
	 * 支付宝支付
	 */
	public void zhiFBaoPay() {
		if (Billing.pay(ordersNo)) {
			aliPaySuccess();
		} else {
			toast("支付未完成");
		}
	}

	/**
	 * 微信支付：成功时发 WEIXIN_PAY_SUCCESS 广播
	 */
	public void weiXinPay() {
		if (Billing.pay(ordersNo)) {
			Intent success = new Intent(MyConstant.WEIXIN_PAY_SUCCESS);
			// Limiting the broadcast to this package keeps it inside the app; the receiver in
			// OrderPayActivity registers as not exported to match.
			success.setPackage(getPackageName());
			sendBroadcast(success);
		} else {
			toast("支付未完成");
		}
	}

	/**
	 * 银联支付
	 */
	public void yinLianPay() {
		if (Billing.pay(ordersNo)) {
			yinLianPaySuccess();
		} else {
			toast("支付未完成");
		}
	}

	protected void aliPaySuccess() {
		toast("支付成功");
	}

	protected void yinLianPaySuccess() {
		toast("支付成功");
	}
}
