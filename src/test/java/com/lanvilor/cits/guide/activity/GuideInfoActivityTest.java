/*
 * Robolectric tests for the guide screen. A @Before step logs a member in through static
 * BaseActivity fields and @After resets them. open() builds GuideInfoActivity from a GuideEntity
 * intent and waits until the day rows exist and pending requests settle. Tests then read day rows,
 * expand details, favourite the guide, and add tickets or hotels to the shopping list. Outcomes
 * are checked on screen, in toasts and in the stub's favourites and shoppingList arrays.
 */
package com.lanvilor.cits.guide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.entity.GuideEntity;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 攻略（O4）：逐天阅读、展开详情、收藏；把攻略里的门票加进购物单，已加的不能再加。
 */
@RunWith(RobolectricTestRunner.class)
public class GuideInfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Activity under test; open() and the unknown-guide test replace it, and the helpers read from
	 * whichever was built last.
	 */
	private GuideInfoActivity guide;

	@Before
	public void login() {
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\",\"memberName\":\"小游\"}", User.class);
		BaseActivity.loginStat = true;
	}

	@After
	public void logout() {
		// The static user is reset so later test classes do not start logged in.
		BaseActivity.user = new User();
		BaseActivity.loginStat = false;
	}

	@Test
	public void readADayByDayGuideAndFavouriteIt() throws Exception {
		open("G001");
		final LinearLayout days = (LinearLayout) guide.findViewById(R.id.ll_listview);
		assertEquals(2, days.getChildCount());
		assertEquals("D1  北京", text(days.getChildAt(0), R.id.guide_intro_node_name));
		assertEquals("D2  北京", text(days.getChildAt(1), R.id.guide_intro_node_name));
		// The first child of the first day's content container is that day's first spot.
		final View item = ((ViewGroup) days.getChildAt(0).findViewById(R.id.guide_intro_node_content)).getChildAt(0);
		assertEquals("故宫博物院", text(item, R.id.scenic_spots_name));

		// The load-more click fetches the spot detail; the area becomes visible with a WebView
		// inside, and the button hides.
		item.findViewById(R.id.rl_load_more).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return item.findViewById(R.id.ll_guide_info_area).getVisibility() == View.VISIBLE;
			}
		});
		ViewGroup detail = (ViewGroup) item.findViewById(R.id.ll_guide_info_area);
		assertTrue(detail.getChildAt(0) instanceof WebView);
		assertEquals(View.GONE, item.findViewById(R.id.rl_load_more).getVisibility());

		guide.findViewById(R.id.iv_favourite).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				// The favourite is sent to the stub, so the test waits until the stored array has
				// one entry.
				return ServerRule.data().getAsJsonArray("favourites").size() == 1;
			}
		});
		JsonObject favourite = ServerRule.data().getAsJsonArray("favourites").get(0).getAsJsonObject();
		assertEquals("0", favourite.get("collect_type").getAsString());
		assertEquals("G001", favourite.get("collect_id").getAsString());

		// 地图带上各景点的坐标
		guide.findViewById(R.id.iv_location).performClick();
		Intent map = shadowOf(guide).getNextStartedActivity();
		assertEquals(GuideMapActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries one coordinate entry per location; this guide's stub data yields
		// 3.
		assertEquals(3, map.getParcelableArrayListExtra("location").size());
	}

	@Test
	public void addATicketToTheShoppingListOnce() throws Exception {
		open("G001");
		assertEquals(View.VISIBLE, guide.findViewById(R.id.shoppinglistContainer).getVisibility());
		final View ticket = firstTicket();
		ticket.findViewById(R.id.relativeLayout_ticket_add_normal).performClick();
		// Idling the looper lets the count and name in the shopping bar update before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", text(guide.getWindow().getDecorView(), R.id.textView_shopGuideCount));
		assertEquals("故宫成人票", text(guide.getWindow().getDecorView(), R.id.textView_shopGuideName));
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				return ServerRule.data().getAsJsonArray("shoppingList").size() == 1;
			}
		});
		JsonObject added = ServerRule.data().getAsJsonArray("shoppingList").get(0).getAsJsonObject();
		assertEquals("T100101", added.get("sub_product_id").getAsString());
		assertEquals("1001", added.get("member_id").getAsString());

		// 重新打开：服务器已记下，计数从 1 起，这张票不能再加
		open("G001");
		assertEquals("1", text(guide.getWindow().getDecorView(), R.id.textView_shopGuideCount));
		View again = firstTicket();
		assertEquals(View.GONE, again.findViewById(R.id.relativeLayout_ticket_add_normal).getVisibility());
		// The pressed-state button only toasts; settle then shows that no further add request
		// changed the stored list.
		again.findViewById(R.id.relativeLayout_ticket_add_press).performClick();
		assertEquals("已添加到购物单，不可重复添加！", ShadowToast.getTextOfLatestToast());
		ServerRule.settle();
		assertEquals(1, ServerRule.data().getAsJsonArray("shoppingList").size());
	}

	@Test
	public void aFailedAddToTheShoppingListShowsTheAddButtonAgainAndSaysSo() throws Exception {
		open("G001");
		View ticket = firstTicket();
		// The first spot's hotel row is inflated before the stub is broken, while its data is
		// still intact.
		ListView hotels = (ListView) ((ListView) guide.findViewById(R.id.listView_shopGuide_parent)).getAdapter()
				.getView(0, null, null).findViewById(R.id.listView_guide_child_hotel);
		View hotel = hotels.getAdapter().getView(0, null, hotels);
		// 服务器的购物单坏了：加入请求答 HTTP 500
		ServerRule.put("shoppingList", new JsonPrimitive("broken"));
		ticket.findViewById(R.id.relativeLayout_ticket_add_normal).performClick();
		ServerRule.settle();
		assertEquals("添加到购物单失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.relativeLayout_ticket_add_normal).getVisibility());
		// After a failure the add button returns and the count stays at "0".
		assertEquals("0", text(guide.getWindow().getDecorView(), R.id.textView_shopGuideCount));

		ShadowToast.reset();
		hotel.findViewById(R.id.imageView_guideticket_add_normal).performClick();
		ServerRule.settle();
		assertEquals("添加到购物单失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.imageView_guideticket_add_normal).getVisibility());
		assertEquals("0", text(guide.getWindow().getDecorView(), R.id.textView_shopGuideCount));
	}

	@Test
	public void anUnknownGuideHasNoMap() throws Exception {
		// G404 is a guide id the stub does not know, so the detail request fails and no locations
		// are loaded for the map button.
		guide = Robolectric.buildActivity(GuideInfoActivity.class, intent("G404")).setup().get();
		ProductTest.waitToast("请求数据失败!");
		guide.findViewById(R.id.iv_location).performClick();
		assertEquals("位置信息获取失败！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Waits for the day rows, then settles the remaining requests so shopping-list state is loaded
	 * before tests act.
	 */
	private void open(String guidesId) throws Exception {
		guide = Robolectric.buildActivity(GuideInfoActivity.class, intent(guidesId)).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ((LinearLayout) guide.findViewById(R.id.ll_listview)).getChildCount() > 0;
			}
		});
		ServerRule.settle();
	}

	private Intent intent(String guidesId) {
		GuideEntity entity = new GuideEntity();
		entity.setGuides_id(guidesId);
		entity.setGuides_name("北京两日经典游");
		// list_position is passed as 0 alongside the entity carrying the guide id and name.
		return new Intent().putExtra("guideEntity", entity).putExtra("list_position", 0);
	}

	/** 展开购物单，取第一个景点的第一张门票 */
	private View firstTicket() throws Exception {
		// The more button expands the shopping list; the spots list then fills asynchronously.
		guide.findViewById(R.id.imageView_guide_more).performClick();
		final ListView spots = (ListView) guide.findViewById(R.id.listView_shopGuide_parent);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return spots.getAdapter().getCount() > 0;
			}
		});
		// Each row is inflated through getView, and the nested ticket list is read from the spot
		// row.
		View spot = spots.getAdapter().getView(0, null, spots);
		ListView tickets = (ListView) spot.findViewById(R.id.listView_guide_child_ticket);
		return tickets.getAdapter().getView(0, null, tickets);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
