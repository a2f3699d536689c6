/*
 * Opens VacationLandListActivity for a theme and checks the themed spots on the nearby and abroad
 * pages of its ViewPager. Spot data comes from the server's scenics array, which is edited before
 * the activity is built. Each page's list is read from the fragment that the pager adapter
 * returns.
 */
package com.lanvilor.cits.scenic.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.VacationLandListActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.scenic.adapter.ScenicFragmentStatePagerAdapter;
import com.lanvilor.cits.view.RefreshListView;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.Product;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 度假地（O5）：首页的“海岛”主题打开周边页，列出带这个主题的景点，离所在位置近的在前（没有坐标的在最后）；境外页按同一主题。
 */
@RunWith(RobolectricTestRunner.class)
public class VacationLandListTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void islandThemeListsNearbySpotsNearestFirst() throws Exception {
		JsonArray scenics = ServerRule.data().getAsJsonArray("scenics");
		// Index 3 loses its longitude before the activity loads, and the test expects that spot in
		// last place.
		scenics.get(3).getAsJsonObject().addProperty("longitude", "");
		ServerRule.put("scenics", scenics);
		Intent intent = new Intent().putExtra("type", 0).putExtra("theme_code", "海岛");
		VacationLandListActivity a = Robolectric.buildActivity(VacationLandListActivity.class, intent).setup().get();
		assertEquals("海岛", ((TextView) a.findViewById(R.id.vacationLand_theme)).getText().toString());
		// Type 0 with a theme shows the theme as the title and hides the search box.
		assertEquals(View.GONE, a.findViewById(R.id.vacationLand_search).getVisibility());
		ViewPager pager = (ViewPager) a.findViewById(R.id.scenicSpotPager);
		ListView nearby = list(pager, 0);
		// 定位替身在北京：千岛湖比亚龙湾近，没有坐标的蜈支洲岛在最后
		assertEquals(3, nearby.getAdapter().getCount() - nearby.getHeaderViewsCount());
		assertEquals("千岛湖", row(nearby, 0).getScenicName());
		assertEquals("亚龙湾", row(nearby, 1).getScenicName());
		assertEquals("蜈支洲岛", row(nearby, 2).getScenicName());
		// Position 1 is the first data row after the single pull-down header, the nearest spot,
		// and its code S1006 goes into the spotCode extra.
		nearby.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(VacationLandDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("S1006", detail.getStringExtra("spotCode"));

		a.findViewById(R.id.jingwaiRadio).performClick();
		// The abroad radio button moves the pager to page 2.
		assertEquals(2, pager.getCurrentItem());
		ListView abroad = list(pager, 2);
		assertEquals(1, abroad.getAdapter().getCount() - abroad.getHeaderViewsCount());
		assertEquals("普吉岛", row(abroad, 0).getScenicName());
	}

	/** 第 page 页的列表，等到服务器的应答到了（第一行是下拉头） */
	private ListView list(ViewPager pager, int page) throws Exception {
		// The fragment comes from the pager adapter's getItem, and its pull-to-refresh wrapper
		// gives the inner ListView; the wait is for any row beyond the header.
		View view = ((ScenicFragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
		final ListView list = ((RefreshListView) view.findViewById(R.id.pullToRefreshListView_scenic)).getRefreshableView();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		return list;
	}

	private Product row(ListView list, int i) {
		// Offsets past the header rows so that i counts data rows from 0.
		return (Product) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
	}
}
