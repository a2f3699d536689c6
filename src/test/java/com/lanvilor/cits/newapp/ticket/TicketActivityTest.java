/*
 * Covers the coupon screen in three modes. It lists a member's usable and used or expired coupons
 * and redeems a code twice, where only the first attempt adds a coupon. A member with no coupons
 * has an empty page that a first redeem replaces. In booking mode, picking a coupon returns it as
 * the result. The member comes from user_id and phone in the SpecialLogin prefs, which @Before
 * sets and one test overrides before the activity is built.
 */
package com.lanvilor.cits.newapp.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * N8 优惠券：我的优惠券、兑换码只能兑换一次、预订时选券。
 */
@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		// commit() writes synchronously, so the values are in place before any activity reads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "1001").putString("phone", "13800000000").commit();
	}

	private static void waitCount(final ListView lv, final int count) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return lv.getAdapter().getCount() == count;
			}
		});
	}

	/**
	 * Waits for the exact toast text because the redeem response is asynchronous. If the previous
	 * toast already had the same text, the wait returns at once, so calls that expect identical
	 * toasts back to back would not really wait.
	 */
	private static void redeem(TicketActivity a, String code, final String toast) throws Exception {
		((EditText) a.findViewById(R.id.ticket_textkey_ev_id)).setText(code);
		a.findViewById(R.id.duihuan_tv_id).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void myCouponsAndRedeemOnce() throws Exception {
		TicketActivity a = Robolectric.buildActivity(TicketActivity.class).setup().get();
		ListView usable = (ListView) a.findViewById(R.id.pullToRefreshListView_ticket_listview_id);
		ListView dead = (ListView) a.findViewById(R.id.pullToRefreshListView_ticket2_listview_id);
		// The second list is checked without waiting, after the first has filled.
		waitCount(usable, 2);
		// 已使用、已过期的在下面（另有一个标题行）
		assertEquals(3, dead.getAdapter().getCount());
		// Row 1 of the usable list holds the coupon with the 300 threshold.
		TextView type = (TextView) usable.getAdapter().getView(1, null, usable).findViewById(R.id.ticket_type_name_id);
		assertEquals("订单满300可用", type.getText().toString());

		redeem(a, "", "请输入兑换码");
		redeem(a, "JDY2017", "恭喜您兑换成功！");
		// A successful redeem reloads the usable list, taking it from 2 to 3.
		waitCount(usable, 3);
		redeem(a, "JDY2017", "该兑换码已被使用");
		// The server data holds 5 coupons after both attempts, so the rejected repeat added no
		// record.
		assertEquals(5, ServerRule.data().getAsJsonArray("coupons").size());
	}

	/** 还没有券的会员兑换后，空页面换成券列表 */
	@Test
	public void firstCouponReplacesTheEmptyPage() throws Exception {
		// Overrides the @Before member with one that has no coupons. This must happen before the
		// activity is built, since the activity reads it on start.
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "8").putString("phone", "13900000001").commit();
		final TicketActivity a = Robolectric.buildActivity(TicketActivity.class).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return a.findViewById(R.id.empty_layout_id).isShown();
			}
		});
		// The empty layout must be visible first. That shows the no-coupon state was reached
		// before the redeem replaces it.
		redeem(a, "ZHEKOU95", "恭喜您兑换成功！");
		ListView usable = (ListView) a.findViewById(R.id.pullToRefreshListView_ticket_listview_id);
		waitCount(usable, 1);
		assertTrue(usable.isShown());
		assertTrue(!a.findViewById(R.id.empty_layout_id).isShown());
		TextView value = (TextView) usable.getAdapter().getView(0, null, usable).findViewById(R.id.ticket_money_value_id);
		// A discount coupon renders as a rate with 折 rather than as an amount.
		assertEquals("9.5折", value.getText().toString());
	}

	/** 预订时（type "1"）只列本产品、本金额可用的券，点一张带回 */
	@Test
	public void bookingPicksAUsableCoupon() throws Exception {
		// All extras are strings, including the amount. Type "1" is the booking mode, which
		// filters by product and total.
		Intent intent = new Intent().putExtra("productId", "1").putExtra("type", "1").putExtra("totalAmount", "3299");
		TicketActivity a = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
		ListView usable = (ListView) a.findViewById(R.id.pullToRefreshListView_ticket_listview_id);
		waitCount(usable, 2);
		// Clicking row 1 finishes the activity with result code 400. The chosen bean comes back
		// under "tickets": 30 off with a 300 threshold, which the 3299 total meets.
		shadowOf(usable).performItemClick(1);
		assertTrue(a.isFinishing());
		assertEquals(400, shadowOf(a).getResultCode());
		NewTicketListEntity.ResultBean bean = (NewTicketListEntity.ResultBean) shadowOf(a).getResultIntent()
				.getSerializableExtra("tickets");
		assertEquals(30, bean.getCouponAmount(), 0);
		assertEquals(300, bean.getReachAmount(), 0);
	}
}
