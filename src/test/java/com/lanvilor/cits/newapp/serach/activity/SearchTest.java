/*
 * Drives the search entry screen and its result screen against ServerRule's data. The first test
 * loads the hot-word grid, checks the empty-input toast, then runs two queries: one that fills the
 * result list and records history, and one with no match that hides that list and shows
 * recommendations instead. The second test trims the server's word groups before the activity
 * starts and checks that only the emptied section disappears. The search helper hands control from
 * the entry activity to a freshly built result activity, and waitCount polls until the
 * asynchronous load has filled a list.
 */
package com.lanvilor.cits.newapp.serach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanvilor.cits.R;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * N6 搜索：热门词、历史、结果列表，搜不到时显示推荐。
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Presses the keyboard search action on the input, so the editor-action listener runs as if
	 * the user hit search. The started intent must carry the words under "searchWords".
	 * Robolectric does not launch started activities itself, so the helper builds the result
	 * activity from that intent.
	 */
	private static SearchLiatdataAcitvity search(SearchDataActivity from, String words) {
		((EditText) from.findViewById(R.id.de_search_textkey_ev_id)).setText(words);
		((EditText) from.findViewById(R.id.de_search_textkey_ev_id)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(words, intent.getStringExtra("searchWords"));
		return Robolectric.buildActivity(SearchLiatdataAcitvity.class, intent).setup().get();
	}

	/**
	 * Waits for an exact count. An adapter that passes the expected size never matches, so the
	 * wait runs until waitFor stops it.
	 */
	private static void waitCount(final ListView list, final int count) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void searchListsMatchesAndElseRecommends() throws Exception {
		final SearchDataActivity entry = Robolectric.buildActivity(SearchDataActivity.class).setup().get();
		final GridView hot = (GridView) entry.findViewById(R.id.gv_search_lab1);
		// The grid's adapter is set only after the hot-word response arrives, so counting before
		// this wait would fail.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return hot.getAdapter() != null;
			}
		});
		assertEquals(4, hot.getAdapter().getCount());

		// The empty-text check happens on the client, so the toast is already there without
		// waiting.
		entry.findViewById(R.id.search_key_iv_id).performClick();
		assertEquals("查询内容不能为空", ShadowToast.getTextOfLatestToast());

		SearchLiatdataAcitvity results = search(entry, "三亚");
		// Compares the whole stored string, trailing commas included, so any change to how history
		// is joined breaks this check.
		assertEquals("三亚,,", RuntimeEnvironment.getApplication()
				.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", ""));
		PullToRefreshListView list = (PullToRefreshListView) results
				.findViewById(R.id.pullToRefreshListView_search_listview_id);
		// The expected size is written as a sum of two parts of the list. Row 1 is read below to
		// get the first matching product's name.
		waitCount(list.getRefreshableView(), 1 + 2);
		assertEquals("三亚亚龙湾5天4晚", ((TextView) list.getRefreshableView().getAdapter().getView(1, null, null)
				.findViewById(R.id.theme_listdata_sencic_name)).getText().toString());

		// 搜不到：提示并列出推荐产品
		results = search(entry, "xyz");
		// The same entry activity is reused for the second query. The no-match case fills a
		// separate list in the result activity.
		PullToRefreshListView empty = (PullToRefreshListView) results
				.findViewById(R.id.pullToRefreshListView_search_empoty_listview_id);
		waitCount(empty.getRefreshableView(), 2 + 7);
		assertEquals(View.GONE, results.findViewById(R.id.pullToRefreshListView_search_listview_id).getVisibility());
		assertEquals("没有搜到“xyz”相关内容",
				((TextView) results.findViewById(R.id.text_view_one_tv_id)).getText().toString());
	}

	@Test
	public void anEmptyWordGroupHidesOnlyItsOwnSection() throws Exception {
		// 只有热门搜索和目的地，没有推荐主题
		JsonArray words = ServerRule.data().getAsJsonArray("hotSearchWords");
		// The trimmed array is put back before the activity is built, so the activity's first
		// request already sees only two groups.
		words.remove(1);
		ServerRule.put("hotSearchWords", words);
		final SearchDataActivity entry = Robolectric.buildActivity(SearchDataActivity.class).setup().get();
		// Waits on the third grid because its adapter being set shows the response has been
		// applied to the sections.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ((GridView) entry.findViewById(R.id.gv_search_lab3)).getAdapter() != null;
			}
		});
		assertEquals(View.GONE, entry.findViewById(R.id.ll_search_lab2).getVisibility());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.ll_search_lab3).getVisibility());
		assertEquals(3, ((GridView) entry.findViewById(R.id.gv_search_lab3)).getAdapter().getCount());
	}
}
