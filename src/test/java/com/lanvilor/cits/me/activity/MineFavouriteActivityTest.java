/*
 * Seeds three favourites for member 1001 in the stub, logs that member in through the static
 * BaseActivity fields, and opens MineFavouriteActivity. After the rows load, deleting with nothing
 * ticked must only show a toast. Ticking two rows and deleting must then leave one favourite on
 * the server. rows unwraps the list adapter so counts and positions refer to favourite rows only.
 */
package com.lanvilor.cits.me.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * O17 我的收藏：编辑后不勾选就删除有提示；勾选两条删除后服务器上只剩一条。
 */
@RunWith(RobolectricTestRunner.class)
public class MineFavouriteActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		// The static login state is reset after each test so later tests start logged out.
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void deleteTheTickedFavourites() throws Exception {
		// Two entries have collect_type 5; the type 9 entry names S1001 in collect_content and
		// carries a title.
		ServerRule.put("favourites", JsonParser.parseString("["
				+ "{member_id:'1001',collect_type:'5',collect_id:'S1001',collect_content:''},"
				+ "{member_id:'1001',collect_type:'5',collect_id:'S1002',collect_content:''},"
				+ "{member_id:'1001',collect_type:'9',collect_id:'H2001',collect_content:'S1001',collect_title:'王府井景园酒店'}]"));
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
		final MineFavouriteActivity favourites = Robolectric.buildActivity(MineFavouriteActivity.class).setup().get();
		// The list is found inside the first child of the view pager.
		final ListView list = (ListView) ((ViewGroup) favourites.findViewById(R.id.mine_favourite_viewPager)).getChildAt(0)
				.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && rows(list).getCount() == 3;
			}
		});
		favourites.findViewById(R.id.title_right_btn).performClick();
		favourites.findViewById(R.id.delete).performClick();
		assertEquals("请选择您要删除的内容！", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 2; i++) {
			// getView with a null convertView builds a fresh, detached row, so clicking its tick
			// image must update selection state the adapter shares with the delete action.
			rows(list).getView(i, null, list).findViewById(R.id.is_checked_img).performClick();
		}
		favourites.findViewById(R.id.delete).performClick();
		ProductTest.waitToast("删除成功！");
		// Which entry survives depends on the row order on screen; the test expects the one with
		// collect_id S1001.
		assertEquals(1, ServerRule.data().getAsJsonArray("favourites").size());
		assertEquals("S1001", ServerRule.data().getAsJsonArray("favourites").get(0).getAsJsonObject().get("collect_id").getAsString());
	}

	/**
	 * ListView wraps its adapter in HeaderViewListAdapter when it has header or footer views;
	 * unwrapping gives counts and positions for favourites only.
	 */
	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
