/*
 * Exercises the article search and detail screens against the server data. A logged-in search for
 * one key returns one article plus the load-more footer. Clicking that article opens
 * FindInfoActivity, whose WebView URL carries the member and article ids. Two taps on the heart
 * first add and then remove member 1001's praise of F001, each checked by the drawable and by
 * counting praises on the server. A blank key is refused with a toast and no navigation. An empty
 * key pages through results ten at a time until a no-more-data toast appears.
 */
package com.lanvilor.cits.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;
import com.weltavo.view.XListView;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 发现（O3）：搜索文章、打开一篇、点赞再取消；空搜索提示；列表上拉翻页。
 */
@RunWith(RobolectricTestRunner.class)
public class FindsTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.user = new User();
		BaseActivity.loginStat = false;
	}

	@Test
	public void searchOpenAndPraiseAnArticle() throws Exception {
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\",\"memberName\":\"小游\"}", User.class);
		BaseActivity.loginStat = true;
		GuideSearchActivity search = Robolectric.buildActivity(GuideSearchActivity.class,
				new Intent().putExtra("searchKey", "故宫")).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.listview2);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// A count above 1 means at least one article has arrived besides the footer row.
				return list.getAdapter().getCount() > 1;
			}
		});
		// 一篇文章和上拉加载的尾部
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("故宫里的六百年", ((TextView) row.findViewById(R.id.guide_name)).getText().toString());
		// performItemClick with position 0 calls the list's item click listener directly, without
		// a real touch.
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(FindInfoActivity.class.getName(), open.getComponent().getClassName());

		final FindInfoActivity info = Robolectric.buildActivity(FindInfoActivity.class, open).setup().get();
		// The expected URL is built from ServerRule.url(), so it tracks whatever base address the
		// rule serves.
		assertEquals(ServerRule.url() + "/hpage/find/detail.html?memberId=1001&findId=F001&source=1",
				shadowOf((android.webkit.WebView) info.findViewById(R.id.wv_find_info)).getLastLoadedUrl());
		// settle is called so that replies to requests made while the page opened are handled
		// before the first tap.
		ServerRule.settle();
		final ImageView heart = (ImageView) info.findViewById(R.id.iv_favourite);
		heart.performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The heart state is read from the resource its drawable was created from;
				// find_zan is expected after a praise and find_no_zan after undoing it.
				return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.find_zan;
			}
		});
		assertEquals(1, praisesOfF001());

		// 再点一次取消
		heart.performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.find_no_zan;
			}
		});
		assertEquals(0, praisesOfF001());
	}

	@Test
	public void emptySearchIsRefused() throws Exception {
		GuideSearchActivity search = Robolectric.buildActivity(GuideSearchActivity.class,
				new Intent().putExtra("searchKey", "故宫")).setup().get();
		((EditText) search.findViewById(R.id.et_guide_search_main)).setText("  ");
		// Two spaces must count as blank for this toast to appear, and no search activity may
		// start.
		search.findViewById(R.id.btn_guide_search_main).performClick();
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void loadsTheNextPageUntilNoneIsLeft() throws Exception {
		GuideSearchActivity search = Robolectric.buildActivity(GuideSearchActivity.class,
				new Intent().putExtra("searchKey", "")).setup().get();
		final XListView list = (XListView) search.findViewById(R.id.listview2);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() > 1;
			}
		});
		// 满 10 篇才能上拉，第二页只剩 1 篇
		assertEquals(10, list.getAdapter().getCount() - 1);
		// The second page adds 1 article, giving 11.
		loadMore(list);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - 1 == 11;
			}
		});
		// The third load finds nothing; the toast appears and the count stays at 11.
		loadMore(list);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Any toast ends the wait; the next assertion checks that it is the no-more-data
				// text.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(search.getString(R.string.no_more_data_str), ShadowToast.getTextOfLatestToast());
		assertEquals(11, list.getAdapter().getCount() - 1);
	}

	/** 服务器上会员 1001 对文章 F001 的赞（praise_type 6） */
	private static int praisesOfF001() throws Exception {
		int n = 0;
		for (JsonElement e : ServerRule.data().getAsJsonArray("praises")) {
			JsonObject p = e.getAsJsonObject();
			// A praise counts only when the type is 6, the object is F001 and the member is 1001;
			// every other record adds 0.
			n += "6".equals(p.get("praise_type").getAsString()) && "F001".equals(p.get("object_id").getAsString())
					&& "1001".equals(p.get("member_id").getAsString()) ? 1 : 0;
		}
		return n;
	}

	/** 点列表尾部“加载更多” */
	private void loadMore(XListView list) {
		// The footer's content view is the click target that starts loading the next page.
		list.findViewById(R.id.xlistview_footer_content).performClick();
	}
}
