/*
 * Walks the ticket booking flow from product detail through order entry, confirmation and payment,
 * then checks the order the server stored. Screens are never started automatically. Each step
 * pulls the queued Intent with opened() and builds the next activity from it, and results are
 * passed back by hand with receiveResult. The online-paid booking needs a confirm page and ends at
 * payment. A pay-at-the-spot product instead orders at once and goes to the result page, and a
 * double tap there must still store a single order.
 */
package com.lanvilor.cits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.contact.activity.CommUserAddActivity;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 订门票：选票、选明天、加两张、新增一位常用旅客并选为预订人，确认后服务器按票价和张数记下订单，转到支付。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderNextActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** 等到 from 打开 cls 界面，返回其 Intent（略过其间打开的其他界面） */
	private static Intent opened(final Activity from, final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				Intent i;
				// The loop stops as soon as a match is found, which leaves any later Intents
				// queued for the next call.
				while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
					if (cls.getName().equals(i.getComponent().getClassName())) {
						found[0] = i;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	@Before
	public void login() {
		// Only memberId is set, and the booking screens take the member from this static user.
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\"}", User.class);
		BaseActivity.loginStat = true;
	}

	@Test
	public void bookTwoForTomorrowWithANewTraveller() throws Exception {
		Intent detail = new Intent().putExtra("productId", "1001").putExtra("productType", "1");
		final TicketDetailActivity d = Robolectric.buildActivity(TicketDetailActivity.class, detail).setup().get();
		final ListView items = (ListView) d.findViewById(R.id.lv_prd_child);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return items.getAdapter() != null;
			}
		});
		// Pressing book before a ticket is chosen only shows a toast.
		d.findViewById(R.id.btn_td_yj).performClick();
		assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		d.findViewById(R.id.btn_td_yj).performClick();
		OrderNextActivity n = Robolectric.buildActivity(OrderNextActivity.class, opened(d, OrderNextActivity.class))
				.setup().get();

		// The date is checked first, so pressing next with no date only gives this toast.
		n.findViewById(R.id.btn_order_next).performClick();
		assertEquals("请选择使用日期", ShadowToast.getTextOfLatestToast());
		n.findViewById(R.id.tomorrow_date).performClick();
		n.findViewById(R.id.iv_zj).performClick();

		// 预订人一栏的通讯录图标：常用旅客 → 新增 → 选中
		ViewGroup phoneRow = (ViewGroup) ((ViewGroup) n.findViewById(400000)).getChildAt(2);
		((ViewGroup) phoneRow.getChildAt(2)).getChildAt(0).performClick();
		// The booker row has no ids, so it is reached by position: child 2 of view 400000, then
		// child 0 of that row's child 2. Item 0 of the dialog that opens leads to the traveller
		// list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The picker is started for result, and its Intent is kept so the result can be handed
		// back to this same request.
		Intent pick = shadowOf(n).getNextStartedActivityForResult().intent;
		shadowOf(n).getNextStartedActivity(); // 同一意图也在普通列表里，取走，免得后面的等待提前成立
		// The controller is kept so that the traveller list can be paused and resumed after a
		// traveller is added.
		ActivityController<CommonUserActivity> cc = Robolectric.buildActivity(CommonUserActivity.class, pick).setup();
		final CommonUserActivity c = cc.get();
		c.findViewById(R.id.ll_commomuser_add).performClick();
		final CommUserAddActivity add = Robolectric
				.buildActivity(CommUserAddActivity.class, opened(c, CommUserAddActivity.class)).setup().get();
		((EditText) add.findViewById(R.id.et_comm_name)).setText("李四");
		((EditText) add.findViewById(R.id.et_comm_cardno)).setText("110101199003070011");
		((EditText) add.findViewById(R.id.et_comm_phone)).setText("13912345678");
		add.findViewById(R.id.btn_comm_comite).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return add.isFinishing();
			}
		});
		// After pausing and resuming, the wait expects the list to hold two travellers, including
		// the new one.
		cc.pause().resume();
		final ListView travellers = (ListView) c.findViewById(R.id.lv_commuser);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return travellers.getAdapter().getCount() == 2;
			}
		});
		// Row 1 is the new traveller. Picking it sets result code 1 on the list activity.
		travellers.performItemClick(null, 1, 0);
		assertEquals(1, shadowOf(c).getResultCode());
		shadowOf(n).receiveResult(pick, 1, shadowOf(c).getResultIntent());
		// View 100000 is the booker name field, which is filled from the returned result.
		assertEquals("李四", ((EditText) n.findViewById(100000)).getText().toString());

		n.findViewById(R.id.btn_order_next).performClick();
		final OrderConfimActivity confirm = Robolectric
				.buildActivity(OrderConfimActivity.class, opened(n, OrderConfimActivity.class)).setup().get();
		// Two tickets give a real payment of 120, which is 60 each.
		assertEquals("实付金额：￥120", ((TextView) confirm.findViewById(R.id.ordercon_realpay)).getText().toString());
		confirm.findViewById(R.id.btn_order_next).performClick();
		Intent pay = opened(confirm, OrderPayActivity.class);
		// The pay Intent carries the sum as "120.0", while the stored order keeps "120".
		assertEquals("120.0", pay.getStringExtra("paySum"));

		JsonArray orders = ServerRule.data().getAsJsonArray("ticketOrders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals(pay.getStringExtra("ordersNo"), order.get("ordersNo").getAsString());
		assertEquals("120", order.get("receivableAmount").getAsString());
		// This online-paid order is stored with an empty status until it is paid. The
		// pay-at-the-spot orders below get "1".
		assertEquals("", order.get("status").getAsString());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// useDate must be tomorrow in the local calendar, formatted as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), order.get("useDate").getAsString());
		assertEquals("李四", order.getAsJsonArray("realNameMemberList").get(0).getAsJsonObject()
				.get("realNameMemberName").getAsString());
	}

	/** 景区现付的门票 1003：选第一张票，点预订，返回填写订单页 */
	private static OrderNextActivity payAtTheSpotOrderPage() throws Exception {
		// Product 1003 is paid at the spot, so its order page goes straight to the result page
		// rather than a confirm page.
		Intent detail = new Intent().putExtra("productId", "1003").putExtra("productType", "1");
		final TicketDetailActivity d = Robolectric.buildActivity(TicketDetailActivity.class, detail).setup().get();
		final ListView items = (ListView) d.findViewById(R.id.lv_prd_child);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return items.getAdapter() != null;
			}
		});
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		d.findViewById(R.id.btn_td_yj).performClick();
		return Robolectric.buildActivity(OrderNextActivity.class, opened(d, OrderNextActivity.class)).setup().get();
	}

	@Test
	public void payAtTheSpotOrdersAtOnce() throws Exception {
		final OrderNextActivity n = payAtTheSpotOrderPage();
		// For this product the next button reads 确定 instead of leading to a confirm step.
		assertEquals("确定", ((TextView) n.findViewById(R.id.textView_order_next)).getText().toString());
		n.findViewById(R.id.today_date).performClick();
		((EditText) n.findViewById(100000)).setText("王五");
		((EditText) n.findViewById(200000)).setText("");
		// The name is filled but the phone is empty, so ordering stops with the incomplete-phone
		// toast.
		n.findViewById(R.id.btn_order_next).performClick();
		assertEquals("预订电话号码未填写完整", ShadowToast.getTextOfLatestToast());

		((EditText) n.findViewById(200000)).setText("13700000000");
		n.findViewById(R.id.btn_order_next).performClick();
		Intent result = opened(n, OrderResultActivity.class);
		JsonArray orders = ServerRule.data().getAsJsonArray("ticketOrders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals(order.get("ordersNo").getAsString(), result.getStringExtra("ordersNo"));
		// A pay-at-the-spot order is stored with status "1" straight away.
		assertEquals("1", order.get("status").getAsString());
		assertEquals("王五", order.get("takeTicketsMan").getAsString());
		OrderResultActivity r = Robolectric.buildActivity(OrderResultActivity.class, result).setup().get();
		assertEquals(View.VISIBLE, r.findViewById(R.id.payment_hint).getVisibility());
	}

	@Test
	public void aDoubleTapOnConfirmOrdersOnce() throws Exception {
		OrderNextActivity n = payAtTheSpotOrderPage();
		n.findViewById(R.id.today_date).performClick();
		((EditText) n.findViewById(100000)).setText("王五");
		((EditText) n.findViewById(200000)).setText("13700000000");
		// The count is taken before the taps, because two quick clicks must add exactly one order.
		int orders = ServerRule.data().getAsJsonArray("ticketOrders").size();
		n.findViewById(R.id.btn_order_next).performClick();
		n.findViewById(R.id.btn_order_next).performClick();
		opened(n, OrderResultActivity.class);
		// settle lets any second request finish before the orders are counted, so a late duplicate
		// would still be seen.
		ServerRule.settle();
		assertEquals(orders + 1, ServerRule.data().getAsJsonArray("ticketOrders").size());
	}
}
