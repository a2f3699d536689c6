/*
 * Robolectric tests for the YueYouBa hub screen and for FindTourActivity, with the ServerRule rule
 * in place for every test. The first test waits until the focus gallery has an adapter, checks the
 * indicator dots and the content area, then clicks the yyb_tc entry and reads the intent
 * Robolectric recorded. The second test opens FindTourActivity with a yueyou_tab extra and checks
 * which pager page is shown.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.FindTourActivity;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * O26 约游吧：广告位（YUEYOUBA_ADVERT）与入口；找游伴页按 yueyou_tab 打开对应标签。
 */
@RunWith(RobolectricTestRunner.class)
public class YueYouBaActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void advertsLoadAndEntriesOpenTheirScreens() throws Exception {
		final YueYouBaActivity hub = Robolectric.buildActivity(YueYouBaActivity.class).setup().get();
		// Waits until the gallery has an adapter, because the indicator and content checks below
		// only hold after the adverts have arrived.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ((AdapterView<?>) hub.findViewById(R.id.focusGallery)).getAdapter() != null;
			}
		});
		// Two indicator children are expected, so changing the served advert data changes this
		// number.
		assertEquals(2, ((ViewGroup) hub.findViewById(R.id.ll_focus_indicator_container)).getChildCount());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.content_area).getVisibility());
		hub.findViewById(R.id.yyb_tc).performClick();
		// The click does not start anything itself; the shadow only records the intent, and only
		// its target class name is compared.
		assertEquals(TuCaoActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findTourOpensTheRequestedTab() {
		Intent intent = new Intent().putExtra("scenic_id", "").putExtra("yueyou_tab", 2);
		FindTourActivity tour = Robolectric.buildActivity(FindTourActivity.class, intent).setup().get();
		// A yueyou_tab of 2 should give current item 2, so the extra is taken as a zero-based page
		// index.
		assertEquals(2, ((ViewPager) tour.findViewById(R.id.viewPager)).getCurrentItem());
	}
}
