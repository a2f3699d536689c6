/*
 * Runs HxMainActivity under Robolectric. Before each test, member 1001 becomes the logged-in user
 * and the test waits for chat login to succeed. After each test, the logged-out state and an empty
 * User are restored. The test seeds four ticket orders and checks that only current orders for the
 * chosen product are listed, in use-date order. It then checks that tapping oneself shows a toast
 * and starts nothing, and that tapping another member opens ChatActivity, where a sent message
 * appears and the input box clears.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/**
 * O24 约你：预订了同一产品、使用日期未过的会员；点自己提示不能聊天，点别人进入聊天并发消息。
 */
@RunWith(RobolectricTestRunner.class)
public class HxMainActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() throws Exception {
		// Gson parses leniently, so the unquoted name and single quotes are accepted; only
		// memberId is set.
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
		HOApplication.getInstance().setUserName("1001");
		// login reports through a callback, so the latch holds the test until onSuccess counts it
		// down.
		final CountDownLatch done = new CountDownLatch(1);
		EMChatManager.getInstance().login("1001", "pwd", new EMCallBack() {
			public void onSuccess() {
				done.countDown();
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		done.await();
	}

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		// A fresh User rather than null, so later reads of BaseActivity.user still get an object.
		BaseActivity.user = new User();
	}

	@Test
	public void chatWithSomeoneBookedTheSameProduct() throws Exception {
		// Members 1002 and 1001 both have future use dates on product 1001. Member 1003 has a past
		// date on 1001 and an order on 2002. So only 1001 and 1002 qualify, and 1001 comes first
		// because its date is earlier.
		ServerRule.put("ticketOrders", JsonParser.parseString("["
				+ "{memberId:'1002',productId:'1001',useDate:'2099-07-01',cancelStatus:'0'},"
				+ "{memberId:'1001',productId:'1001',useDate:'2099-06-01',cancelStatus:'0'},"
				+ "{memberId:'1003',productId:'1001',useDate:'2020-01-01',cancelStatus:'0'},"
				+ "{memberId:'1003',productId:'2002',useDate:'2099-06-01',cancelStatus:'0'}]"));
		HOApplication.SB = "0";
		ProductContactlistFragment.SB = "";
		HOApplication.yy_productid = "1001";
		HOApplication.yy_productname = "故宫博物院门票";
		// setup() drives create, start, postCreate, resume and visible in that order.
		HxMainActivity main = Robolectric.buildActivity(HxMainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		});
		// 过期的和别的产品的不列出；按使用日期排
		assertEquals(2 + 1, list.getAdapter().getCount());
		assertEquals("约你    故宫博物院门票", ((TextView) main.findViewById(R.id.tv_top_title)).getText().toString());
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
		assertEquals("悠悠", second.getText().toString());

		// Position 0 is the logged-in member 1001, whose date sorts first.
		list.performItemClick(null, 0, 0);
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Position 1 is member 1002, whose id is handed to the chat screen.
		assertEquals("1002", intent.getStringExtra("userId"));
		final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		assertEquals("悠悠", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		final ListView messages = (ListView) chat.findViewById(R.id.list);
		// Message count before sending; the wait below looks for exactly one new row, at index
		// before.
		final int before = messages.getCount();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天一起去故宫吗？");
		chat.findViewById(R.id.btn_send).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return messages.getCount() == before + 1;
			}
		});
		TextView last = (TextView) messages.getAdapter().getView(before, null, messages).findViewById(R.id.tv_chatcontent);
		assertEquals("明天一起去故宫吗？", last.getText().toString());
		// Sending clears the input box.
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}
}
