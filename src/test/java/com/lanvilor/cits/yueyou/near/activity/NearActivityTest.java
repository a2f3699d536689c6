/*
 * Drives NearActivity from a location fixed through the cits.location system properties and checks
 * both pager pages. People and sights must be sorted by distance from that point, the title menu's
 * women-only filter must apply, and the member's position must be recorded on the server. lists()
 * finds the two ListViews by walking the pager's view tree, and name() re-binds a row to read its
 * name.
 */
package com.lanvilor.cits.yueyou.near.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * O24 附近：从所在的位置算起，近的人和景点在前；只看女生；服务器记下自己的位置。
 */
@RunWith(RobolectricTestRunner.class)
public class NearActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void reset() {
		// The location properties are process-wide, so they must be cleared or the next test would
		// start from this point.
		System.clearProperty("cits.location.lat");
		System.clearProperty("cits.location.lng");
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void nearestFirstFromWhereYouAre() throws Exception {
		System.setProperty("cits.location.lat", "39.990");
		System.setProperty("cits.location.lng", "116.320");
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
		NearActivity near = Robolectric.buildActivity(NearActivity.class).setup().get();
		// lists() returns the pages in view-tree order: index 0 is people and index 1 is sights.
		ListView[] lists = lists(near);
		final ListView people = lists[0];
		final ListView scenery = lists[1];
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return people.getAdapter() != null && scenery.getAdapter() != null;
			}
		});
		// Seen from this point, the order is the reverse of the nearby-chat list, which shows the
		// ordering follows the given location.
		assertEquals("阿城", name(people, 0));
		assertEquals("悠悠", name(people, 1));
		assertEquals(2 + 1, people.getAdapter().getCount());
		View spot = scenery.getAdapter().getView(0, null, scenery);
		assertEquals("故宫博物院", ((TextView) spot.findViewById(R.id.tour_title)).getText().toString());
		// The nearest sight is 10.3km away, formatted the same way as the people's distances.
		assertEquals("10.3km", ((TextView) spot.findViewById(R.id.distance)).getText().toString());
		JsonObject at = ServerRule.data().getAsJsonArray("memberPositions").get(0).getAsJsonObject();
		// The latitude set as 39.990 comes back as 39.99, so the server keeps a number rather than
		// the raw string.
		assertEquals("39.99", at.get("latitude").getAsString());

		// The title button opens a popup, and its third entry is the women-only filter.
		near.findViewById(R.id.title_right_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_three_area).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The filter leaves one person plus the extra row.
				return people.getAdapter().getCount() == 1 + 1;
			}
		});
		assertEquals("悠悠", name(people, 0));
	}

	private static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
	}

	// 两页：附近的人、附近的景
	private static ListView[] lists(NearActivity near) {
		// This relies on the pages being attached as children in page order.
		List<ListView> found = new ArrayList<ListView>();
		collect(near.findViewById(R.id.near_viewPager), found);
		return found.toArray(new ListView[0]);
	}

	private static void collect(View view, List<ListView> found) {
		// A ListView is taken whole and its rows are not searched, so lists nested inside rows are
		// never collected.
		if (view instanceof ListView) {
			found.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
