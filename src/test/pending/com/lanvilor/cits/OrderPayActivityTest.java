package com.lanvilor.cits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvilor.stub.ServerRule;
import com.lanvilor.stub.pay.Billing;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 在线支付：支付替身答未付时停在本页，测试设为已付后到预订结果页，显示订单可得的积分。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void resultOnlyOncePaid() throws Exception {
		Intent start = new Intent().putExtra("ordersNo", "100002").putExtra("paySum", "60").putExtra("ordersName",
				"故宫博物院门票");
		OrderPayActivity p = Robolectric.buildActivity(OrderPayActivity.class, start).setup().get();
		p.findViewById(R.id.zhifb_pay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(p).getNextStartedActivity());

		Billing.setPaid("100002", true);
		p.findViewById(R.id.zhifb_pay).performClick();
		Intent result = shadowOf(p).getNextStartedActivity();
		final OrderResultActivity r = Robolectric.buildActivity(OrderResultActivity.class, result).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ((TextView) r.findViewById(R.id.pay_result_yhq)).getText().length() > 0;
			}
		});
		assertEquals("本次预订可获得6积分", ((TextView) r.findViewById(R.id.pay_result_yhq)).getText().toString());
		Billing.setPaid("100002", false);
	}
}
