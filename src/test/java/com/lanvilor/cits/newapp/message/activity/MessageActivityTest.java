/*
 * Drives the message screen against the stub server held by ServerRule, logged in as user 1001
 * through the SpecialLogin preferences: one row per message type, then the order-message list,
 * then an order's details. Each step takes the intent the previous activity started and builds the
 * next activity from it. A screen is reloaded with pause then resume. Server state is read and
 * replaced through ServerRule.data() and ServerRule.put(), and asynchronous loads are awaited by
 * polling a condition with ServerRule.waitFor.
 */
package com.lanvilor.cits.newapp.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.message.bean.MessageEntity;
import com.lanvilor.cits.newapp.order.OrderDetailsActivity;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * N18 我的消息：按类型一行，点开后该类型标为已读，订单消息打开订单详情。
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Waits for an exact row count, so callers give the number the loaded data must yield, e.g. 3
	 * for the three message types.
	 */
	private static void waitRows(final ListView lv, final int count) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return lv.getAdapter().getCount() == count;
			}
		});
	}

	/**
	 * Reads the read flag of the MessageEntity behind a row; the tests treat "1" as read and "0"
	 * as unread.
	 */
	private static String status(ListView lv, int row) {
		return ((MessageEntity) lv.getAdapter().getItem(row)).getStatus();
	}

	@Test
	public void readOrderMessages() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "1001").commit();
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
		MessageActivity a = controller.get();
		ListView lv = (ListView) a.findViewById(R.id.message_listView);
		waitRows(lv, 3);
		// Row 0, the order-message type, starts unread, so its unread marker is shown; row 1 is
		// already read.
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_weidu).getVisibility());
		assertEquals("1", status(lv, 1));

		// Clicking the order row must start the order-message list with type "0", and that intent
		// is replayed to build the list.
		shadowOf(lv).performItemClick(0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("0", intent.getStringExtra("type"));
		OrderMsgListActivity orders = Robolectric.buildActivity(OrderMsgListActivity.class, intent).setup().get();
		ListView olv = (ListView) orders.findViewById(R.id.message_listView);
		waitRows(olv, 1);
		shadowOf(olv).performItemClick(0);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("N1", detail.getStringExtra("OrderNum"));

		// 回到消息页：订单消息已读
		controller.pause().resume();
		// The wait is on the server data, not the screen: the message is marked read on the
		// server, and only once that has landed is the reloaded list checked.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				return "1".equals(ServerRule.data().getAsJsonArray("messages").get(0).getAsJsonObject().get("status").getAsString());
			}
		});
		// settle lets the reload started by resume finish, so rows 0 and 2 come from fresh data;
		// row 2 stays "0" because only the opened type is marked read.
		ServerRule.settle();
		assertEquals("1", status(lv, 0));
		assertEquals("0", status(lv, 2));
	}

	@Test
	public void messagesArrivingAfterAnEmptyVisitAreShown() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "1001").commit();
		JsonArray messages = ServerRule.data().getAsJsonArray("messages");
		// The original array is kept in a local so the same messages can be put back after the
		// empty visit.
		ServerRule.put("messages", new JsonArray());
		ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
		final MessageActivity a = controller.get();
		// With no messages the empty view must become visible before the data is restored.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return a.findViewById(R.id.rl_message_empty).getVisibility() == View.VISIBLE;
			}
		});
		// 消息到了，回到消息页
		ServerRule.put("messages", messages);
		controller.pause().resume();
		ListView lv = (ListView) a.findViewById(R.id.message_listView);
		waitRows(lv, 3);
		// Both checks catch a list left hidden behind the empty view after rows have arrived.
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_message_empty).getVisibility());
	}
}
