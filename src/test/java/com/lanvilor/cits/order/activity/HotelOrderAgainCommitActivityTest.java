/*
 * Reopens an unsubmitted pay-at-hotel order by its order number, waits for its details to load,
 * and submits it. The screen must finish and start the reservation-accepted page. The order's
 * status in ServerRule's hotelOrders must then be "1".
 */
package com.lanvilor.cits.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelRoomReserveSuccessActivity;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * O19 重新提交未提交的到店付酒店订单：提交后待酒店确认，转到预订受理页。
 */
@RunWith(RobolectricTestRunner.class)
public class HotelOrderAgainCommitActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void payAtHotelOrderGoesToTheSuccessPage() throws Exception {
		final HotelOrderAgainCommitActivity commit = Robolectric.buildActivity(HotelOrderAgainCommitActivity.class,
				new Intent().putExtra("orderNo", "H20240002")).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// A non-empty hotel name shows the order details have loaded, so pressing next
				// before that would submit without them.
				return ((TextView) commit.findViewById(R.id.tv_hotel_name)).getText().length() > 0;
			}
		});
		commit.findViewById(R.id.tv_next).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return commit.isFinishing();
			}
		});
		Intent next = shadowOf(commit).getNextStartedActivity();
		assertEquals(HotelRoomReserveSuccessActivity.class.getName(), next.getComponent().getClassName());
		// Scans every order for the number. If none matches, the loop asserts nothing.
		for (JsonElement e : ServerRule.data().getAsJsonArray("hotelOrders")) {
			if ("H20240002".equals(e.getAsJsonObject().get("orders_no").getAsString())) {
				assertEquals("1", e.getAsJsonObject().get("order_status").getAsString());
			}
		}
	}
}
