/*
 * Lists member 1001's hotel orders and cancels the confirmed one twice over. The dialog's negative
 * button must leave the server status at "2", and the positive button must bring it to "3" and
 * relabel the row as cancelled. The list's adapter is a HeaderViewListAdapter, so the helpers
 * unwrap it to index order rows directly. status reads the server-side record by order number.
 */
package com.lanvilor.cits.order.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * O19 我的订单（酒店）：列出会员的酒店订单；取消时“点错了”不发请求，确定后订单变为已取消。
 */
@RunWith(RobolectricTestRunner.class)
public class MineOrderActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		// Replaces the static user with an empty one and clears the login flag, so later tests
		// start logged out.
		BaseActivity.user = new User();
	}

	@Test
	public void cancelAConfirmedHotelOrder() throws Exception {
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
		MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class,
				new Intent().putExtra("default_show", "hotel")).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.hotel_order_area).findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Checks adapter for null first, since it is set only after the orders load. The
				// count is of the wrapped rows, so header and footer views are excluded.
				return list.getAdapter() != null && rows(list).getCount() == 2;
			}
		});
		assertEquals("(未提交)", state(list, 0));
		View confirmed = rows(list).getView(1, null, list);
		assertEquals("(已确认)", ((TextView) confirmed.findViewById(R.id.tv_order_state)).getText().toString());

		confirmed.findViewById(R.id.tv_cancel).performClick();
		// Dismissing with the negative button must not change the order. settle lets any request
		// finish before the status is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ServerRule.settle();
		assertEquals("2", status("H20240001"));
		confirmed.findViewById(R.id.tv_cancel).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits on the row text because the list updates only after the cancel response.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "(已取消)".equals(state(list, 1));
			}
		});
		assertEquals("3", status("H20240001"));
	}

	/**
	 * The cast only works while the list has a header or footer, which makes ListView wrap its
	 * adapter.
	 */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String state(ListView list, int i) {
		return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.tv_order_state)).getText().toString();
	}

	/**
	 * Linear scan over hotelOrders. Returns null when no order has that number.
	 */
	static String status(String no) throws Exception {
		for (JsonElement e : ServerRule.data().getAsJsonArray("hotelOrders")) {
			if (no.equals(e.getAsJsonObject().get("orders_no").getAsString())) {
				return e.getAsJsonObject().get("order_status").getAsString();
			}
		}
		return null;
	}
}
