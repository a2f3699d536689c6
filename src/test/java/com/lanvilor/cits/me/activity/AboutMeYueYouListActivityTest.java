/*
 * Checks the member's own rendezvous list and road posts for a member who has one of each, then
 * for one who has none. A static login helper sets the user, and @After clears it. waitForText
 * polls the shared empty-state area that both screens show once the server returns nothing.
 */
package com.lanvilor.cits.me.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiEntity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * O17 我的约游与我的足迹：参加过的约游、发过的在路上；没有时显示“暂无…”。
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMeYueYouListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	static void login(String memberId) {
		// Gson's lenient parsing accepts the unquoted names and single quotes.
		BaseActivity.user = new Gson().fromJson("{memberId:'" + memberId + "',sex:'1'}", User.class);
		BaseActivity.loginStat = true;
	}

	static void waitForText(final android.app.Activity a, final String text) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// An empty reply makes again_load_area visible with a screen-specific message, so
				// both the visibility and the text must match.
				return a.findViewById(R.id.again_load_area).getVisibility() == View.VISIBLE
						&& text.equals(((TextView) a.findViewById(R.id.again_load_tv)).getText().toString());
			}
		});
	}

	@Test
	public void joinedRendezvousAndOwnRoadPosts() throws Exception {
		login("1001");
		AboutMeYueYouListActivity joined = Robolectric.buildActivity(AboutMeYueYouListActivity.class,
				new Intent().putExtra("type", "1")).setup().get();
		final ListView list = (ListView) joined.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The list carries header views, so the adapter is a HeaderViewListAdapter.
				// Counting the wrapped adapter leaves the headers out.
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1;
			}
		});
		assertEquals("7002", ((YueNiEntity) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0)).getRendezvous_id());
		final MineFootActivity foot = Robolectric.buildActivity(MineFootActivity.class).setup().get();
		final ListView roads = (ListView) foot.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return roads.getAdapter() != null && ((HeaderViewListAdapter) roads.getAdapter()).getWrappedAdapter().getCount() == 1;
			}
		});

		// Member 1002 has no entries in the stub, so both screens fall back to their empty-state
		// text.
		login("1002");
		waitForText(Robolectric.buildActivity(AboutMeYueYouListActivity.class, new Intent().putExtra("type", "0")).setup().get(), "暂无活动信息");
		waitForText(Robolectric.buildActivity(MineFootActivity.class).setup().get(), "暂无在路上信息");
	}
}
