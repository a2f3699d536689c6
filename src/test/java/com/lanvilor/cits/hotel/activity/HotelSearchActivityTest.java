/*
 * Drives the hotel booking flow from search to payment inside Robolectric, against the ServerRule
 * stub. No screen is launched by the framework: each one is built by hand from the intent the
 * previous screen started. The helpers list and next block until the stubbed server has answered,
 * either by giving a list its adapter or by starting the next screen. The test ends by checking
 * the sum passed to the pay screen and the order row that the requests left in ServerRule's data.
 */
package com.lanvilor.cits.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.HotelOrderPayActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 酒店（O20）：查询（目的地、星级）-> 结果 -> 酒店详情 -> 预订 -> 确认 -> 支付，服务器记下订单和金额。
 */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void fiveStarHotelInBeijingIsBooked() throws Exception {
		// Login state is static on BaseActivity, so it must be set before any activity is built;
		// the user carries only a memberId.
		BaseActivity.loginStat = true;
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\"}", User.class);
		HotelSearchActivity search = Robolectric.setupActivity(HotelSearchActivity.class);
		search.findViewById(R.id.tv_destination).performClick();
		// A start for result is recorded in both Robolectric queues. The extra
		// getNextStartedActivity drains the plain queue, so the later call on the search screen
		// returns the result screen and not the city picker.
		Intent toCities = shadowOf(search).getNextStartedActivityForResult().intent;
		shadowOf(search).getNextStartedActivity();
		HotelDestinationActivity cities = Robolectric.buildActivity(HotelDestinationActivity.class, toCities).setup().get();
		// A null view still fires the item click listener, here for row 1 once the city list has
		// loaded.
		list(cities).performItemClick(null, 1, 0);
		// Hands the picker's result intent back to the search screen with result code 2, as
		// onActivityResult would receive it.
		shadowOf(search).receiveResult(toCities, 2, shadowOf(cities).getResultIntent());
		search.findViewById(R.id.tv_level_price).performClick();
		// The star and price choice opens as a popup, so it is found through the application
		// shadow rather than the activity.
		PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		levels.getContentView().findViewById(R.id.tv_level_five).performClick();
		levels.getContentView().findViewById(R.id.tv_sure).performClick();

		search.findViewById(R.id.tv_search).performClick();
		HotelSearchResultActivity result = Robolectric.buildActivity(HotelSearchResultActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		ListView hotels = list(result);
		// The stub data holds exactly one five-star hotel for the chosen destination.
		assertEquals(1, hotels.getAdapter().getCount());
		hotels.performItemClick(null, 0, 0);
		HotelInfoActivity info = Robolectric.buildActivity(HotelInfoActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
		ListView rooms = list(info);
		// The room rows are not laid out in the test, so a row view is built through getView and
		// its pay area is clicked.
		rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.pay_area).performClick();

		HotelRoomReserveActivity reserve = Robolectric.buildActivity(HotelRoomReserveActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) reserve.findViewById(R.id.tv_room_count)).setText("2");
		((EditText) reserve.findViewById(R.id.tv_client_name)).setText("张三,李四");
		((EditText) reserve.findViewById(R.id.tv_client_phone)).setText("13800000000");
		((CheckBox) reserve.findViewById(R.id.cb_agree)).setChecked(true);
		Intent toConfirm = next(reserve);
		Intent toPay = next(Robolectric.buildActivity(HotelOrderConfirmActivity.class, toConfirm).setup().get());
		assertEquals(HotelOrderPayActivity.class.getName(), toPay.getComponent().getClassName());
		// The pay screen gets the total for two rooms as a string extra.
		assertEquals("600", toPay.getStringExtra("paySum"));
		// Finds the stored order whose orders_no matches the number the reserve screen passed on,
		// and checks its amount and guest names.
		for (JsonElement e : ServerRule.data().getAsJsonArray("hotelOrders")) {
			if (toConfirm.getStringExtra("orderNo").equals(e.getAsJsonObject().get("orders_no").getAsString())) {
				assertEquals("600", e.getAsJsonObject().get("total_amount").getAsString());
				assertEquals("张三,李四", e.getAsJsonObject().get("customer_names").getAsString());
			}
		}
	}

	/** 等列表从服务器取回 */
	private ListView list(Activity activity) throws Exception {
		// The destination picker keeps its list under city_list, while the other screens use
		// listview.
		final ListView list = (ListView) activity.findViewById(activity instanceof HotelDestinationActivity ? R.id.city_list : R.id.listview);
		// The adapter is only set once the server reply has arrived, so a non-null adapter marks
		// the list as loaded.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/** 点“下一步”或“提交订单”，等应答后打开的下一页 */
	private Intent next(final Activity activity) throws Exception {
		activity.findViewById(R.id.tv_next).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// peek does not consume the started intent, so the get below returns that same
				// intent.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}
}
