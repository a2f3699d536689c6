/*
 * Checks that the online payment page moves to the result page only when Billing reports the order
 * as paid. While the order is unpaid, a tap shows a toast and starts nothing. The paid flag is
 * static, so it is reset in finally even if the click throws, which keeps later tests from seeing
 * it set.
 */
package com.lanvilor.cits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvilor.stub.pay.Billing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 在线支付：支付替身答未付时停在本页，测试设为已付后到预订结果页。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

	@Test
	public void resultOnlyOncePaid() {
		Intent start = new Intent().putExtra("ordersNo", "100002").putExtra("paySum", "60").putExtra("ordersName",
				"故宫博物院门票");
		OrderPayActivity p = Robolectric.buildActivity(OrderPayActivity.class, start).setup().get();
		p.findViewById(R.id.zhifb_pay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// Nothing is started while the order is unpaid.
		assertNull(shadowOf(p).getNextStartedActivity());

		Billing.setPaid("100002", true);
		try {
			p.findViewById(R.id.yinlian_pay).performClick();
		} finally {
			Billing.setPaid("100002", false);
		}
		Intent result = shadowOf(p).getNextStartedActivity();
		// The result page is started only after the second tap, when the order is marked paid.
		assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("100002", result.getStringExtra("ordersNo"));
	}
}
