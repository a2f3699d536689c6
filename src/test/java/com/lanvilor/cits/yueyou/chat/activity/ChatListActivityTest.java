/*
 * Walks the message centre against the stub server held by ServerRule. The activity loads one row
 * per kind with unread counts, and opening the praise kind starts MessageInfoActivity. The server
 * then marks those messages read, and the kinds list drops its badge. Each later screen is built
 * from the Intent that the previous one queued, and every check waits through ServerRule because
 * loading is asynchronous. Login lives in static BaseActivity fields, which are set before each
 * test and reset after it.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.tucao.activity.TuCaoInfoActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * O24 我的消息：各类消息一行带未读数；看过一类后服务器记为已读，列表跟着变；点消息打开所说的吐槽、系统通知。
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		// This is set before any activity is built, so every screen sees a logged-in member 1001.
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
	}

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		// Resets the shared static login so that the next test in the same JVM does not inherit
		// it.
		BaseActivity.user = new User();
	}

	@Test
	public void readingAKindMarksItRead() throws Exception {
		// An empty status extra is passed. The list is only read after waitFor, because setup()
		// returns before the server has replied.
		ChatListActivity chatList = Robolectric.buildActivity(ChatListActivity.class, new Intent().putExtra("status", "")).setup().get();
		final ListView kinds = (ListView) chatList.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// A count above one is taken as the sign that the kinds have loaded.
				return kinds.getAdapter() != null && kinds.getAdapter().getCount() > 1;
			}
		});
		// 订单、系统通知、收藏、赞、评论、粉丝、约你，最近的在前
		assertEquals(7 + 1, kinds.getAdapter().getCount());
		// Position 3 is the fourth kind in the order given above, which is praise; its unread
		// count is 2.
		View praise = kinds.getAdapter().getView(3, null, kinds);
		assertEquals("赞", ((TextView) praise.findViewById(R.id.name)).getText().toString());
		assertEquals("2", ((TextView) praise.findViewById(R.id.unread_msg_number)).getText().toString());

		// Clicking the praise row starts the detail with msg_type 4, the same code the server data
		// uses for praise messages below.
		kinds.performItemClick(null, 3, 0);
		Intent open = shadowOf(chatList).getNextStartedActivity();
		assertEquals("4", open.getStringExtra("msg_type"));
		MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, open).setup().get();
		final ListView messages = (ListView) info.findViewById(R.id.listview);
		// Reading is confirmed from two sides: the detail list has loaded, and the kinds list's
		// praise row, when re-bound, hides its badge.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				return messages.getAdapter() != null && kinds.getAdapter().getView(3, null, kinds)
						.findViewById(R.id.unread_msg_number).getVisibility() == View.GONE;
			}
		});
		// Every type-4 message in the stub data must now have status 1. Messages of other types
		// are not checked.
		for (JsonElement m : ServerRule.data().getAsJsonArray("memberMessages")) {
			if ("4".equals(m.getAsJsonObject().get("message_type").getAsString())) {
				assertEquals("1", m.getAsJsonObject().get("status").getAsString());
			}
		}
		// Row 1 of the praise messages refers to a rant, so clicking it opens TuCaoInfoActivity
		// with that rant's message id.
		View toRant = messages.getAdapter().getView(1, null, messages);
		assertEquals("赞了你的吐槽", ((TextView) toRant.findViewById(R.id.tv_action)).getText().toString());
		messages.performItemClick(null, 1, 0);
		Intent rant = shadowOf(info).getNextStartedActivity();
		assertEquals(TuCaoInfoActivity.class.getName(), rant.getComponent().getClassName());
		assertEquals("3001", rant.getStringExtra("message_id"));

		// Row 1 of the kinds list is system notices. Its screen is built from the Intent that the
		// click queued on chatList.
		kinds.performItemClick(null, 1, 0);
		OrderMsgListActivity notices = Robolectric.buildActivity(OrderMsgListActivity.class,
				shadowOf(chatList).getNextStartedActivity()).setup().get();
		final ListView notice = (ListView) notices.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return notice.getAdapter() != null;
			}
		});
		notice.performItemClick(null, 0, 0);
		Intent page = shadowOf(notices).getNextStartedActivity();
		assertEquals(SystemNotifInfoActivity.class.getName(), page.getComponent().getClassName());
		// Only the end of the path is checked, so the test does not depend on the server address.
		assertTrue(page.getStringExtra("url").endsWith("/h5/notice/1.html"));
	}
}
