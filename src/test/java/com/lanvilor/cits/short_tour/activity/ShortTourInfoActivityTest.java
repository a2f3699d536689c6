/*
 * Browses a destination page and its spot list against the server data held by ServerRule.
 * ShortTourInfoActivity for D3001 lists spot tickets and one-day tours, and each row click starts
 * an intent that carries the row's id. The more button opens CityScenicListActivity, which the
 * test builds from that intent. The second test empties destinationScenics to check the empty-list
 * message.
 */
package com.lanvilor.cits.short_tour.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 目的地（O9）：目的地页列出景点和一日游，更多进景点列表、一日游列表；没有景点时显示“暂时没有数据”。
 */
@RunWith(RobolectricTestRunner.class)
public class ShortTourInfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void browseADestination() throws Exception {
		final ShortTourInfoActivity info = Robolectric.buildActivity(ShortTourInfoActivity.class,
				new Intent().putExtra("product_id", "D3001")).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// again_load_area becoming visible with the no-comment text is taken as the end of
				// loading.
				return info.findViewById(R.id.again_load_area).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("东京", text(info, R.id.title));
		assertEquals("还没评论，人家好寂寞～～", text(info, R.id.again_load_tv));
		// This destination shows no combo section.
		assertEquals(View.GONE, info.findViewById(R.id.ll_combo_container).getVisibility());
		assertEquals(2, ((ListView) info.findViewById(R.id.lv_ticket)).getCount());
		ListView tours = (ListView) info.findViewById(R.id.lv_one_day_tour);
		assertEquals(2, tours.getCount());
		// The list has no header rows, so position 1 is the second tour.
		tours.performItemClick(null, 1, 1);
		assertEquals("T7002", shadowOf(info).getNextStartedActivity().getStringExtra("product_id"));

		info.findViewById(R.id.iv_more_ticket).performClick();
		Intent more = shadowOf(info).getNextStartedActivity();
		assertEquals(CityScenicListActivity.class.getName(), more.getComponent().getClassName());
		final CityScenicListActivity spots = Robolectric.buildActivity(CityScenicListActivity.class, more).setup().get();
		final ListView rows = (ListView) spots.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// With footers excluded, the destination lists two spots.
				return rows.getCount() - rows.getFooterViewsCount() == 2;
			}
		});
		rows.performItemClick(null, 1, 1);
		assertEquals("S3102", shadowOf(spots).getNextStartedActivity().getStringExtra("spotCode"));
	}

	@Test
	public void aDestinationWithoutSpots() throws Exception {
		// Replaced before the list activity is built, so its first load finds no spots.
		ServerRule.put("destinationScenics", new JsonArray());
		final CityScenicListActivity spots = Robolectric.buildActivity(CityScenicListActivity.class,
				new Intent().putExtra("product_id", "D3002")).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return spots.findViewById(R.id.again_load_area).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("暂时没有数据", text(spots, R.id.again_load_tv));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
