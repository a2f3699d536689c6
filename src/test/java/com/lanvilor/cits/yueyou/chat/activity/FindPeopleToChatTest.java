/*
 * Opens FindPeopleToChat as member 1001 and checks the nearby list the stub server returns. It
 * must hold two other members, nearer first, with distances shown in km, and member 1001 itself
 * must not appear. Tapping a row's click area starts the chat screen with that member's id and
 * display name.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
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

/**
 * O24 找人聊聊：定位后列出附近的人（近的在前，不含自己），点一个人进入和他的聊天。
 */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleToChatTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void nearestPeopleFirstAndChatWithOne() throws Exception {
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
		// setup() runs the whole create-to-resume cycle; the list is filled later, once locating
		// and the server reply finish.
		FindPeopleToChat find = Robolectric.buildActivity(FindPeopleToChat.class).setup().get();
		final ListView list = (ListView) find.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 1;
			}
		});
		// The adapter holds two people plus one extra row, and member 1001 is not among them.
		assertEquals(2 + 1, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("悠悠", ((TextView) first.findViewById(R.id.name)).getText().toString());
		// Distances render with one decimal and a km suffix, and 1.5km sorts before 11.5km.
		assertEquals("1.5km", ((TextView) first.findViewById(R.id.distance)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("阿城", ((TextView) second.findViewById(R.id.name)).getText().toString());
		assertEquals("11.5km", ((TextView) second.findViewById(R.id.distance)).getText().toString());

		// The click goes to the row's click_area child, not to the list item, because that child
		// carries the listener.
		first.findViewById(R.id.click_area).performClick();
		Intent chat = shadowOf(find).getNextStartedActivity();
		// The chat screen is checked by its class name string, so the test needs no compile-time
		// reference to that class.
		assertEquals("com.easemob.chatuidemo.activity.ChatActivity", chat.getComponent().getClassName());
		assertEquals("1002", chat.getStringExtra("userId"));
		assertEquals("悠悠", chat.getStringExtra("realname"));
	}
}
