/*
 * Exercises the cash-coupon screens against ServerRule stub data, with member 1001 logged in
 * through BaseActivity's static user and loginStat. @After resets both of these. The first test
 * waits for the lists on both pager pages, then checks their counts and one row's text. It then
 * opens the charge screen from the intent the title button started and redeems the same code
 * twice. The first redemption finishes the screen and assigns the coupon to the member in server
 * data; the second is refused by the server. The second test checks the broadcast that the
 * coupon-picking screen sends when it is confirmed with a coupon passed in.
 */
package com.lanvilor.cits.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.CouponChargeActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * O19 现金券：可用与不可用两页，兑换码只能兑换一次；选券页带回原先选中的券。
 */
@RunWith(RobolectricTestRunner.class)
public class CashCouponActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		// memberId 1001 is the value later expected in the redeemed coupon's member_id.
		BaseActivity.user = new Gson().fromJson("{memberId:'1001',telephoneNo:'13800000000'}", User.class);
		BaseActivity.loginStat = true;
	}

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void couponsByValidityAndCodeChargedOnce() throws Exception {
		CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) coupons.findViewById(R.id.cash_coupon_viewPager);
		// Page 0 of the pager holds the valid coupons and page 1 the invalid ones; both pages use
		// the id listview, so each lookup is scoped to its own page.
		final ListView valid = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
		final ListView invalid = (ListView) pager.getChildAt(1).findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The two lists load asynchronously and separately, so the test waits until both
				// have adapters before counting.
				return valid.getAdapter() != null && invalid.getAdapter() != null;
			}
		});
		// two valid coupons plus the prompt footer; the expired one is on the second page
		assertEquals(3, valid.getAdapter().getCount());
		// Position 1 is the second valid coupon; the footer counted above comes after the data
		// rows.
		View hotel = valid.getAdapter().getView(1, null, valid);
		assertEquals("酒店", ((TextView) hotel.findViewById(R.id.tv_cash_coupon_type)).getText().toString());
		assertEquals("使用期限：2024-01-01至2099-12-31", ((TextView) hotel.findViewById(R.id.tv_cash_coupon_time)).getText().toString());
		assertEquals(1, invalid.getAdapter().getCount());

		coupons.findViewById(R.id.title_right_btn).performClick();
		// The charge screen is built from the intent that was actually started, so it gets
		// whatever extras the coupon screen put there.
		Intent next = shadowOf(coupons).getNextStartedActivity();
		final CouponChargeActivity charge = Robolectric.buildActivity(CouponChargeActivity.class, next).setup().get();
		charge.findViewById(R.id.tv_charge).performClick();
		// An empty code is refused locally, with no request.
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		((EditText) charge.findViewById(R.id.et_coupon_code)).setText("HOTEL50");
		charge.findViewById(R.id.tv_charge).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// A successful charge finishes the activity, which shows that the server reply has
				// been handled.
				return charge.isFinishing();
			}
		});
		assertEquals("恭喜您兑换成功！", ShadowToast.getTextOfLatestToast());
		// The redeemed coupon is expected at index 3 of the stub's cashCoupons, and redeeming it
		// must write the member's id onto it.
		JsonObject coupon = ServerRule.data().getAsJsonArray("cashCoupons").get(3).getAsJsonObject();
		assertEquals("1001", coupon.get("member_id").getAsString());

		// A new charge screen without an intent; the server still remembers the earlier
		// redemption.
		final CouponChargeActivity again = Robolectric.buildActivity(CouponChargeActivity.class).setup().get();
		((EditText) again.findViewById(R.id.et_coupon_code)).setText("HOTEL50");
		again.findViewById(R.id.tv_charge).performClick();
		ProductTest.waitToast("该兑换码已兑换");
		// When a redemption is refused, the screen stays open.
		assertTrue(!again.isFinishing());
	}

	@Test
	public void confirmKeepsTheCouponPassedIn() throws Exception {
		// Both extras are strings; coupon "2" is the one that is preselected.
		Intent intent = new Intent().putExtra("coupon_id", "2").putExtra("coupon_type", "2");
		final UseCashCouponActivity use = Robolectric.buildActivity(UseCashCouponActivity.class, intent).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ((ListView) use.findViewById(R.id.listview)).getAdapter() != null;
			}
		});
		use.findViewById(R.id.tv_sure_btn).performClick();
		// Robolectric records each broadcast sent through the application, and the last one is the
		// reply to confirming.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent result = sent.get(sent.size() - 1);
		// The reply must carry action "20", the preselected id and its value of 50, so confirming
		// without a new pick keeps the coupon that was passed in.
		assertEquals("20", result.getAction());
		assertEquals(50, result.getIntExtra("coupon_value", -1));
		assertEquals("2", result.getStringExtra("coupon_id"));
	}
}
