/*
 * Builds a TicketListAdapter on a bare Activity with one ticket whose isShoppingOrder is "0". The
 * test then breaks the stub's shoppingList so the add request fails, and taps the row's add
 * button. After settling, the toast must report the failure, and the same row view must be back in
 * its not-added state: add_normal visible and add_press gone.
 */
package com.lanvilor.cits.scenic.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.bean.TicketEntity;
import com.lanvilor.stub.ServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 门票行的加入购物单：请求失败时，行回到未加入并告诉用户。
 */
@RunWith(RobolectricTestRunner.class)
public class TicketListAdapterTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aFailedAddShowsTheTicketNotAddedAndSaysSo() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<TicketEntity> tickets = new ArrayList<TicketEntity>();
		tickets.add(new Gson().fromJson("{\"sub_product_id\":\"T100101\",\"sub_product_name\":\"故宫成人票\",\"product_id\":\"P1001\","
				+ "\"scenic_spot_code\":\"S1001\",\"sales_price\":\"58\",\"market_price\":\"60\",\"product_type\":\"0\","
				+ "\"isShoppingOrder\":\"0\"}", TicketEntity.class));
		TicketListAdapter adapter = new TicketListAdapter(a, tickets, 1, "1001", true);
		ListView list = new ListView(a);
		list.setAdapter(adapter);
		// This row is kept so that the later checks look at the very view that was tapped.
		View row = adapter.getView(0, null, list);
		// 服务器的购物单坏了：加入请求答 HTTP 500
		ServerRule.put("shoppingList", new JsonPrimitive("broken"));
		row.findViewById(R.id.imageView_ticket_add_normal).performClick();
		// Lets the failed request and its handler complete before checking.
		ServerRule.settle();
		assertEquals("添加到购物单失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_ticket_add_normal).getVisibility());
		// Both images are checked because a row in the added state shows add_press instead of
		// add_normal.
		assertEquals(View.GONE, row.findViewById(R.id.imageView_ticket_add_press).getVisibility());
	}
}
