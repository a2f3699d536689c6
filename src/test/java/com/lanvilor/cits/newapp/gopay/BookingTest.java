/*
 * Drives the booking and payment screens under Robolectric against the ServerRule stub, asserting
 * both the views and the JSON records that ServerRule.data() exposes. The static helpers build
 * each screen from the intent the previous one started. They wait for asynchronous loads by
 * polling view text or adapter counts, and they feed a child screen's result back into the booking
 * form through receiveResult. A booking test starts with booking() and then uses pickTheOnlyCoupon
 * and pickTourist before submitting. The payment tests set the paid flag in Billing to decide
 * whether a pay click succeeds.
 */
package com.lanvilor.cits.newapp.gopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.calender.CalenderNewActivity;
import com.lanvilor.cits.newapp.gopay.activity.BeSureOrderDetailsActivity;
import com.lanvilor.cits.newapp.gopay.activity.BookingWriteActivity;
import com.lanvilor.cits.newapp.gopay.activity.PayOrderSuccessActivity;
import com.lanvilor.cits.newapp.order.OrderDetailsActivity;
import com.lanvilor.cits.newapp.personal.activity.TouristListActivity;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.cits.newapp.ticket.TicketActivity;
import com.lanvilor.stub.ServerRule;
import com.lanvilor.stub.pay.Billing;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * N12 预订、N13 付款。
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Tests below edit the stub's records through ServerRule.data() and put() and then check them,
	 * relying on the starting records, such as a single trade order at index 0.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Stores member id 1001 in the SpecialLogin preferences and sets the static login flag before
	 * each test, so screens that need a signed-in member load that member's data.
	 */
	@Before
	public void login() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "1001").commit();
		BaseActivity.login_stat = true;
	}

	/**
	 * Polls until the TextView with this id shows exactly this text. Screens fill their views
	 * after asynchronous requests, so asserting right after setup could read the old text.
	 */
	static void waitText(final Activity a, final int id, final String text) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return text.equals(((TextView) a.findViewById(id)).getText().toString());
			}
		});
	}

	/**
	 * Only peeks at the queue of started activities, so the intent stays there for next() to take.
	 */
	static void waitStarted(final Activity from) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
	}

	/**
	 * getNextStartedActivity also removes the intent from the queue. The same intent then builds
	 * the target activity, so extras such as productId or OrderNum reach it.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** 八达岭长城（每份1人，首个日期 199 元） */
	static BookingWriteActivity booking() throws Exception {
		// Product 11 is opened, and a total of 199, the price of one ticket on the first date,
		// marks its product and price data as loaded.
		BookingWriteActivity book = Robolectric.buildActivity(BookingWriteActivity.class,
				new Intent().putExtra("productId", "11")).setup().get();
		waitText(book, R.id.tv_total2_price, "199");
		ServerRule.settle();
		return book;
	}

	/** 从常用游客列表选第 row 个 */
	static void pickTourist(BookingWriteActivity book, int row) throws Exception {
		book.findViewById(R.id.iv_add_tourist).performClick();
		// The request is peeked before next() removes it, so the same intent can be handed back to
		// receiveResult afterwards.
		Intent request = shadowOf(book).peekNextStartedActivity();
		final TouristListActivity list = next(book, TouristListActivity.class);
		final ListView lv = (ListView) list.findViewById(R.id.lv_tourist1);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The stub holds two tourists, and waiting for both rows makes sure the requested
				// row index is backed by loaded data.
				return lv.getAdapter().getCount() == 2;
			}
		});
		// Rows 0 and 1 are different tourists, and bookingChecksInOrder relies on that for its
		// duplicate check.
		lv.getAdapter().getView(row, null, lv).findViewById(R.id.ll_content_z).performClick();
		// Hands the list's result code and intent to the form as if the list had finished; this is
		// how the chosen tourist reaches the booking.
		shadowOf(book).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** 从可用优惠券列表（只有一张）选中它 */
	static void pickTheOnlyCoupon(BookingWriteActivity book) throws Exception {
		book.findViewById(R.id.relative_ticket_layout_id).performClick();
		Intent request = shadowOf(book).peekNextStartedActivity();
		TicketActivity coupons = next(book, TicketActivity.class);
		final ListView lv = (ListView) coupons.findViewById(R.id.pullToRefreshListView_ticket_listview_id);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The adapter is null until the coupon list has loaded, so it is checked before
				// counting.
				return lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
			}
		});
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		shadowOf(book).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		ServerRule.settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bookTwoWithACoupon() throws Exception {
		BookingWriteActivity book = booking();
		assertEquals("八达岭长城一日游", text(book, R.id.product_name_tv_id));
		assertEquals("2027-01-08", text(book, R.id.order_start_time_id));
		// 换成价格 399 的日期
		book.findViewById(R.id.order_start_time_id).performClick();
		Intent pick = shadowOf(book).peekNextStartedActivity();
		CalenderNewActivity calender = next(book, CalenderNewActivity.class);
		ListView dates = (ListView) calender.findViewById(R.id.lv_calender_date);
		// Row 3 of the calendar is the date priced 399, replacing the first date priced 199.
		dates.performItemClick(dates.getAdapter().getView(3, null, dates), 3, 3);
		shadowOf(book).receiveResult(pick, shadowOf(calender).getResultCode(), shadowOf(calender).getResultIntent());
		// A second ticket gives 2 × 399 = 798.
		book.findViewById(R.id.jia_ticket_num_id).performClick();
		ServerRule.settle();
		assertEquals("2027-01-29", text(book, R.id.order_start_time_id));
		assertEquals("798", text(book, R.id.tv_total2_price));

		pickTheOnlyCoupon(book);
		// The only coupon takes 50 off: 798 − 50 = 748.
		assertEquals("748", text(book, R.id.tv_total2_price));

		// Two tickets need two tourists, so both rows are picked.
		pickTourist(book, 0);
		pickTourist(book, 1);
		((EditText) book.findViewById(R.id.et_contact_name)).setText("张三");
		((EditText) book.findViewById(R.id.et_contact_phone)).setText("13800138000");
		book.findViewById(R.id.tv_make_orders).performClick();
		waitStarted(book);
		BeSureOrderDetailsActivity pay = next(book, BeSureOrderDetailsActivity.class);
		// The pay screen showing N2 confirms that it loaded the order just created.
		waitText(pay, R.id.order_info_number, "N2");

		JsonObject data = ServerRule.data();
		// Index 1 is the new order after the starting one. It keeps the full 798, the 748 due
		// after the coupon, both tourists, the chosen date and status 0 for unpaid.
		JsonObject order = data.getAsJsonArray("tradeOrders").get(1).getAsJsonObject();
		assertEquals(798, order.get("totalAmount").getAsInt());
		assertEquals(748, order.get("receivableAmount").getAsInt());
		assertEquals(2, order.getAsJsonArray("orderVisitors").size());
		assertEquals("2027-01-29", order.get("travelStartDate").getAsString());
		assertEquals(0, order.get("status").getAsInt());
		// 用过的券
		assertEquals(2, data.getAsJsonArray("coupons").get(0).getAsJsonObject().get("status").getAsInt());
		// The pay screen repeats the 748 total and the 50 discount.
		assertEquals("748", text(pay, R.id.tv_total2_price));
		assertEquals("已优惠￥50.0", text(pay, R.id.tv_youhui_price));
	}

	@Test
	public void aThresholdCouponLapsesOnceTheTotalFallsToItsThreshold() throws Exception {
		// 只有一张满 300 减 30 的券，所有产品可用
		JsonObject coupon = ServerRule.data().getAsJsonArray("coupons").get(1).getAsJsonObject();
		coupon.getAsJsonObject("activity").add("couponRanges", new JsonArray());
		JsonArray coupons = new JsonArray();
		coupons.add(coupon);
		// Coupon 1 replaces the whole list, so pickTheOnlyCoupon finds exactly one row.
		ServerRule.put("coupons", coupons);
		BookingWriteActivity book = booking();
		book.findViewById(R.id.jia_ticket_num_id).performClick();
		ServerRule.settle();
		pickTheOnlyCoupon(book);
		// Two tickets at 199 give 398, which reaches the 300 threshold, so 30 comes off: 398 − 30
		// = 368.
		assertEquals("368", text(book, R.id.tv_total2_price));
		// 减到一张，199 不满 300
		book.findViewById(R.id.jian_ticket_num_id).performClick();
		ServerRule.settle();
		// The form drops the coupon instead of keeping it, so the total is the full 199 and not
		// 169.
		assertEquals("199", text(book, R.id.tv_total2_price));
	}

	@Test
	public void bookingChecksInOrder() throws Exception {
		// Each order click stops at the first failing check, in this order: contact name, one
		// tourist per ticket, then the agreement box. A toast names the check that failed.
		BookingWriteActivity book = booking();
		book.findViewById(R.id.tv_make_orders).performClick();
		assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.et_contact_name)).setText("张三");
		((EditText) book.findViewById(R.id.et_contact_phone)).setText("13800138000");
		pickTourist(book, 0);
		// Two tickets with only one tourist picked make the tourist check fail.
		book.findViewById(R.id.jia_ticket_num_id).performClick();
		book.findViewById(R.id.tv_make_orders).performClick();
		assertEquals("请完善出游人信息", ShadowToast.getTextOfLatestToast());
		// Picking the same row again is refused with an already-added toast.
		pickTourist(book, 0);
		assertEquals("该游客已添加", ShadowToast.getTextOfLatestToast());
		pickTourist(book, 1);
		((CheckBox) book.findViewById(R.id.cb_agree)).setChecked(false);
		book.findViewById(R.id.tv_make_orders).performClick();
		assertEquals("请阅读预订须知", ShadowToast.getTextOfLatestToast());
		ServerRule.settle();
		// Still one trade order, so none of the refused clicks created an order.
		assertEquals(1, ServerRule.data().getAsJsonArray("tradeOrders").size());
	}

	@Test
	public void payingAnswersUnpaidUntilPaid() throws Exception {
		JsonArray orders = ServerRule.data().getAsJsonArray("tradeOrders");
		// Copies the starting order as unpaid N2 created just now, so the pay screen's countdown
		// starts near its full 30 minutes.
		JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
		order.addProperty("orderNo", "N2");
		order.addProperty("status", 0);
		order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		orders.add(order);
		ServerRule.put("tradeOrders", orders);

		BeSureOrderDetailsActivity pay = Robolectric.buildActivity(BeSureOrderDetailsActivity.class,
				new Intent().putExtra("ordersNo", "N2").putExtra("paySum", "3249").putExtra("ordersName", "三亚"))
				.setup().get();
		waitText(pay, R.id.order_info_number, "N2");
		assertEquals(View.VISIBLE, pay.findViewById(R.id.daoji_time_id).getVisibility());
		// The countdown reads 30:00 or 29:xx, depending on how much time has passed since
		// createTime.
		assertTrue(text(pay, R.id.timeCountDownTextView1).matches("(29:[0-5]\\d|30:00)"));

		pay.findViewById(R.id.tv_make_orders).performClick();
		// While Billing reports N2 unpaid, the click only shows the unfinished-payment toast and
		// starts nothing.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// Once Billing reports N2 paid, the same click opens the success screen.
		Billing.setPaid("N2", true);
		pay.findViewById(R.id.tv_make_orders).performClick();
		PayOrderSuccessActivity done = next(pay, PayOrderSuccessActivity.class);
		assertEquals("N2", text(done, R.id.order_nomber_tv_id));
		done.findViewById(R.id.go_look_pay_id).performClick();
		Intent detail = shadowOf(done).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("N2", detail.getStringExtra("OrderNum"));
		// 支付方通知后台：订单已付
		orders.get(1).getAsJsonObject().addProperty("status", 1);
		ServerRule.put("tradeOrders", orders);
		// The details screen is built from the success screen's own intent. Because status is now
		// 1, it shows paid and hides the pay-now area.
		OrderDetailsActivity shown = Robolectric.buildActivity(OrderDetailsActivity.class, detail).setup().get();
		waitText(shown, R.id.order_staus_tv_id, "已付款");
		assertEquals(View.GONE, shown.findViewById(R.id.go_pay_at_once_layout_id).getVisibility());
	}

	@Test
	public void thePayScreenListensOnceAndStopsListeningWhenDestroyed() throws Exception {
		ActivityController<BeSureOrderDetailsActivity> controller = Robolectric.buildActivity(
				BeSureOrderDetailsActivity.class, new Intent().putExtra("ordersNo", "N1")).setup();
		BeSureOrderDetailsActivity pay = controller.get();
		waitText(pay, R.id.order_info_number, "N1");
		// 去别的页面又回到本页，再用微信付款
		controller.pause().resume();
		// After the pause and resume exactly one success screen may start, and a second registered
		// receiver would start another.
		pay.findViewById(R.id.weixin_check_id).performClick();
		Billing.setPaid("N1", true);
		try {
			pay.findViewById(R.id.tv_make_orders).performClick();
		} finally {
			// Resetting in finally keeps this static Billing flag from reaching later tests, even
			// if the click throws.
			Billing.setPaid("N1", false);
		}
		// Runs queued main-thread work so anything posted by the pay click has happened before the
		// started activities are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PayOrderSuccessActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// No second start, so only one receiver handled the payment.
		assertNull(shadowOf(pay).getNextStartedActivity());
		controller.pause().stop().destroy();
		// After destroy, no PaySeccessReceiver may remain registered with the application.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver() instanceof BeSureOrderDetailsActivity.PaySeccessReceiver);
		}
	}

	@Test
	public void anUnreadableOrderStopsTheLoadingAndSaysSo() throws Exception {
		// 后台答"订单不存在"，读不出订单
		Robolectric.buildActivity(BeSureOrderDetailsActivity.class, new Intent().putExtra("ordersNo", "N9")).setup();
		ProductTest.waitToast("数据异常，请稍后重试");
		// The loading dialog must be closed as well as the toast being shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
