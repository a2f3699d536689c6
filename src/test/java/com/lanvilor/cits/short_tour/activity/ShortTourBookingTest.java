/*
 * Walks the day-tour booking flow by building each Robolectric activity from the intent the
 * previous screen started: tour list, product info, date calendar, order form, common-traveller
 * picker and pay screen. All of them are backed by ServerRule stub data. @Before logs in member
 * 1001 and seeds three common travellers: two with passports and one with an ID card. @After logs
 * out and, if a test marked an order as paid in the Billing stub, marks it unpaid again. Further
 * tests cover form checks, a refusal from the server, pay on arrival, the back dialog on the pay
 * page and list paging.
 */
package com.lanvilor.cits.short_tour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.cits.short_tour.entity.DatePrice;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 一日游（O9）：目的地的一日游列表 -> 详情选团期 -> 填写 -> 支付；服务器按所选团期的成人、儿童价算总价。
 */
@RunWith(RobolectricTestRunner.class)
public class ShortTourBookingTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() throws Exception {
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\",\"memberName\":\"小游\"}", User.class);
		BaseActivity.loginStat = true;
		// The order matters to pickTourist: positions 0 and 1 hold passports, and position 2 holds
		// only an ID card.
		ServerRule.put("commUsers", JsonParser.parseString("[{\"touristId\":\"1\",\"memberId\":\"1001\",\"touristName\":\"王小明\","
				+ "\"telephoneNo\":\"13800000000\",\"cardNo\":\"E12345678\",\"cardType\":\"护照\"},"
				+ "{\"touristId\":\"2\",\"memberId\":\"1001\",\"touristName\":\"王小小\",\"telephoneNo\":\"13900000000\","
				+ "\"cardNo\":\"E87654321\",\"cardType\":\"护照\"},"
				+ "{\"touristId\":\"3\",\"memberId\":\"1001\",\"touristName\":\"李丽\",\"telephoneNo\":\"13700000000\","
				+ "\"cardNo\":\"110105199202020028\",\"cardType\":\"身份证\"}]"));
	}

	/** 测试设为已付的订单，测试后改回未付 */
	private String paidOrder;

	@After
	public void logout() {
		BaseActivity.user = new User();
		BaseActivity.loginStat = false;
		// Only an order this test marked as paid is reset, so later tests see it as unpaid.
		if (paidOrder != null) {
			Billing.setPaid(paidOrder, false);
		}
	}

	@Test
	public void bookOneAdultAndOneChildForADay() throws Exception {
		final ShortTourProductListActivity list = Robolectric.buildActivity(ShortTourProductListActivity.class,
				new Intent().putExtra("product_id", "D3001")).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The count minus the footer is the number of tours; destination D3001 is expected
				// to have two.
				return rows.getCount() - rows.getFooterViewsCount() == 2;
			}
		});
		// A null view is enough for performItemClick to call the list's item listener for position
		// 0.
		rows.performItemClick(null, 0, 0);
		final ShortTourProductInfoActivity info = Robolectric.buildActivity(ShortTourProductInfoActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The name stays empty until the product detail has loaded.
				return text(info, R.id.tv_product_name).length() > 0;
			}
		});
		assertEquals("【中文】浅草寺+东京塔+银座一日游", text(info, R.id.tv_product_name));

		// 更多日期：在团期页选第三个团期
		info.findViewById(R.id.more_date).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pick).setup().get();
		((ListView) calendar.findViewById(R.id.lv_calender_date)).performItemClick(null, 2, 2);
		// The calendar sets result code 10 when a date is picked, and receiveResult hands that
		// result to the info screen by hand.
		assertEquals(10, shadowOf(calendar).getResultCode());
		shadowOf(info).receiveResult(pick, 10, shadowOf(calendar).getResultIntent());
		// Index 2 of the dates the info screen passed to the calendar is the row picked above.
		DatePrice day = pick.<DatePrice>getParcelableArrayListExtra("date_price").get(2);
		// Days have the form yyyy-MM-dd and are shown as month/day without leading zeros; for
		// example, "2030-03-05" gives "3" and "5", so "3/5".
		assertEquals(Integer.valueOf(day.getDay().substring(5, 7)) + "/" + Integer.valueOf(day.getDay().substring(8)),
				text(info, R.id.textView_more_date));

		info.findViewById(R.id.tv_next).performClick();
		final ShortTourOrderWriteActivity write = Robolectric.buildActivity(ShortTourOrderWriteActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		// The form is expected to start with one adult and one child, so the total is one of each
		// price; for example, 300 + 150 gives ￥450.
		int total = Integer.parseInt(day.getAdult_price()) + Integer.parseInt(day.getChildren_price());
		assertEquals("￥" + total, text(write, R.id.tv_total_price));
		// Two travellers, one for each person in the default counts.
		pickTourist(write, 0);
		pickTourist(write, 1);
		((EditText) write.findViewById(R.id.et_name)).setText("王小明");
		((EditText) write.findViewById(R.id.et_phone)).setText("13800000000");
		((CheckBox) write.findViewById(R.id.cb_agree)).setChecked(true);
		write.findViewById(R.id.btn_next).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// peek leaves the intent in place for the getNextStartedActivity call below.
				return shadowOf(write).peekNextStartedActivity() != null;
			}
		});
		Intent pay = shadowOf(write).getNextStartedActivity();
		assertEquals(ShortTourPayActivity.class.getName(), pay.getComponent().getClassName());
		JsonArray orders = ServerRule.data().getAsJsonArray("tourOrders");
		// The new order is the last one appended to the stub's tourOrders.
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals(pay.getStringExtra("ordersNo"), order.get("order_no").getAsString());
		assertEquals(String.valueOf(total), order.get("total_paid_in_amount").getAsString());
		assertEquals(day.getDay(), order.get("booking_date").getAsString());
		// The traveller names are joined with a comma in the order they were picked.
		assertEquals("王小明,王小小", order.get("use_user_name").getAsString());
		assertEquals(String.valueOf(total), pay.getStringExtra("paySum"));

		// 支付替身答未付：留在支付页；测试设为已付后进入结果页（回到支付页两次也只进一次）
		ShortTourPayActivity payActivity = Robolectric.buildActivity(ShortTourPayActivity.class, pay).setup().pause()
				.resume().get();
		assertEquals("￥" + total, text(payActivity, R.id.tv_pay_sum));
		payActivity.findViewById(R.id.zhifb_pay).performClick();
		// The Billing stub reports the order unpaid, so no screen is started.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(payActivity).getNextStartedActivity());
		// Recorded before it is marked paid, so @After can reset it even if a later assertion
		// fails.
		paidOrder = order.get("order_no").getAsString();
		Billing.setPaid(paidOrder, true);
		payActivity.findViewById(R.id.weixin_pay).performClick();
		// Lets the payment status query finish before the started screen is checked.
		ServerRule.settle();
		Intent result = shadowOf(payActivity).getNextStartedActivity();
		assertEquals(ShortTourOrderResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(result.getBooleanExtra("online_pay", false));
		// Only one result screen is started, even though the page had been resumed twice.
		assertNull(shadowOf(payActivity).getNextStartedActivity());
	}

	@Test
	public void checksContactAndTourists() throws Exception {
		ShortTourOrderWriteActivity write = writeFor("T7001");
		write.findViewById(R.id.btn_next).performClick();
		assertEquals("联系人姓名不能为空哦~", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.et_name)).setText("王小明");
		((EditText) write.findViewById(R.id.et_phone)).setText("1380000");
		write.findViewById(R.id.btn_next).performClick();
		// Compared with the string resource, not with a literal.
		assertEquals(write.getString(R.string.phone_format_no_right), ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.et_phone)).setText("13800000000");
		// 产品要护照：持身份证的游客加不进来
		pickTourist(write, 2);
		// This product needs passports, so the ID-card traveller is refused locally, with her name
		// in the toast.
		assertEquals("李丽 的护照信息缺失请先完善该用户信息", ShadowToast.getTextOfLatestToast());
		pickTourist(write, 0);
		write.findViewById(R.id.btn_next).performClick();
		// The default counts call for two travellers, but only one was picked.
		assertEquals("请选择2位游客", ShadowToast.getTextOfLatestToast());
		// None of these checks sent an order to the server.
		assertEquals(0, ServerRule.data().getAsJsonArray("tourOrders").size());
	}

	@Test
	public void noTouristsIsAnsweredByTheServer() throws Exception {
		ShortTourOrderWriteActivity write = writeFor("T7001");
		write.findViewById(R.id.iv_adult_js).performClick();
		// After one tap on each of these, the form sends no traveller count that the server
		// accepts, and the refusal below comes from the server.
		write.findViewById(R.id.iv_child_js).performClick();
		((EditText) write.findViewById(R.id.et_name)).setText("王小明");
		((EditText) write.findViewById(R.id.et_phone)).setText("13800000000");
		((CheckBox) write.findViewById(R.id.cb_agree)).setChecked(true);
		write.findViewById(R.id.btn_next).performClick();
		ProductTest.waitToast("请选择出游人数");
		assertEquals(0, ServerRule.data().getAsJsonArray("tourOrders").size());
	}

	@Test
	public void payOnArrivalOpensTheResultAndKeepsTheForm() throws Exception {
		final ShortTourOrderWriteActivity write = writeFor("T7002");
		write.findViewById(R.id.iv_child_js).performClick();
		// After the tap above, one traveller is enough for this order.
		pickTourist(write, 0);
		((EditText) write.findViewById(R.id.et_name)).setText("王小明");
		((EditText) write.findViewById(R.id.et_phone)).setText("13800000000");
		((CheckBox) write.findViewById(R.id.cb_agree)).setChecked(true);
		write.findViewById(R.id.btn_next).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return shadowOf(write).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(write).getNextStartedActivity();
		// For T7002 the order goes straight to the result screen, without passing through the pay
		// screen.
		assertEquals(ShortTourOrderResultActivity.class.getName(), intent.getComponent().getClassName());
		ShortTourOrderResultActivity result = Robolectric.buildActivity(ShortTourOrderResultActivity.class, intent)
				.setup().get();
		assertEquals("您的订单会在1个工作日之内确认，确认后我们将以订单消息和短信提醒通知您。", text(result, R.id.tv_order_prompt));
		// The form stays open behind the result screen.
		assertFalse(write.isFinishing());
	}

	@Test
	public void leavingThePayPageTellsTheLastPayDay() throws Exception {
		Intent intent = new Intent().putExtra("ordersNo", "80000009").putExtra("paySum", "450")
				.putExtra("go_date", "2030-03-10").putExtra("advance_day", "3");
		ShortTourPayActivity pay = Robolectric.buildActivity(ShortTourPayActivity.class, intent).setup().get();
		// Pressing back does not leave at once; it shows the reminder dialog.
		pay.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("订单将为您保留到2030-03-07，过后将自动取消，请您在2030-03-07前完成支付。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theTourListLoadsTheNextPage() throws Exception {
		JsonObject tour = ServerRule.data().getAsJsonArray("shortTours").get(0).getAsJsonObject();
		JsonArray tours = new JsonArray();
		// Eleven copies with ids T800 to T8010; the first page holds ten of them.
		for (int i = 0; i < 11; i++) {
			JsonObject copy = tour.deepCopy();
			copy.addProperty("product_id", "T80" + i);
			tours.add(copy);
		}
		ServerRule.put("shortTours", tours);
		ShortTourProductListActivity list = Robolectric.buildActivity(ShortTourProductListActivity.class,
				new Intent().putExtra("product_id", "D3001")).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return rows.getCount() - rows.getFooterViewsCount() == 10;
			}
		});
		// Tapping the footer loads the next page, which holds the eleventh tour.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return rows.getCount() - rows.getFooterViewsCount() == 11;
			}
		});
		rows.performItemClick(null, 10, 10);
		// Position 10 is the eleventh tour, whose id is "T80" + 10 = "T8010".
		assertEquals("T8010", shadowOf(list).getNextStartedActivity().getStringExtra("product_id"));
	}

	/** 详情页取首个团期，进填写页 */
	private ShortTourOrderWriteActivity writeFor(String productId) throws Exception {
		// The info screen's default (first) date is the one the form receives.
		final ShortTourProductInfoActivity info = Robolectric.buildActivity(ShortTourProductInfoActivity.class,
				new Intent().putExtra("product_id", productId)).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return text(info, R.id.tv_product_name).length() > 0;
			}
		});
		info.findViewById(R.id.tv_next).performClick();
		return Robolectric.buildActivity(ShortTourOrderWriteActivity.class, shadowOf(info).getNextStartedActivity())
				.setup().get();
	}

	/** 常用旅客页选第 position 位 */
	private void pickTourist(Activity write, final int position) throws Exception {
		write.findViewById(R.id.iv_add_tourist).performClick();
		Intent pick = shadowOf(write).getNextStartedActivity();
		final CommonUserActivity users = Robolectric.buildActivity(CommonUserActivity.class, pick).setup().get();
		final ListView list = (ListView) users.findViewById(R.id.lv_commuser);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Waits until the list has a row at the requested position.
				return list.getAdapter().getCount() > position;
			}
		});
		list.performItemClick(null, position, position);
		// The picker's result is delivered by hand with result code 1, so the form adds the picked
		// traveller.
		shadowOf(write).receiveResult(pick, 1, shadowOf(users).getResultIntent());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
