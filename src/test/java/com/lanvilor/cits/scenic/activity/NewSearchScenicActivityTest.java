/*
 * Searches holiday spots by keyword through an intent-built activity. A found spot appears after
 * the list's header rows, and clicking it opens its detail page with the spot code. A blank
 * keyword gives a toast. A new keyword finishes the current screen and starts a fresh one with
 * entry "4", which shows the not-found text when nothing matches.
 */
package com.lanvilor.cits.scenic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.bean.SearchScenicEntity;
import com.lanvilor.cits.view.RefreshListView;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 度假地搜索（O6）：关键字查到的度假地，点开是它的详情；空的关键字和查不到的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class NewSearchScenicActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void searchOpensTheSpotFound() throws Exception {
		NewSearchScenicActivity a = search("长城", "2");
		final ListView list = ((RefreshListView) a.findViewById(R.id.pullToRefreshListView_scenic_search)).getRefreshableView();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The list always has header rows, so the data is loaded only when the count
				// exceeds them.
				return list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// The first data item sits at the index equal to the header count.
		SearchScenicEntity found = (SearchScenicEntity) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("八达岭长城", found.getScenic_name());
		// Passes a null view, which is enough for the click listener to start the detail page for
		// S1002.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(VacationLandDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("S1002", detail.getStringExtra("spotCode"));
	}

	@Test
	public void blankAndUnknownKeywords() throws Exception {
		NewSearchScenicActivity a = search("长城", "2");
		EditText box = (EditText) a.findViewById(R.id.editText_search_scenic);
		// A keyword of only spaces counts as empty.
		box.setText("  ");
		a.findViewById(R.id.imageView_search_scenic).performClick();
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

		// 新的关键字在新的一页里查
		box.setText("火星");
		// A new keyword finishes this screen and starts another, which the test must build itself
		// from the captured intent.
		a.findViewById(R.id.imageView_search_scenic).performClick();
		assertTrue(a.isFinishing());
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals("4", again.getStringExtra("entry"));
		final NewSearchScenicActivity b = Robolectric.buildActivity(NewSearchScenicActivity.class, again).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The empty view becomes visible only after the search response.
				return b.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("未查到相关度假地信息", ((TextView) b.findViewById(R.id.empty)).getText().toString());
	}

	/**
	 * Builds the activity with the keyword and the entry mode as extras.
	 */
	private NewSearchScenicActivity search(String key, String entry) {
		Intent intent = new Intent().putExtra("searchKey", key).putExtra("entry", entry);
		return Robolectric.buildActivity(NewSearchScenicActivity.class, intent).setup().get();
	}
}
