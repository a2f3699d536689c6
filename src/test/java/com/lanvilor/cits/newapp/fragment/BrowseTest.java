/*
 * Opens MainActivity on a bottom tab and follows the theme, destination and nearby lists, all
 * filled from the ServerRule stub, down to a product. The helpers share the waiting and navigation
 * work. tab builds the activity and clicks a tab, waitCount waits for an adapter size, and click
 * taps a row. next checks and builds the activity that was started, and pullUp scrolls to the end
 * and drags upward.
 */
package com.lanvilor.cits.newapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.activity.MainActivity;
import com.lanvilor.cits.newapp.destination.activity.DestiinationListdataActivity;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.theme.acticity.ThemeListActivity;
import com.lanvilor.cits.refresh.PullToRefreshGridView;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.stub.ServerRule;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * N3 主题、N4 目的地、N5 周边：从底部导航进入，列表来自服务器，点开产品。
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void noEvent() {
		// event_first is written false before each test, so MainActivity always starts with that
		// preference already set.
		RuntimeEnvironment.getApplication().getSharedPreferences("isEventFirst", Context.MODE_PRIVATE).edit()
				.putBoolean("event_first", false).commit();
	}

	private static MainActivity tab(int tab) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		// Idling the main looper runs work posted by the tab click before the caller looks up
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	public static void waitCount(final AdapterView<?> list, final int count) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The adapter may still be null before the reply arrives, so it is checked before
				// the count.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** 在 position 处的行上点击（PullToRefresh 列表的第 0 行是下拉头） */
	private static void click(AdapterView<?> list, int position) {
		// The row is built with getView and its position is passed as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 滚到底后手指往上拉（上拉加载下一页） */
	public static void pullUp(PullToRefreshListView view) {
		// Selecting the last item scrolls the list to its end, where the upward drag can start
		// paging.
		view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
		// 帧回调随时钟推进：让列表按新位置排好
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// All events share downTime t: down at y=1500, moves to 1400 and then 100, up at 100, 10
		// ms apart, a 1400-pixel upward drag at x=10.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/**
	 * Fails unless the next started activity is of the given type, then builds that type from the
	 * same intent so its extras are kept.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void themeOpensItsProductsAndASubThemeNarrowsThem() throws Exception {
		MainActivity main = tab(R.id.main_tab_theme);
		PullToRefreshListView themes = (PullToRefreshListView) main.findViewById(R.id.lv_theme);
		// Five rows with the first theme at row 1: row 0 is the pull header, leaving four themes.
		waitCount(themes.getRefreshableView(), 5);
		assertEquals("海岛游", text(themes.getRefreshableView().getAdapter().getView(1, null, null), R.id.tv_theme_name));
		click(themes.getRefreshableView(), 1);

		final ThemeListActivity theme = next(main, ThemeListActivity.class);
		assertEquals("5个产品", ((TextView) theme.findViewById(R.id.themedata_theme_num_tv_id)).getText().toString());
		PullToRefreshListView products = (PullToRefreshListView) theme.findViewById(R.id.themedata_list_listview2);
		// The header reads "5个产品" and the list has 6 rows: five products plus the pull header.
		waitCount(products.getRefreshableView(), 6);
		final LinearLayout strip = (LinearLayout) theme.findViewById(R.id.de_view_group);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The sub-theme strip fills after the reply; four entries with "全部" first.
				return strip.getChildCount() == 4;
			}
		});
		assertEquals("全部", ((TextView) strip.getChildAt(0)).getText());
		assertEquals("巴厘", ((TextView) strip.getChildAt(2)).getText());

		// 巴厘（34）与海岛游（10）同时满足
		strip.getChildAt(2).performClick();
		// After picking 巴厘, 3 rows remain: the header and two products.
		waitCount(products.getRefreshableView(), 3);
		View row = products.getRefreshableView().getAdapter().getView(1, null, null);
		assertEquals("巴厘岛3天2晚", text(row, R.id.theme_listdata_sencic_name));
		assertEquals("3天2晚", text(row, R.id.theme_listdata_scenic_sumday_id));
		assertEquals("3999", text(row, R.id.theme_listdata_scenic_price_id));

		// 不分页：再往后没有产品，列表不重复
		pullUp(products);
		// Without paging the pull-up only shows this toast, and the count must stay at 3, with no
		// duplicates.
		ProductTest.waitToast("无更多产品");
		assertEquals(3, products.getRefreshableView().getAdapter().getCount());

		click(products.getRefreshableView(), 2);
		// Row 2 is the second product under the filter, whose productId is "4".
		assertEquals("4", shadowOf(theme).getNextStartedActivity().getStringExtra("productId"));
	}

	@Test
	public void destinationOpensItsProducts() throws Exception {
		MainActivity main = tab(R.id.main_tab_destination);
		main.findViewById(R.id.tab2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 国内、境外两页同时加载：国内的网格在第二页
		View inland = ((android.support.v4.view.ViewPager) main.findViewById(R.id.scenicSpotPager)).getChildAt(1);
		PullToRefreshGridView grid = (PullToRefreshGridView) inland.findViewById(R.id.mPullToRefreshGridView);
		// The grid has no pull header, so row 0 is already 云南 and 4 rows mean four destinations.
		waitCount(grid.getRefreshableView(), 4);
		assertEquals("云南", text(grid.getRefreshableView().getAdapter().getView(0, null, null), R.id.tv_theme_name));
		click(grid.getRefreshableView(), 0);

		DestiinationListdataActivity destination = next(main, DestiinationListdataActivity.class);
		assertEquals("云南", ((TextView) destination.findViewById(R.id.destination_name_tv_id)).getText().toString());
		assertEquals("Yunnan", ((TextView) destination.findViewById(R.id.destination_english_name_tv_id)).getText()
				.toString());
		assertEquals("4个产品", ((TextView) destination.findViewById(R.id.destination_theme_num_tv_id)).getText()
				.toString());
		PullToRefreshListView products = (PullToRefreshListView) destination
				.findViewById(R.id.destination_list_listview2);
		// "4个产品" plus the header gives 5 rows; row 1 is the first product, with productId "7".
		waitCount(products.getRefreshableView(), 5);
		click(products.getRefreshableView(), 1);
		Intent product = shadowOf(destination).getNextStartedActivity();
		assertEquals(ProductInfo.class.getName(), product.getComponent().getClassName());
		assertEquals("7", product.getStringExtra("productId"));
	}

	@Test
	public void nearbyListsCloseProductsOrElseRecommends() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Coordinates are stored as strings in the "location" preferences before MainActivity
		// reads them.
		context.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("latitude", "39.915")
				.putString("longitude", "116.404").commit();
		MainActivity main = tab(R.id.main_tab_destination);
		PullToRefreshListView nearby = (PullToRefreshListView) main.findViewById(R.id.lv_des_around);
		waitCount(nearby.getRefreshableView(), 4);
		View row = nearby.getRefreshableView().getAdapter().getView(1, null, null);
		assertEquals("故宫亲子一日游", text(row, R.id.des_around_pro_name));
		assertEquals("299", text(row, R.id.des_around_pro_price));

		// 附近没有产品：显示推荐列表
		context.getSharedPreferences("location", Context.MODE_PRIVATE).edit().putString("latitude", "0")
				.putString("longitude", "0").commit();
		// tab builds a new MainActivity so the changed location is read again.
		main = tab(R.id.main_tab_destination);
		final PullToRefreshListView recommend = (PullToRefreshListView) main.findViewById(R.id.lv_des_around_recommend);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return recommend.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.lv_des_around).getVisibility());
		ListAdapter adapter = recommend.getRefreshableView().getAdapter();
		// Nine rows are expected, written as 2 + 7; the row at position 3 must be the 巴厘岛3天2晚
		// product.
		waitCount(recommend.getRefreshableView(), 2 + 7);
		row = adapter.getView(3, null, null);
		assertEquals("巴厘岛3天2晚", text(row, R.id.tv_collect_name));
		assertEquals("3天2晚/2人", text(row, R.id.collect_qujian));
	}
}
