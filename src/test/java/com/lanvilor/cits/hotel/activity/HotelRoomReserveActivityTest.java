/*
 * Walks a hotel booking from the fill-in page through confirmation to either payment or a direct
 * success page. Each following page is built from the intent the previous one started. reserve
 * fetches hotel info and rooms through DownloadStrategy to build the fill-in page, and fill sets
 * the room count, names, phone and notice checkbox. next taps a button and waits for an activity
 * to start, and order finds the saved order by its number in the server data. The tests cover a
 * paid two-room booking and its detail page, the guest-count and notice checks, full-width comma
 * splitting, a cash coupon taken off the total, and pay-at-hotel.
 */
package com.lanvilor.cits.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.entity.HotelInfoEntity;
import com.lanvilor.cits.hotel.entity.HotelRoomEntity;
import com.lanvilor.cits.order.activity.HotelOrderInfoActivity;
import com.lanvilor.cits.order.activity.HotelOrderPayActivity;
import com.lanvilor.cits.order.activity.UseCashCouponActivity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.stub.ServerRule;
import com.lanvilor.stub.pay.Billing;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.vo.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 酒店预订（O20）：填写订单 -> 确认 -> 支付或预订成功，订单金额由服务器按房价、间数、晚数和现金券算出。
 */
@RunWith(RobolectricTestRunner.class)
public class HotelRoomReserveActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		// Every test books as member 1001.
		BaseActivity.loginStat = true;
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\"}", User.class);
	}

	@Test
	public void twoRoomsForTwoGuestsAreOrderedAndPaid() throws Exception {
		// Hotel 1001 leads to payment while 1002 leads straight to success; the path follows the
		// hotel's payment mode, passed in as payType.
		HotelRoomReserveActivity reserve = reserve("1001", 0);
		fill(reserve, "2", "张三,李四", true);
		Intent toConfirm = next(reserve, R.id.tv_next);
		// ￥600 for 2 rooms and 1 night works out to 300 per room per night.
		assertEquals("￥600", toConfirm.getStringExtra("price"));

		HotelOrderConfirmActivity confirm = Robolectric.buildActivity(HotelOrderConfirmActivity.class, toConfirm).setup().get();
		Intent toPay = next(confirm, R.id.tv_next);
		assertEquals(HotelOrderPayActivity.class.getName(), toPay.getComponent().getClassName());
		JsonObject order = order(toConfirm.getStringExtra("orderNo"));
		assertEquals("600", order.get("total_amount").getAsString());
		assertEquals("2", order.get("room_num").getAsString());
		// order_status is 5 here, against 1 for the pay-at-hotel order in payAtHotelSkipsPayment.
		assertEquals("5", order.get("order_status").getAsString());

		// 支付替身默认未付
		HotelOrderPayActivity pay = Robolectric.buildActivity(HotelOrderPayActivity.class, toPay).setup().get();
		pay.findViewById(R.id.zhifb_pay).performClick();
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// While the order is unpaid, the payment tap only shows a toast and starts no page.
		assertNull(shadowOf(pay).getNextStartedActivity());
		// Marking the order paid by its number makes the second tap go on to the success page.
		Billing.setPaid(toConfirm.getStringExtra("orderNo"), true);
		pay.findViewById(R.id.zhifb_pay).performClick();
		Activity success = Robolectric.buildActivity(HotelRoomReserveSuccessActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		assertTrue(text(success, R.id.tv_result_prompt).startsWith("北京王府井大饭店，预订已受理"));

		// 订单详情
		Activity info = Robolectric.buildActivity(HotelOrderInfoActivity.class, next(success, R.id.title_right_btn)).setup().get();
		final View content = info.findViewById(R.id.content_area);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return content.getVisibility() == View.VISIBLE;
			}
		});
		// The detail page still shows the state (未提交) after the payment was marked.
		assertEquals("(未提交)", text(info, R.id.tv_order_state));
		assertEquals("北京王府井大饭店 高级大床房", text(info, R.id.tv_room_name));
		assertEquals("￥600", text(info, R.id.tv_pay_value));
	}

	@Test
	public void guestsMustMatchRoomsAndNoticeMustBeRead() throws Exception {
		// The order count is taken first, so the final assertion can show that the failed checks
		// created no order.
		int orders = ServerRule.data().getAsJsonArray("hotelOrders").size();
		HotelRoomReserveActivity reserve = reserve("1001", 0);
		fill(reserve, "2", "张三", true);
		reserve.findViewById(R.id.tv_next).performClick();
		// One name for two rooms fails the guest check before the notice check is reached.
		assertEquals("亲，入住人数和预订房间数需要一致！", ShadowToast.getTextOfLatestToast());
		// fill overwrites every field: the names now match the two rooms, but the notice is left
		// unticked.
		fill(reserve, "2", "张三,李四", false);
		reserve.findViewById(R.id.tv_next).performClick();
		assertEquals("亲，请先阅读《预订须知》！", ShadowToast.getTextOfLatestToast());
		ServerRule.settle();
		// settle makes sure a late order creation would be seen before the count is compared.
		assertEquals(orders, ServerRule.data().getAsJsonArray("hotelOrders").size());
	}

	@Test
	public void guestNamesSplitByAFullWidthCommaReachTheOrderSplit() throws Exception {
		HotelRoomReserveActivity reserve = reserve("1001", 0);
		fill(reserve, "2", "张三，李四", true);
		Intent toConfirm = next(reserve, R.id.tv_next);
		// Names typed with a full-width comma are stored joined by a plain comma.
		assertEquals("张三,李四", order(toConfirm.getStringExtra("orderNo")).get("customer_names").getAsString());
	}

	@Test
	public void cashCouponComesOffTheTotalOfAllRooms() throws Exception {
		HotelRoomReserveActivity reserve = reserve("1001", 0);
		fill(reserve, "2", "张三,李四", true);
		reserve.findViewById(R.id.ll_cash_coupon).performClick();
		final UseCashCouponActivity coupons = Robolectric.buildActivity(UseCashCouponActivity.class,
				shadowOf(reserve).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) coupons.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter() != null;
			}
		});
		// 只有酒店券可用：门票券和过期券不在其中（另加一行说明）
		assertEquals(2, list.getAdapter().getCount());
		// Position 0 selects the hotel coupon, and the sure button returns it to the fill-in page.
		list.performItemClick(null, 0, 0);
		coupons.findViewById(R.id.tv_sure_btn).performClick();
		// Idling the main looper delivers the coupon result to reserve before its price is read.
		shadowOf(Looper.getMainLooper()).idle();
		// ￥550 = 2 rooms × 300 − 50: the coupon is worth 50 and comes off the whole total once;
		// taken off each room, the total would be ￥500.
		assertEquals("￥550", text(reserve, R.id.tv_pay_value));

		Intent toConfirm = next(reserve, R.id.tv_next);
		// The order is checked only after the confirm page's next button, as in the first test.
		next(Robolectric.buildActivity(HotelOrderConfirmActivity.class, toConfirm).setup().get(), R.id.tv_next);
		assertEquals("550", order(toConfirm.getStringExtra("orderNo")).get("total_amount").getAsString());
		// The coupon at index 1 of the server's cashCoupons is the one expected to be marked used.
		JsonObject coupon = ServerRule.data().getAsJsonArray("cashCoupons").get(1).getAsJsonObject();
		assertEquals(true, coupon.get("used").getAsBoolean());
	}

	@Test
	public void payAtHotelSkipsPayment() throws Exception {
		// Hotel 1002 with one room and one guest; its payment mode takes the confirm step straight
		// to the success page.
		HotelRoomReserveActivity reserve = reserve("1002", 0);
		fill(reserve, "1", "王五", true);
		Intent toConfirm = next(reserve, R.id.tv_next);
		Intent done = next(Robolectric.buildActivity(HotelOrderConfirmActivity.class, toConfirm).setup().get(), R.id.tv_next);
		assertEquals(HotelRoomReserveSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals("1", order(toConfirm.getStringExtra("orderNo")).get("order_status").getAsString());
	}

	/** 与 HotelRoomListAdapter 一样打开填写订单页：酒店和房型取自 HOTEL_INFO、HOTEL_ROOM_LIST */
	@SuppressWarnings("unchecked")
	private HotelRoomReserveActivity reserve(String hotelId, int room) throws Exception {
		// The hotel id and dates here are the parameters for both the HOTEL_INFO and
		// HOTEL_ROOM_LIST requests; the same dates go into the intent for a one-night stay.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("hotel_id", hotelId);
		map.put("start_date", "2030-05-01");
		map.put("end_date", "2030-05-02");
		// getJsonModelForJson is called directly on the test thread, and its getExt result is cast
		// to the requested type.
		HotelInfoEntity info = (HotelInfoEntity) new DownloadStrategy().getJsonModelForJson(MyConstant.HOTEL_INFO, map,
				new TypeToken<HotelInfoEntity>() {}.getType()).getExt();
		List<HotelRoomEntity> rooms = (List<HotelRoomEntity>) new DownloadStrategy().getJsonModelForJson(
				MyConstant.HOTEL_ROOM_LIST, map, new TypeToken<List<HotelRoomEntity>>() {}.getType()).getExt();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelRoomReserveActivity.class);
		intent.putExtra("payType", info.getPayment_mode());
		intent.putExtra("hotelInfo", info);
		intent.putExtra("hotelName", info.getHotel_csname());
		// room selects which entry of the room list is booked; every test uses 0.
		intent.putExtra("hotelRoom", rooms.get(room));
		intent.putExtra("intoTime", "2030-05-01");
		intent.putExtra("outTime", "2030-05-02");
		intent.putExtra("timeLength", "共1晚");
		intent.putExtra("facility", info.getFacilities());
		return Robolectric.buildActivity(HotelRoomReserveActivity.class, intent).setup().get();
	}

	/**
	 * Every field is overwritten, so a second call fully replaces the earlier input, including
	 * unticking the notice.
	 */
	private void fill(Activity reserve, String rooms, String names, boolean agree) {
		((EditText) reserve.findViewById(R.id.tv_room_count)).setText(rooms);
		((EditText) reserve.findViewById(R.id.tv_client_name)).setText(names);
		((EditText) reserve.findViewById(R.id.tv_client_phone)).setText("13800000000");
		((CheckBox) reserve.findViewById(R.id.cb_agree)).setChecked(agree);
	}

	/** 点击后等服务器应答，返回打开的下一页 */
	private Intent next(final Activity activity, int button) throws Exception {
		activity.findViewById(button).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// peek leaves the intent queued, so the get below returns the same one.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	private JsonObject order(String ordersNo) throws Exception {
		for (JsonElement e : ServerRule.data().getAsJsonArray("hotelOrders")) {
			if (ordersNo.equals(e.getAsJsonObject().get("orders_no").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		// Throws rather than returning null, so a missing order fails with its number in the
		// message.
		throw new AssertionError("no order " + ordersNo);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
