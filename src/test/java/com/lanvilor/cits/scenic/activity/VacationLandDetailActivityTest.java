/*
 * Tests the scenic-spot detail screen, opened by spot code, with member 1001 logged in and
 * ServerRule stub data behind it. The helper open waits until vacationLand_rel is hidden. list
 * waits until a list inside the fragment currently in linearContainer has enough data rows, and
 * ticket builds a row from the booking tab's ticket list. The tests cover several flows: posting a
 * comment through the input screen, favouriting and booking a ticket. Others add to the shopping
 * list only once, report failures after the stub's shoppingList is replaced by a non-array, refuse
 * the map without coordinates, and reload after returning from the shopping list.
 */
package com.lanvilor.cits.scenic.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.OrderNextActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.activity.MineShopListActivity;
import com.lanvilor.cits.navigation.activity.ScenicDetailMapActivity;
import com.lanvilor.cits.yueyou.tucao.activity.EditInputActivity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.Product;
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
 * 度假地详情（O7）：介绍与评论、收藏、预订门票，购物单每样只收一次，没有坐标的地图提示。
 */
@RunWith(RobolectricTestRunner.class)
public class VacationLandDetailActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		// memberId 1001 is the value the favourite check later expects in member_id.
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\",\"memberName\":\"小游\"}", User.class);
		BaseActivity.loginStat = true;
	}

	@After
	public void logout() {
		BaseActivity.user = new User();
		BaseActivity.loginStat = false;
	}

	@Test
	public void detailWithCommentsFavouriteAndBooking() throws Exception {
		final VacationLandDetailActivity a = open("S1001");
		assertEquals("故宫博物院", text(a, R.id.title));
		assertEquals("位于北京市东城区景山前街4号", text(a, R.id.tv_prd_address));
		// Waits for at least one comment besides header and footer rows.
		ListView comments = list(a, R.id.listview, 1);
		// The item at getHeaderViewsCount() is the first real comment, past any header rows.
		assertEquals("太和殿很壮观，建议早上去。", ((TuCaoCommentEntity) comments.getAdapter().getItem(comments.getHeaderViewsCount())).getMessage_content());

		// 写一条评论：服务器记下，列表里排第一
		a.findViewById(R.id.inputCommentContainer).performClick();
		// The input screen is built from the intent the detail screen started, so it carries
		// whatever the detail screen passed on about the spot.
		Intent input = shadowOf(a).getNextStartedActivity();
		final EditInputActivity edit = Robolectric.buildActivity(EditInputActivity.class, input).setup().get();
		((EditText) edit.findViewById(R.id.et_comment)).setText("角楼拍照很美");
		edit.findViewById(R.id.btn_send).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return edit.isFinishing();
			}
		});
		// The same list object is checked again; the new comment at the top shows the detail list
		// was reloaded after the input screen finished.
		assertEquals("角楼拍照很美", ((TuCaoCommentEntity) comments.getAdapter().getItem(comments.getHeaderViewsCount())).getMessage_content());
		// The server's own spot record is checked as well, not only the list on screen.
		assertEquals(1269, spot("S1001").get("comment_count").getAsInt());

		a.findViewById(R.id.iv_favourite).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				// The favourite is written asynchronously, so the test waits on the server data
				// rather than on the UI.
				return ServerRule.data().getAsJsonArray("favourites").size() == 1;
			}
		});
		JsonObject favourite = ServerRule.data().getAsJsonArray("favourites").get(0).getAsJsonObject();
		assertEquals("S1001", favourite.get("collect_id").getAsString());
		assertEquals("1001", favourite.get("member_id").getAsString());

		// Switching to the booking tab replaces the fragment in linearContainer, so list() then
		// finds the ticket list there.
		a.findViewById(R.id.radioButton_right).performClick();
		View ticket = ticket(a, 0);
		ticket.findViewById(R.id.relativeLayout_ticket_buy_normal).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderNextActivity.class.getName(), order.getComponent().getClassName());
		Product product = (Product) order.getSerializableExtra("product");
		assertEquals("故宫博物院", product.getProductName());
		// Prices are strings; the first child product is the ticket from row 0.
		assertEquals("58", product.getChildProduct().get(0).getSalesPrice());
	}

	@Test
	public void shoppingListTakesATicketOnce() throws Exception {
		VacationLandDetailActivity a = open("S1001");
		a.findViewById(R.id.radioButton_right).performClick();
		View ticket = ticket(a, 0);
		// add_normal is the not-yet-added state of the row; add_press is the added state.
		ticket.findViewById(R.id.relativeLayout_ticket_add_normal).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				return ServerRule.data().getAsJsonArray("shoppingList").size() == 1;
			}
		});
		// The shopping count and name change only after the server has accepted the add.
		assertEquals("1", text(a, R.id.textView_shopcount));
		assertEquals("故宫成人票", text(a, R.id.textView_shopName));
		// Tapping the added state is refused locally, with no second request.
		ticket.findViewById(R.id.relativeLayout_ticket_add_press).performClick();
		assertEquals("已添加到购物单，不可重复添加！", ShadowToast.getTextOfLatestToast());
		// 再打开时服务器说它已在购物单里
		VacationLandDetailActivity b = open("S1001");
		b.findViewById(R.id.radioButton_right).performClick();
		View again = ticket(b, 0);
		again.findViewById(R.id.relativeLayout_ticket_add_press).performClick();
		assertEquals("已添加到购物单，不可重复添加！", ShadowToast.getTextOfLatestToast());
		// 学生票没有余票
		View soldOut = ticket(a, 1);
		soldOut.findViewById(R.id.relativeLayout_ticket_buy_nogoods).performClick();
		assertEquals("近期门票已售完", ShadowToast.getTextOfLatestToast());
		// Neither the repeated add nor the sold-out tap reached the server.
		assertEquals(1, ServerRule.data().getAsJsonArray("shoppingList").size());
	}

	@Test
	public void aFailedAddToTheShoppingListShowsTheAddButtonAgainAndSaysSo() throws Exception {
		VacationLandDetailActivity a = open("S1001");
		a.findViewById(R.id.radioButton_right).performClick();
		View ticket = ticket(a, 0);
		// The hotel list is fetched before the data is broken, so it has loaded normally.
		ListView hotels = list(a, R.id.listView_hotel_n, 1);
		// 服务器的购物单坏了：加入请求答 HTTP 500
		ServerRule.put("shoppingList", new JsonPrimitive("broken"));
		ticket.findViewById(R.id.relativeLayout_ticket_add_normal).performClick();
		ServerRule.settle();
		assertEquals("添加到购物单失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.relativeLayout_ticket_add_normal).getVisibility());
		assertEquals("0", text(a, R.id.textView_shopcount));

		// Cleared so the next assertion cannot pass on the earlier toast.
		ShadowToast.reset();
		// getView with a null convertView builds a new row from the adapter's current data, so the
		// later check sees the entity's state and not a stale view.
		hotels.getAdapter().getView(0, null, hotels).findViewById(R.id.imageView_hotel_add_nor).performClick();
		ServerRule.settle();
		assertEquals("添加到购物单失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, hotels.getAdapter().getView(0, null, hotels).findViewById(R.id.imageView_hotel_add_nor).getVisibility());
		assertEquals("0", text(a, R.id.textView_shopcount));
	}

	@Test
	public void mapNeedsCoordinates() throws Exception {
		VacationLandDetailActivity a = open("S1001");
		a.findViewById(R.id.relativeLayout_location).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(ScenicDetailMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the latitude as a string extra copied from the spot record.
		assertEquals(spot("S1001").get("latitude").getAsString(), map.getStringExtra("latitude"));

		JsonArray scenics = ServerRule.data().getAsJsonArray("scenics");
		for (JsonElement e : scenics) {
			if ("S1002".equals(e.getAsJsonObject().get("scenic_spot_code").getAsString())) {
				// Blanking the longitude alone is enough for the screen to refuse to open the map.
				e.getAsJsonObject().addProperty("longitude", "");
			}
		}
		// The edited array is written back so that the next load of S1002 sees the blank
		// longitude.
		ServerRule.put("scenics", scenics);
		VacationLandDetailActivity b = open("S1002");
		b.findViewById(R.id.relativeLayout_location).performClick();
		assertEquals("暂无此景点定位信息", ShadowToast.getTextOfLatestToast());
	}

	/** 从购物单返回时页面重新加载：推荐景点各列一次 */
	@Test
	public void backFromTheShoppingListListsTheRecommendedSpotsOnce() throws Exception {
		VacationLandDetailActivity a = open("S1001");
		ListView recommended = list(a, R.id.listView_recommend_scenic, 1);
		// The count is taken before leaving, so the check after returning shows that the reload
		// replaces the recommendations instead of appending them.
		int count = recommended.getAdapter().getCount();
		a.findViewById(R.id.shoppinglistContainer).performClick();
		MineShopListActivity shop = Robolectric.buildActivity(MineShopListActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		shop.findViewById(R.id.relativeLayout_shoplist_back).performClick();
		// Lets the reload triggered by returning finish before counting.
		ServerRule.settle();
		assertEquals(count, recommended.getAdapter().getCount());
	}

	private VacationLandDetailActivity open(String code) throws Exception {
		final VacationLandDetailActivity a = Robolectric.buildActivity(VacationLandDetailActivity.class,
				new Intent().putExtra("spotCode", code)).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The page counts as loaded once vacationLand_rel has been hidden.
				return a.findViewById(R.id.vacationLand_rel).getVisibility() == View.GONE;
			}
		});
		return a;
	}

	/** 标签页里的列表，等到有 rows 行 */
	private ListView list(final VacationLandDetailActivity a, final int id, final int rows) throws Exception {
		// The one-element array lets the anonymous Condition hand the list back out, since
		// captured locals must be final.
		final View[] tab = new View[1];
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The lookup is made inside whichever fragment is in linearContainer, so the
				// result depends on which tab is showing.
				ListView list = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.linearContainer).getView().findViewById(id);
				tab[0] = list;
				// Only data rows count toward rows; for example, 1 header + 3 comments + 1 footer
				// gives 5 − 1 − 1 = 3, which is enough for rows = 1.
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows;
			}
		});
		return (ListView) tab[0];
	}

	/** 预订页门票列表的第 i 行 */
	private View ticket(VacationLandDetailActivity a, int i) throws Exception {
		// Waits for two data rows: the adult ticket at 0 and the sold-out one at 1.
		ListView tickets = list(a, R.id.listView_ticket_normal, 2);
		return tickets.getAdapter().getView(i, null, tickets);
	}

	private static JsonObject spot(String code) throws Exception {
		for (JsonElement e : ServerRule.data().getAsJsonArray("scenics")) {
			if (code.equals(e.getAsJsonObject().get("scenic_spot_code").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		// Returns null for an unknown code, and callers that then call get on the result throw.
		return null;
	}

	private static String text(VacationLandDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
