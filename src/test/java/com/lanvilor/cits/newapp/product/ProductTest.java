/*
 * Covers the product detail screen, its itinerary and hotel pages, favourites and comments against
 * the ServerRule stub. product() opens a detail screen and waits for its trip-length label before
 * returning. waitToast is public, so other test classes poll toasts the same way. Counts and
 * averages are checked against the stub's records, which some tests edit through ServerRule.data()
 * and put() before opening a screen.
 */
package com.lanvilor.cits.newapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.personal.activity.CollectActivity;
import com.lanvilor.cits.newapp.product.activity.CommentListActivity;
import com.lanvilor.cits.newapp.product.activity.PlayActivity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.product.activity.PubCommentActivity;
import com.lanvilor.cits.newapp.product.activity.SubDetailActivity;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.stub.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * N9 产品详情、N10 收藏、N11 评论。
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit()
				.putString("user_id", "1001").commit();
		// Screens that check the static login flag treat member 1001 as signed in.
		BaseActivity.login_stat = true;
	}

	static void waitText(final TextView view, final String text) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return text.equals(view.getText().toString());
			}
		});
	}

	/**
	 * Polls the latest toast, since toasts triggered by server replies appear only after the reply
	 * is handled.
	 */
	public static void waitToast(final String text) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Pops the next started intent, checks its class, and builds that activity with the same
	 * extras.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static ProductInfo product(String id) throws Exception {
		ProductInfo info = Robolectric.buildActivity(ProductInfo.class, new Intent().putExtra("productId", id))
				.setup().get();
		// The trip-length label is filled from the loaded product, so its text marks the detail as
		// ready.
		waitText((TextView) info.findViewById(R.id.product_info_qujian), "5天4晚/2人");
		ServerRule.settle();
		return info;
	}

	@Test
	public void detailItineraryAndHotelPage() throws Exception {
		ProductInfo info = product("1");
		assertEquals("三亚亚龙湾5天4晚", ((TextView) info.findViewById(R.id.product_info_name)).getText().toString());
		assertEquals("3299", ((TextView) info.findViewById(R.id.product_info_price)).getText().toString());
		assertEquals("海岛游", ((TextView) info.findViewById(R.id.label_name)).getText().toString());
		assertEquals(3, ((ListView) info.findViewById(R.id.lv_play_item)).getAdapter().getCount());
		// 评分 5 与 4，平均向上取整
		assertEquals("2条", ((TextView) info.findViewById(R.id.tv_comment_num)).getText().toString());
		// (5 + 4) / 2 = 4.5, rounded up to 5.0.
		assertEquals("5.0", ((TextView) info.findViewById(R.id.tv_comment_fen)).getText().toString());

		info.findViewById(R.id.tv_play_more).performClick();
		PlayActivity play = next(info, PlayActivity.class);
		ListView lv = (ListView) play.findViewById(R.id.lv_play);
		// 表头 + 5天（每天一行标题、一行介绍）+ 前4天的酒店
		assertEquals(15, lv.getAdapter().getCount());
		// 倒序：第5天两行之后是第4天的标题、介绍、酒店
		lv.getAdapter().getView(5, null, lv).findViewById(R.id.iv_play_item_type3).performClick();
		SubDetailActivity hotel = next(play, SubDetailActivity.class);
		WebView web = (WebView) hotel.findViewById(R.id.wv_find_info);
		// The hotel page loads the server's hotel page for hotel 201 with source=1.
		assertEquals(Constants.SERVER_IP + "/hpage/detail/hotel.html?hotel_id=201&source=1",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void favouriteThenFindItInFavourites() throws Exception {
		// 已收藏的丽江（7）下架
		JsonArray products = ServerRule.data().getAsJsonArray("products");
		// Index 6 holds product 7; status "0" delists it.
		products.get(6).getAsJsonObject().addProperty("status", "0");
		ServerRule.put("products", products);

		ProductInfo info = product("1");
		info.findViewById(R.id.rl_collect).performClick();
		waitToast("收藏成功");
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_collect_cancel).getVisibility());
		// Two favourites: the starting one for product 7 and the one just added.
		assertEquals(2, ServerRule.data().getAsJsonArray("productCollects").size());

		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		final ListView lv = ((PullToRefreshListView) collect.findViewById(R.id.lv_collect)).getRefreshableView();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Two favourites plus the extra row, so favourites start at position 1.
				return lv.getAdapter().getCount() == 3;
			}
		});
		// 新收藏的在前
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("三亚亚龙湾5天4晚", ((TextView) first.findViewById(R.id.tv_collect_name)).getText().toString());
		lv.performItemClick(first, 1, 1);
		assertEquals(ProductInfo.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		// A delisted product shows a toast instead of opening its detail.
		assertEquals("该产品已下架", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(collect).getNextStartedActivity());
	}

	@Test
	public void writeACommentAndSeeItCounted() throws Exception {
		// Product 7 starts with one comment rated 4.
		ActivityController<CommentListActivity> controller = Robolectric.buildActivity(CommentListActivity.class,
				new Intent().putExtra("productId", "7")).setup();
		CommentListActivity list = controller.get();
		waitText((TextView) list.findViewById(R.id.tv_comment_list_num), "1条");
		assertEquals("4.0", ((TextView) list.findViewById(R.id.tv_comment_list_fen)).getText().toString());

		list.findViewById(R.id.pub_comment).performClick();
		PubCommentActivity pub = next(list, PubCommentActivity.class);
		// btn_login is the submit action here; empty content is refused before any request.
		pub.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) pub.findViewById(R.id.et_feed_content)).setText("很好");
		((RatingBar) pub.findViewById(R.id.rb_pub_comment)).setRating(2);
		pub.findViewById(R.id.btn_login).performClick();
		waitToast("发表评论成功");
		assertTrue(pub.isFinishing());
		// Index 3, because three comments existed before this one.
		JsonObject added = ServerRule.data().getAsJsonArray("productComments").get(3).getAsJsonObject();
		assertEquals("很好", added.get("comment").getAsString());
		// The member id comes from the login preference.
		assertEquals("1001", added.get("memberId").getAsString());

		controller.pause().resume();
		waitText((TextView) list.findViewById(R.id.tv_comment_list_num), "2条");
		// After the resume reloads, two comments average (4 + 2) / 2 = 3.0.
		assertEquals("3.0", ((TextView) list.findViewById(R.id.tv_comment_list_fen)).getText().toString());
	}
}
