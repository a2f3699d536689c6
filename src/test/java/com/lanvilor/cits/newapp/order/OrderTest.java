/*
 * Checks the order list and order detail screens against the ServerRule stub. It covers tabs
 * filtered by status, details, cancelling, reloading on resume, paging and load errors. Before
 * each test, a second order N2 is added that is unpaid, created just now and holds coupon 1, and
 * that coupon is marked used, so cancelling can be seen to return it. List adapters count one row
 * more than the orders listed; the paging test's 10 orders showing as 11 bears this out.
 */
package com.lanvilor.cits.newapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.fragment.BrowseTest;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.stub.ServerRule;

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

/**
 * N14 我的订单：按状态列出、详情、取消。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void loginWithAnUnpaidOrder() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "1001").commit();
		JsonArray orders = ServerRule.data().getAsJsonArray("tradeOrders");
		// The copy keeps the starting order's other fields, so N2 has the same product and price.
		JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
		order.addProperty("orderNo", "N2");
		order.addProperty("status", 0);
		order.addProperty("couponId", "1");
		order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		orders.add(order);
		ServerRule.put("tradeOrders", orders);
		JsonArray coupons = ServerRule.data().getAsJsonArray("coupons");
		// Coupon index 0 becomes used (status 2) because N2 holds it.
		coupons.get(0).getAsJsonObject().addProperty("status", 2);
		ServerRule.put("coupons", coupons);
	}

	/**
	 * Builds a fresh row view for the position, so the label reflects the adapter's current data
	 * rather than a row already on screen.
	 */
	static String rowStatus(ListView lv, int position) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.order_type_name)).getText()
				.toString();
	}

	@Test
	public void unpaidTabThenCancelInDetail() throws Exception {
		// Type 1 is the unpaid tab; N2 appears at position 1, after the extra row.
		OrderListAcitvity list = Robolectric.buildActivity(OrderListAcitvity.class, new Intent().putExtra("type", "1"))
				.setup().get();
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView_order))
				.getRefreshableView();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return lv.getAdapter().getCount() == 2;
			}
		});
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("N2", ((TextView) row.findViewById(R.id.order_number_tv_id)).getText().toString());
		assertEquals("待付款", rowStatus(lv, 1));
		// An unpaid row shows its pay-again area.
		assertEquals(View.VISIBLE, row.findViewById(R.id.go_payagain_layout_ld).getVisibility());

		lv.performItemClick(row, 1, 1);
		Intent intent = shadowOf(list).getNextStartedActivity();
		final OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		final TextView status = (TextView) detail.findViewById(R.id.order_staus_tv_id);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "待支付".equals(status.getText().toString());
			}
		});
		// One unit at 3299, the copied order's price.
		assertEquals("￥3299x1", ((TextView) detail.findViewById(R.id.oirder_prices_num_tv_id)).getText().toString());
		// title2_name is the cancel action in the detail's title bar.
		detail.findViewById(R.id.title2_name).performClick();
		ProductTest.waitToast("订单已取消");
		assertEquals("已取消", status.getText().toString());
		JsonObject data = ServerRule.data();
		// Status −1 marks the order cancelled, and the coupon goes back from 2 to 1.
		assertEquals(-1, data.getAsJsonArray("tradeOrders").get(1).getAsJsonObject().get("status").getAsInt());
		// 取消后券退回
		assertEquals(1, data.getAsJsonArray("coupons").get(0).getAsJsonObject().get("status").getAsInt());
		// 列表收到广播，该行显示已取消
		assertEquals("已取消", rowStatus(lv, 1));
	}

	@Test
	public void anOrderPaidMeanwhileOffersNoCancel() throws Exception {
		ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent().putExtra("OrderNum", "N2")).setup();
		final TextView status = (TextView) controller.get().findViewById(R.id.order_staus_tv_id);
		waitStatus(status, "待支付");
		// The cancel action shows only while the order is unpaid.
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.title2_name).getVisibility());
		// 付款后支付方通知后台：订单已付，回到详情页
		JsonArray orders = ServerRule.data().getAsJsonArray("tradeOrders");
		orders.get(1).getAsJsonObject().addProperty("status", 1);
		ServerRule.put("tradeOrders", orders);
		// The pause and resume makes the detail reload the order, which picks up status 1.
		controller.pause().resume();
		waitStatus(status, "已付款");
		assertEquals(View.GONE, controller.get().findViewById(R.id.title2_name).getVisibility());
	}

	@Test
	public void theListListensOnceAndStopsListeningWhenDestroyed() throws Exception {
		ActivityController<OrderListAcitvity> controller = Robolectric.buildActivity(OrderListAcitvity.class,
				new Intent().putExtra("type", "1")).setup();
		// Lets the first load finish before the lifecycle changes.
		ServerRule.settle();
		// 打开订单详情又回到列表
		controller.pause().resume();
		// One registration after a resume shows that the receiver is not added a second time.
		assertEquals(1, listReceivers());
		controller.pause().stop().destroy();
		assertEquals(0, listReceivers());
	}

	@Test
	public void aFailedLoadStopsTheSpinnerAndSaysSo() throws Exception {
		// 后台出错：一条订单记录缺会员号，列表请求答 500
		JsonArray orders = ServerRule.data().getAsJsonArray("tradeOrders");
		orders.get(0).getAsJsonObject().remove("memberId");
		ServerRule.put("tradeOrders", orders);
		// Type 0 lists every order, so the broken record is included in the response.
		Robolectric.buildActivity(OrderListAcitvity.class, new Intent().putExtra("type", "0")).setup();
		ProductTest.waitToast("网络异常，请稍后重试");
		// The spinner dialog must be dismissed on failure, not left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anUnreadableOrderDetailStopsTheLoadingAndSaysSo() throws Exception {
		// 后台答"订单不存在"，读不出订单
		Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("OrderNum", "N9")).setup();
		ProductTest.waitToast("数据异常，请稍后重试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedPullUpAsksForTheSamePageAgain() throws Exception {
		// 共 12 张订单：第一页 10 张，第二页 2 张
		JsonArray orders = ServerRule.data().getAsJsonArray("tradeOrders");
		// Ten copies, N3 to N12, join N1 and N2 for 12 orders.
		for (int i = 3; i <= 12; i++) {
			JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
			order.addProperty("orderNo", "N" + i);
			orders.add(order);
		}
		ServerRule.put("tradeOrders", orders);
		OrderListAcitvity list = Robolectric.buildActivity(OrderListAcitvity.class, new Intent().putExtra("type", "0"))
				.setup().get();
		PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView_order);
		// 10 orders of the first page plus the extra row.
		BrowseTest.waitCount(view.getRefreshableView(), 11);
		// 后台出错时上拉
		JsonArray broken = orders.deepCopy();
		broken.get(0).getAsJsonObject().remove("memberId");
		ServerRule.put("tradeOrders", broken);
		BrowseTest.pullUp(view);
		ProductTest.waitToast("网络异常，请稍后重试");
		ServerRule.put("tradeOrders", orders);
		BrowseTest.pullUp(view);
		// 13 = 12 orders + the extra row, which shows the retry asked again for the page that
		// failed, and that page's two orders were added once.
		BrowseTest.waitCount(view.getRefreshableView(), 13);
	}

	@Test
	public void ordersFoundOnARefreshHideTheEmptyNotice() throws Exception {
		OrderListAcitvity list = Robolectric.buildActivity(OrderListAcitvity.class, new Intent().putExtra("type", "3"))
				.setup().get();
		// Type 3 starts with no matching order, so the empty notice shows first.
		final View empty = list.findViewById(R.id.ll_order_empty);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		// 随后 N2 申请了退款，下拉刷新
		JsonArray orders = ServerRule.data().getAsJsonArray("tradeOrders");
		orders.get(1).getAsJsonObject().addProperty("status", -10);
		ServerRule.put("tradeOrders", orders);
		PullToRefreshListView view = (PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView_order);
		// A synthetic drag: down at y 100, a small move to 150, then far to 1000 and release, long
		// enough to start a pull-down refresh.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 150, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 1000, 0));
		BrowseTest.waitCount(view.getRefreshableView(), 2);
		// Finding an order on refresh must hide the empty notice again.
		assertEquals(View.GONE, empty.getVisibility());
	}

	/**
	 * Counts the list's broadcast receivers registered with the application.
	 */
	static int listReceivers() {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof OrderListAcitvity.MyBrocastReciver) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Polls until the status view shows the text, since the detail fills it after loading.
	 */
	static void waitStatus(final TextView status, final String text) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return text.equals(status.getText().toString());
			}
		});
	}
}
