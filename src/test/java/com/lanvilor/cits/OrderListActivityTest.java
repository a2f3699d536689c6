/*
 * Robolectric tests for the ticket order list. Each test logs a member in through static
 * BaseActivity fields, opens OrderListActivity against the ServerRule stub, and polls until the
 * asynchronous load reaches the XListView. Rows are inflated straight from the adapter and
 * clicked, and dialogs are answered through ShadowAlertDialog. Results are checked both on screen
 * and in the stub's stored JSON.
 */
package com.lanvilor.cits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.view.XListView;
import com.weltavo.vo.OrderInfo;
import com.weltavo.vo.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 门票订单：列出会员的订单，取消一张未付的（“点错了”不发请求），详情显示已取消；没有订单时显示“无订单记录”。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Login state lives in static BaseActivity fields, so it must be set before buildActivity;
	 * nothing in this class resets it afterwards. setup() runs create, start and resume, as a
	 * normal launch would.
	 */
	private XListView open(String memberId) {
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"" + memberId + "\"}", User.class);
		BaseActivity.loginStat = true;
		OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		return (XListView) a.findViewById(R.id.xListView);
	}

	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		final XListView list = open("1001");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The adapter also counts footer views, so subtracting them leaves only data rows;
				// a result of 2 means both orders of member 1001 have arrived.
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 2;
			}
		});
		// 新的在前：2099 年使用、待支付的那张可取消
		assertEquals("100002", ((OrderInfo) list.getItemAtPosition(0)).getOrdersNo());
		// getView with a null convertView inflates a fresh row for position 0, whose buttons carry
		// the same listeners as an on-screen row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
		View paid = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, paid.findViewById(R.id.tv_qxdd).getVisibility());

		// The count is taken before the first dialog is answered, so an unchanged count afterwards
		// proves the negative button sent nothing.
		int requests = ServerRule.requests();
		row.findViewById(R.id.tv_qxdd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(requests, ServerRule.requests());
		row.findViewById(R.id.tv_qxdd).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// getCount() > 1 keeps getItemAtPosition(0) from reading a reloaded list that so
				// far holds only its footer.
				return list.getAdapter().getCount() > 1 && "0".equals(((OrderInfo) list.getItemAtPosition(0)).getStatus());
			}
		});
		// Shown position 0 is stored index 1, because the list puts the newer order first.
		assertEquals("0", ServerRule.data().getAsJsonArray("ticketOrders").get(1).getAsJsonObject().get("status").getAsString());

		OrderDetailActivity d = cancelledDetailOfTheFirst(list);
		assertEquals(View.GONE, d.findViewById(R.id.btn_reorder).getVisibility());
	}

	/** 点第一张订单，等其详情显示已取消 */
	private static OrderDetailActivity cancelledDetailOfTheFirst(XListView list) throws Exception {
		// Position 0 with no view is enough to fire the item listener. Robolectric only records
		// the started intent, so it is replayed into a detail activity built here.
		list.performItemClick(null, 0, 0);
		final OrderDetailActivity d = Robolectric
				.buildActivity(OrderDetailActivity.class, shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity())
				.setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ((TextView) d.findViewById(R.id.tv_orderinfo_ddzt)).getText().toString().startsWith("订单状态：已取消");
			}
		});
		return d;
	}

	/** 第一张订单被服务器以 "X" 标为已取消时的订单列表 */
	private XListView listWithAnOrderMarkedX() throws Exception {
		JsonArray orders = ServerRule.data().getAsJsonArray("ticketOrders");
		// Stored index 1 is the order shown first, as in the cancel test; put writes the array
		// back before open, so the list request sees "X".
		orders.get(1).getAsJsonObject().addProperty("status", "X");
		ServerRule.put("ticketOrders", orders);
		final XListView list = open("1001");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 2;
			}
		});
		return list;
	}

	@Test
	public void anOrderMarkedXShowsCancelled() throws Exception {
		XListView list = listWithAnOrderMarkedX();
		assertEquals("X", ((OrderInfo) list.getItemAtPosition(0)).getStatus());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已取消", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
	}

	@Test
	public void theDetailOfAnOrderMarkedXShowsCancelled() throws Exception {
		cancelledDetailOfTheFirst(listWithAnOrderMarkedX());
	}

	@Test
	public void noOrders() throws Exception {
		final XListView list = open("8");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The empty view is set only once loading ends, so polling for it waits out the
				// request.
				return list.getEmptyView() != null;
			}
		});
		assertTrue("无订单记录".equals(((TextView) list.getEmptyView()).getText().toString()));
	}
}
