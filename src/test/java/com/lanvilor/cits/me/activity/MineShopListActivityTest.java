/*
 * Seeds a ticket and a hotel under the same scenic spot S1001 for member 1001, logs that member in
 * through static BaseActivity fields, and opens MineShopListActivity. Both entries must appear as
 * one parent row. Deleting with nothing selected must only show a toast and leave both entries on
 * the server. Select-all then delete must empty the server list and show the empty layout.
 */
package com.lanvilor.cits.me.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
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

/**
 * O18 购物单：一个景点下的门票和酒店；不勾选就删除有提示，全选删除后购物单为空。
 */
@RunWith(RobolectricTestRunner.class)
public class MineShopListActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void selectAllAndDelete() throws Exception {
		// Entry 1 is shopping_type 1 with product and sub-product ids; entry 2 is type 2 with an
		// empty sub-product.
		ServerRule.put("shoppingList", JsonParser.parseString("["
				+ "{shopping_id:'1',member_id:'1001',shopping_type:'1',scenic_spot_code:'S1001',product_id:'P1001',sub_product_id:'T100101',product_type:'0'},"
				+ "{shopping_id:'2',member_id:'1001',shopping_type:'2',scenic_spot_code:'S1001',product_id:'H2001',sub_product_id:'',product_type:''}]"));
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
		final MineShopListActivity shop = Robolectric.buildActivity(MineShopListActivity.class).setup().get();
		final ListView list = (ListView) shop.findViewById(R.id.listView_shop_parent);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Two entries give one parent row because they share the scenic spot; childCount 1
				// also waits until that row is laid out.
				return list.getAdapter().getCount() == 1 && list.getChildCount() == 1;
			}
		});
		// Delete mode is switched on before the delete image is used.
		shop.findViewById(R.id.linearLayout_shop_isdeleted).performClick();
		shop.findViewById(R.id.imageView_shop_parent_delete).performClick();
		ProductTest.waitToast("您没有选中任何内容");
		ServerRule.settle();
		// After settle both entries are still on the server, so the empty delete removed nothing.
		assertEquals(2, ServerRule.data().getAsJsonArray("shoppingList").size());

		shop.findViewById(R.id.imageView_selectAll).performClick();
		shop.findViewById(R.id.imageView_shop_parent_delete).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The empty layout becoming visible shows the delete reply was handled.
				return shop.findViewById(R.id.relativeLayout_shoplist_empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, ServerRule.data().getAsJsonArray("shoppingList").size());
	}
}
