package com.lanvilor.stub.pay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Billing stand-in for the payment SDKs (Alipay, WeChat Pay, UnionPay) behind BasePayActivity.
 * No payment channel is reachable here, so every payment answers unpaid; only a test's own call
 * to setPaid marks an order paid.
 */
public class Billing {

	private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

	/** 付这笔订单：答是否已付 */
	public static boolean pay(String ordersNo) {
		return ordersNo != null && paidOrders.contains(ordersNo);
	}

	/** 只给测试用：把订单设为已付，或改回未付 */
	public static void setPaid(String ordersNo, boolean paid) {
		if (paid) {
			paidOrders.add(ordersNo);
		} else {
			paidOrders.remove(ordersNo);
		}
	}
}
