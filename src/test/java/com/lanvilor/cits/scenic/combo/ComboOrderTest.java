/*
 * Walks the package booking flow. ComboOrderWriteActivity is opened in setup with a combo id and
 * two seeded frequent travellers, and travellers are chosen in CommonUserActivity and handed back
 * as activity results. Submitting stores a tourOrders entry on the server and starts
 * ComboPayActivity, where Billing's paid flag for the order number decides the outcome; success
 * then leads to the result and order detail pages. The write field is shared by the tests and
 * helpers, so login must run first because it builds that field.
 */
package com.lanvilor.cits.scenic.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.stub.ServerRule;
import com.lanvilor.stub.pay.Billing;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 套餐预订（O8）：填写、选出行人、提交，服务器按份数算出总价并存下订单；支付替身只在测试设为已付时成功；
 * 订单详情里未付的订单可继续支付。
 */
@RunWith(RobolectricTestRunner.class)
public class ComboOrderTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Built fresh by login for each test; pickTraveller and text read from it.
	 */
	private ComboOrderWriteActivity write;

	@Before
	public void login() throws Exception {
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\",\"memberName\":\"小游\"}", User.class);
		BaseActivity.loginStat = true;
		// commUsers is replaced with two travellers of member 1001, so pickTraveller uses
		// positions 0 and 1.
		ServerRule.put("commUsers", JsonParser.parseString("[{\"touristId\":\"1\",\"memberId\":\"1001\",\"touristName\":\"王小明\","
				+ "\"telephoneNo\":\"13800000000\",\"cardNo\":\"110105199001010017\",\"cardType\":\"身份证\"},"
				+ "{\"touristId\":\"2\",\"memberId\":\"1001\",\"touristName\":\"李丽\",\"telephoneNo\":\"13900000000\","
				+ "\"cardNo\":\"110105199202020028\",\"cardType\":\"身份证\"}]"));
		Intent intent = new Intent().putExtra("combo_id", "C5001").putExtra("product_notice", "<p>须知</p>");
		write = Robolectric.buildActivity(ComboOrderWriteActivity.class, intent).setup().get();
		// The form area becomes VISIBLE once the combo has loaded, and no test touches the form
		// before then.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return write.findViewById(R.id.combo_order_write_are).getVisibility() == View.VISIBLE;
			}
		});
	}

	@After
	public void logout() {
		BaseActivity.user = new User();
		BaseActivity.loginStat = false;
	}

	@Test
	public void bookAndPayAPackage() throws Exception {
		assertEquals("故宫门票+王府井酒店两日套餐", text(R.id.textView_combo_name));
		// This is the price shown before any traveller is chosen, and it matches receivable_amount
		// in the stored order.
		assertEquals("￥500", text(R.id.textView_total_price));
		pickTraveller(0);
		pickTraveller(1);
		((EditText) write.findViewById(R.id.editText_name)).setText("王小明");
		((EditText) write.findViewById(R.id.editText_phone)).setText("13800000000");
		((CheckBox) write.findViewById(R.id.cb_agree)).setChecked(true);
		write.findViewById(R.id.button_submit_order).performClick();
		// Submitting is asynchronous, so the wait uses peek, which leaves the queued intent in
		// place for getNextStartedActivity.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return shadowOf(write).peekNextStartedActivity() != null;
			}
		});
		Intent pay = shadowOf(write).getNextStartedActivity();
		assertEquals(ComboPayActivity.class.getName(), pay.getComponent().getClassName());
		// Index 0 is read as the order just submitted; the other test shows tourOrders holds
		// nothing without a submit.
		JsonObject order = ServerRule.data().getAsJsonArray("tourOrders").get(0).getAsJsonObject();
		assertEquals(pay.getStringExtra("ordersNo"), order.get("order_no").getAsString());
		assertEquals("500", order.get("receivable_amount").getAsString());
		// The two amounts differ, and paySum carries total_paid_in_amount (300), not
		// receivable_amount (500).
		assertEquals("300", order.get("total_paid_in_amount").getAsString());
		assertEquals("王小明,李丽", order.get("use_user_name").getAsString());
		assertEquals("300", pay.getStringExtra("paySum"));

		// 支付替身答未付：留在支付页；测试设为已付后进入结果页
		ComboPayActivity payActivity = Robolectric.buildActivity(ComboPayActivity.class, pay).setup().get();
		// While the order is not marked paid, the pay click only shows a toast and starts nothing.
		payActivity.findViewById(R.id.zhifb_pay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(payActivity).getNextStartedActivity());
		// Once this order number is marked paid in Billing, the same click starts the result page
		// with online_pay set and finishes the pay page.
		Billing.setPaid(order.get("order_no").getAsString(), true);
		payActivity.findViewById(R.id.zhifb_pay).performClick();
		Intent result = shadowOf(payActivity).getNextStartedActivity();
		assertEquals(ComboOrderResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(result.getBooleanExtra("online_pay", false));
		assertTrue(payActivity.isFinishing());
		// 已付只在本测试里：其他测试的同号订单仍答未付
		Billing.setPaid(order.get("order_no").getAsString(), false);

		// 结果页的“订单详情”：服务器上的订单，可继续支付
		ComboOrderResultActivity done = Robolectric.buildActivity(ComboOrderResultActivity.class, result).setup().get();
		// title_right_btn opens ComboOrderInfoActivity, which loads from the server, so the wait
		// is on its content area becoming visible.
		done.findViewById(R.id.title_right_btn).performClick();
		Intent info = shadowOf(done).getNextStartedActivity();
		final ComboOrderInfoActivity detail = Robolectric.buildActivity(ComboOrderInfoActivity.class, info).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return detail.findViewById(R.id.combo_order_info_are).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("待支付", ((TextView) detail.findViewById(R.id.textView_order_status)).getText().toString());
		// Two travellers were submitted, so the detail lists two rows, and continuing payment
		// forwards the same 300 as paySum.
		assertEquals(2, ((ListView) detail.findViewById(R.id.listView_combo_order_ren)).getAdapter().getCount());
		detail.findViewById(R.id.textView_continuePay).performClick();
		assertEquals("300", shadowOf(detail).getNextStartedActivity().getStringExtra("paySum"));
	}

	@Test
	public void checksNoticeAndTravellers() throws Exception {
		// With the agreement box unchecked, submit stops at the notice message.
		write.findViewById(R.id.button_submit_order).performClick();
		assertEquals("请阅读预定须知", ShadowToast.getTextOfLatestToast());
		((CheckBox) write.findViewById(R.id.cb_agree)).setChecked(true);
		// 删掉第一位后，剩下的一位也能删
		pickTraveller(0);
		pickTraveller(1);
		LinearLayout area = (LinearLayout) write.findViewById(R.id.ll_tourist_area);
		// After the first delete the remaining traveller moves to index 0, so the second click
		// checks that its delete button still works.
		area.getChildAt(0).findViewById(R.id.iv_tourist_dele).performClick();
		area.getChildAt(0).findViewById(R.id.iv_tourist_dele).performClick();
		assertEquals(0, area.getChildCount());
		pickTraveller(0);
		// After one click on iv_zj the price goes from 500 to 1000 and the form then asks for 4
		// travellers, so one picked traveller is refused and no order is stored.
		write.findViewById(R.id.iv_zj).performClick();
		assertEquals("￥1000", text(R.id.textView_total_price));
		write.findViewById(R.id.button_submit_order).performClick();
		assertEquals("请选择4位出行人", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ServerRule.data().getAsJsonArray("tourOrders").size());
	}

	/** 经常用旅客页选第 position 位 */
	private void pickTraveller(final int position) throws Exception {
		// The add button only queues an Intent. The test builds CommonUserActivity from it, waits
		// until there are more than position rows, clicks one, and then delivers the result intent
		// back to write with result code 1.
		write.findViewById(R.id.iv_add_tourist).performClick();
		Intent pick = shadowOf(write).getNextStartedActivity();
		final CommonUserActivity users = Robolectric.buildActivity(CommonUserActivity.class, pick).setup().get();
		final ListView list = (ListView) users.findViewById(R.id.lv_commuser);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > position;
			}
		});
		list.performItemClick(null, position, position);
		shadowOf(write).receiveResult(pick, 1, shadowOf(users).getResultIntent());
	}

	private String text(int id) {
		return ((TextView) write.findViewById(id)).getText().toString();
	}
}
