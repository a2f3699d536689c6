/*
 * Hosts MineFragment in a bare FragmentActivity and checks the logged-in and guest paths. For
 * member 1001 the server returns a fans count of 2 and a focus count of 1. Tapping the fans area
 * starts MineFansActivity with who=mine; the test builds that activity from the captured intent
 * and waits until two fans are loaded. For a guest, tapping the order entry starts LoginActivity
 * instead. The login state lives in static fields on BaseActivity, so it is reset around every
 * test.
 */
package com.lanvilor.cits.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.cits.me.activity.MineFansActivity;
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
 * O17 “我的”：登录后显示粉丝数、关注数，点粉丝进粉丝列表；未登录点击转登录页。
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	static FragmentActivity host() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// executePendingTransactions applies the commit at once, so the fragment's views exist
		// when host returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void countsThenTheFansList() throws Exception {
		// Gson parses leniently here, which accepts the unquoted keys and single quotes in this
		// JSON.
		BaseActivity.user = new Gson().fromJson("{memberId:'1001',memberName:'小游',sex:'1',photo:''}", User.class);
		BaseActivity.loginStat = true;
		final FragmentActivity host = host();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Only the fans count is awaited, and the focus count is asserted right after, so
				// both must be set by the time fans reads 2.
				return "2".equals(((TextView) host.findViewById(R.id.fans_count)).getText().toString());
			}
		});
		assertEquals("1", ((TextView) host.findViewById(R.id.focus_count)).getText().toString());

		host.findViewById(R.id.mine_fans_area).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals("mine", intent.getStringExtra("who"));
		final MineFansActivity fans = Robolectric.buildActivity(MineFansActivity.class, intent).setup().get();
		final ListView list = (ListView) fans.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The ListView wraps its adapter in a HeaderViewListAdapter, so the count of 2 is
				// read from the wrapped adapter, which excludes header and footer rows.
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
			}
		});
		// Position 1 is taken on the wrapping adapter, whose positions include header views.
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
		assertEquals("阿城", name.getText().toString());
	}

	@Test
	public void aGuestIsSentToLogIn() throws Exception {
		// The call repeats what @Before already did, so the guest state is explicit within the
		// test.
		logout();
		FragmentActivity host = host();
		host.findViewById(R.id.mine_order).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
