/*
 * Checks the hotel destination and keyword screens. The destination page is opened and the test
 * waits until its city list has an adapter. Picking position 2 must finish with result code 2 and
 * destination 成都, while position 0, the hot-cities header, must not finish. Three keyword
 * searches, one of them repeated, must each return their key and leave a comma-joined history in
 * shared preferences.
 */
package com.lanvilor.cits.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 酒店查询的目的地（城市列表和热门城市）与关键词（搜索历史）。
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDestinationActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** 打开目的地页，等到城市列表有了数据 */
	private static HotelDestinationActivity opened() throws Exception {
		HotelDestinationActivity activity = Robolectric.setupActivity(HotelDestinationActivity.class);
		final ListView cities = (ListView) activity.findViewById(R.id.city_list);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Once an adapter is set, the city reply has been handled and the list positions
				// are valid.
				return cities.getAdapter() != null;
			}
		});
		return activity;
	}

	@Test
	public void cityIsPickedFromTheListUnderHotCities() throws Exception {
		HotelDestinationActivity activity = opened();
		ListView cities = (ListView) activity.findViewById(R.id.city_list);
		// 热门城市：每个城市一条分割线和一行
		assertEquals(8, ((LinearLayout) activity.findViewById(R.id.ll_hot_city_area)).getChildCount());
		// The clicked view is null, so the item listener must work from the position alone.
		cities.performItemClick(null, 2, 0);
		// The chosen city comes back with result code 2 and a destination extra.
		assertEquals(2, shadowOf(activity).getResultCode());
		assertEquals("成都", shadowOf(activity).getResultIntent().getStringExtra("destination"));
	}

	@Test
	public void tapOnTheHotCitiesHeaderPicksNoCity() throws Exception {
		HotelDestinationActivity activity = opened();
		ListView cities = (ListView) activity.findViewById(R.id.city_list);
		cities.performItemClick(null, 0, 0);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void keyHistoryKeepsNewestFirstWithoutRepeats() {
		for (String key : new String[] { "王府井", "外滩", "王府井" }) {
			// Each round builds a new activity that reads and rewrites the same preference, so the
			// history carries over between instances.
			HotelKeyActivity activity = Robolectric.setupActivity(HotelKeyActivity.class);
			((EditText) activity.findViewById(R.id.et_search)).setText(key);
			activity.findViewById(R.id.tv_sure).performClick();
			assertEquals(key, shadowOf(activity).getResultIntent().getStringExtra("key"));
		}
		// After 王府井, 外滩 and 王府井, the repeat is neither added again nor moved, so the string stays
		// as it was after the second search: 外滩 first, then 王府井.
		assertEquals("外滩,王府井", RuntimeEnvironment.getApplication()
				.getSharedPreferences("Hotel_key_search_history", Context.MODE_PRIVATE).getString("search_history", ""));
	}
}
