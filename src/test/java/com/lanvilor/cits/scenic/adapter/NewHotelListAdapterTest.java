/*
 * Builds a NewHotelListAdapter directly on a bare Activity, with one hotel that is not yet in the
 * shopping list and no logged-in user. The test taps the row's add button and lets ServerRule
 * settle the request. The stub refuses it with a login prompt, so the test checks the toast and
 * that a freshly built row shows the add button again. It also checks that the server's
 * shoppingList stayed empty.
 */
package com.lanvilor.cits.scenic.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.entity.HotelEntity;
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
 * 酒店行的加入购物单：服务器没收下时，行回到未加入并说明原因。
 */
@RunWith(RobolectricTestRunner.class)
public class NewHotelListAdapterTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aRefusedAddShowsTheHotelNotAddedAndSaysWhy() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<HotelEntity> hotels = new ArrayList<HotelEntity>();
		// isShoppingOrder "0" makes the row start in the not-added state, so
		// imageView_hotel_add_nor is the button on show.
		hotels.add(new Gson().fromJson("{\"hotel_id\":\"H2001\",\"hotel_csname\":\"王府井景园酒店\",\"price\":\"468\","
				+ "\"star_level\":\"4\",\"hotel_type\":\"1\",\"scenic_spot_code\":\"S1001\",\"isShoppingOrder\":\"0\"}",
				HotelEntity.class));
		// 没登录的游客：服务器答“请先登录”
		final NewHotelListAdapter adapter = new NewHotelListAdapter(a, hotels, false, 1, "");
		ListView list = new ListView(a);
		list.setAdapter(adapter);
		adapter.getView(0, null, list).findViewById(R.id.imageView_hotel_add_nor).performClick();
		// Lets the add request and its refusal complete before checking.
		ServerRule.settle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// A new row built from the adapter shows the entity's state after the refusal, not the
		// view that was tapped.
		View row = adapter.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_hotel_add_nor).getVisibility());
		assertEquals(0, ServerRule.data().getAsJsonArray("shoppingList").size());
	}
}
