/*
 * Drives the older scenic, favourites, guides, city-picker and account screens end to end with
 * Robolectric against ServerRule, whose JSON data the tests seed or inspect. Each test builds an
 * activity, clicks views, then polls with ServerRule.waitFor until a background reply reaches the
 * UI. It then checks views, toasts or the stored data. XListView adapters include footer rows, so
 * their item counts are taken as adapter count minus footer views. logIn and member are helpers
 * for the account test.
 */
package com.lanvilor.cits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.cits.newapp.fragment.BrowseTest;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.stub.ServerRule;
import com.weltavo.view.XListView;
import com.weltavo.vo.CityInfo;
import com.weltavo.vo.CitySearch;
import com.weltavo.vo.Product;
import com.weltavo.vo.TravelGuides;
import com.weltavo.vo.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 旧版的景点、收藏、攻略和账户页：想去加一，选国外城市到境外页签，收藏删光后显示“无收藏记录”，攻略列表打开详情，改密码和领礼品的输入检查。
 */
@RunWith(RobolectricTestRunner.class)
public class OldmiscTest {

	/**
	 * JUnit makes a new test object for each test method, so each test gets its own ServerRule
	 * instance.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Runs before every test and sets BaseActivity's static login fields directly, bypassing the
	 * login screen. Statics outlive a test, so this also clears the cityName that
	 * moreGuidesOfAGuideListThoseOfItsCity sets.
	 */
	@Before
	public void login() {
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\",\"account\":\"13800000000\"}", User.class);
		BaseActivity.loginStat = true;
		BaseActivity.cityName = "";
	}

	@Test
	public void wantToGoRaisesTheCount() throws Exception {
		// 景区页默认国内页签，点第一个景区进详情
		ScenicSpotActivity spots = Robolectric.buildActivity(ScenicSpotActivity.class).setup().get();
		final XListView list = (XListView) spots.guoneiScenicSpotFragment.getView().findViewById(R.id.listview);
		// Waits for at least one real row, because clicking position 0 on a still-empty list would
		// have no spot to open.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() > 0;
			}
		});
		list.performItemClick(null, 0, 0);
		// Robolectric records started activities instead of launching them, so each next page is
		// built by hand from the captured intent.
		Intent i = shadowOf(spots).getNextStartedActivity();
		assertEquals("S1001", i.getStringExtra("spotCode"));
		ScenicDetailActivity a = Robolectric.buildActivity(ScenicDetailActivity.class, i).setup().get();
		final TextView want = (TextView) a.findViewById(R.id.wantgoCount);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The spot starts with one mark in the seeded data. Waiting for this text also
				// ensures the detail has loaded before the click.
				return "想去(1)".equals(want.getText().toString());
			}
		});
		want.performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "想去(2)".equals(want.getText().toString());
			}
		});
		assertEquals("已标记想去", ShadowToast.getTextOfLatestToast());
		// Three marks are stored after the click, counting marks of all spots, while this spot
		// shows 2.
		assertEquals(3, ServerRule.data().getAsJsonArray("scenicMarks").size());

		// 境外页签列境外的景区；选城市切到国外点东京，回到境外页签，只剩东京的
		final XListView abroad = (XListView) spots.jingwaiScenicSpotFragment.getView().findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Before any city is chosen, the abroad tab lists two spots.
				return abroad.getAdapter().getCount() - abroad.getFooterViewsCount() == 2;
			}
		});
		spots.findViewById(R.id.btn_tour_select).performClick();
		Intent pick = shadowOf(spots).getNextStartedActivity();
		CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, pick).setup().get();
		final XListView cityList = (XListView) cities.findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The picker first lists three cities. Choosing the rb_cw radio narrows it to one,
				// which the later assertion shows is 东京.
				return cityList.getAdapter().getCount() - cityList.getFooterViewsCount() == 3;
			}
		});
		cities.findViewById(R.id.rb_cw).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return cityList.getAdapter().getCount() - cityList.getFooterViewsCount() == 1;
			}
		});
		cityList.performItemClick(null, 0, 0);
		// Hands the picker's result intent back to the spots page with result code 1.
		// receiveResult finds the request code from the intent that started the picker.
		shadowOf(spots).receiveResult(pick, 1, shadowOf(cities).getResultIntent());
		assertTrue(((RadioButton) spots.findViewById(R.id.jingwaiRadio)).isChecked());
		assertEquals("东京", ((TextView) spots.findViewById(R.id.btn_tour_select)).getText().toString());
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return abroad.getAdapter().getCount() - abroad.getFooterViewsCount() == 1;
			}
		});
		// Only 浅草寺 is left, so the abroad list was reloaded and filtered by 东京.
		assertEquals("浅草寺", ((Product) abroad.getItemAtPosition(0)).getScenicName());
	}

	@Test
	public void aRecycledSpotRowShowsOnlyItsOwnStars() throws Exception {
		// 国内页签第一行故宫五星，第三行亚龙湾四星；滚动时亚龙湾复用故宫的行
		ScenicSpotActivity spots = Robolectric.buildActivity(ScenicSpotActivity.class).setup().get();
		final XListView list = (XListView) spots.guoneiScenicSpotFragment.getView().findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() > 2;
			}
		});
		// Confirms the setup first: row 2 is the four-star spot.
		assertEquals("4", ((Product) list.getItemAtPosition(2)).getScenicLevel());
		View fiveStars = list.getAdapter().getView(0, null, list);
		// Row 0's five-star view is passed as convertView, so the adapter reuses it. A fifth star
		// left over from 故宫 would then fail the assertion on tour_start5.
		View row = list.getAdapter().getView(2, fiveStars, list);
		assertTrue(((ImageView) row.findViewById(R.id.tour_start4)).getDrawable() != null);
		assertEquals(null, ((ImageView) row.findViewById(R.id.tour_start5)).getDrawable());
	}

	@Test
	public void aRecycledSearchResultRowShowsOnlyItsOwnStars() throws Exception {
		// 先搜故宫（五星），再搜亚龙湾（四星），新结果复用故宫的行
		Intent i = new Intent().putExtra("searchKey", "故宫");
		ScenicSpotSearchActivity a = Robolectric.buildActivity(ScenicSpotSearchActivity.class, i).setup().get();
		final XListView list = (XListView) a.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 1;
			}
		});
		// Taken while the list still holds the 故宫 result, so it can later be offered as the
		// recycled row for 亚龙湾.
		View fiveStars = list.getAdapter().getView(0, null, list);
		((EditText) a.findViewById(R.id.et_home_search)).setText("亚龙湾");
		a.findViewById(R.id.btn_home_search).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Waits on the name rather than the count, because both searches return a single
				// row.
				return "亚龙湾".equals(((Product) list.getItemAtPosition(0)).getProductName());
			}
		});
		View row = list.getAdapter().getView(0, fiveStars, list);
		assertTrue(((ImageView) row.findViewById(R.id.tour_start4)).getDrawable() != null);
		assertEquals(null, ((ImageView) row.findViewById(R.id.tour_start5)).getDrawable());
	}

	@Test
	public void removingTheLastFavouriteShowsNoRecords() throws Exception {
		JsonArray favs = new JsonArray();
		// Each entry is "type,id": two of type 1 and one of type 2. The type-1 page therefore
		// shows 2 rows, and deleting all of them leaves only the type-2 favourite.
		for (String f : new String[] { "1,301", "1,303", "2,1001" }) {
			favs.add(JsonParser.parseString("{\"memberId\":\"1001\",\"favouriteType\":\"" + f.split(",")[0]
					+ "\",\"favouriteConId\":\"" + f.split(",")[1] + "\",\"favouriteName\":\"x\",\"city\":\"北京\"}"));
		}
		ServerRule.put("favourites", favs);
		FavouriteMainActivity host = Robolectric.buildActivity(FavouriteMainActivity.class).setup().get();
		// The list belongs to the child activity that the host's manager keeps under id "C", not
		// to the host itself.
		final XListView list = (XListView) host.manager.getActivity("C").findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 2;
			}
		});
		// 单条删除后列表重载，剩一条
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_jt).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 1;
			}
		});
		// 全部删除：只删当前页签（类型 1）的收藏，然后重开本页
		host.findViewById(R.id.tv_detail_tv).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Activity h = host;
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// After deleting all, the host finishes and starts itself again. Waiting for
				// isFinishing means the delete reply has been handled.
				return h.isFinishing();
			}
		});
		JsonArray left = ServerRule.data().getAsJsonArray("favourites");
		assertEquals(1, left.size());
		assertEquals("2", left.get(0).getAsJsonObject().get("favouriteType").getAsString());
		// The reopened page is built from the intent the old host started.
		FavouriteMainActivity again = Robolectric.buildActivity(FavouriteMainActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		final XListView empty = (XListView) again.manager.getActivity("C").findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// getEmptyView() is null until one is set, so it is checked before its visibility.
				return empty.getEmptyView() != null && empty.getEmptyView().getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("无收藏记录", ((TextView) empty.getEmptyView()).getText().toString());
	}

	@Test
	public void closingTheFavouritesClosesItsEmbeddedLists() throws Exception {
		// The host is finished first, then taken through pause, stop and destroy. The child taken
		// from its manager must end up destroyed with it.
		ActivityController<FavouriteMainActivity> host = Robolectric.buildActivity(FavouriteMainActivity.class).setup();
		Activity list = host.get().manager.getActivity("C");
		host.get().finish();
		host.pause().stop().destroy();
		assertTrue(list.isDestroyed());
	}

	@Test
	public void cityGuidesOpenTheDetail() throws Exception {
		Intent i = new Intent().putExtra("cityName", "北京");
		TourActivity a = Robolectric.buildActivity(TourActivity.class, i).setup().get();
		final XListView list = (XListView) a.findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 2;
			}
		});
		// Position 1 is the second guide, 长城徒步指南.
		list.performItemClick(null, 1, 0);
		Intent frame = shadowOf(a).getNextStartedActivity();
		assertEquals(TourdetailFrameActivity.class.getName(), frame.getComponent().getClassName());
		// The frame activity hosts the real detail page as its child "detail", so every view
		// lookup below goes to that child.
		final Activity detail = Robolectric.buildActivity(TourdetailFrameActivity.class, frame).setup().get()
				.getLocalActivityManager().getActivity("detail");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "长城徒步指南".equals(((TextView) detail.findViewById(R.id.tv_tour_detail_name)).getText().toString());
			}
		});
		// 同城的资讯：北京两条
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_tour_detail_cstj)).getAdapter().getCount());
		// 推荐门票一行一个产品名
		ListView tickets = (ListView) detail.findViewById(R.id.lv_tour_detail_tj);
		assertEquals("故宫博物院门票", ((TextView) tickets.getAdapter().getView(0, null, tickets)).getText().toString());

		// 选城市：攻略页的城市和各自的攻略数
		a.findViewById(R.id.btn_tour_select).performClick();
		CityChooseActivity cities = Robolectric.buildActivity(CityChooseActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		final XListView cityList = (XListView) cities.findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return cityList.getAdapter().getCount() - cityList.getFooterViewsCount() == 3;
			}
		});
		// City counts come back as strings, and the first city has 2 guides.
		assertEquals("2", ((CityInfo) cityList.getItemAtPosition(0)).getCount());
	}

	@Test
	public void aSecondCitySearchChangesTheShownCitiesOnTheMainThreadOnly() throws Exception {
		CitySearch guides = new CitySearch();
		guides.setType("1");
		CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class,
				new Intent().putExtra("citySearch", guides)).setup().get();
		ListView lv = (ListView) search.findViewById(R.id.lv_city_search);
		((EditText) search.findViewById(R.id.et_city_search)).setText("京");
		search.findViewById(R.id.btn_city_search).performClick();
		// The first search, 京, should show two cities, 北京 and 东京.
		BrowseTest.waitCount(lv, 2);
		((EditText) search.findViewById(R.id.et_city_search)).setText("上");
		search.findViewById(R.id.btn_city_search).performClick();
		// 回复已到、还没交给主线程：列表仍是北京、东京
		long end = System.currentTimeMillis() + 10000;
		// Polls for message 100, the second reply waiting in the activity's handler, for up to 10
		// s. While it is queued, the adapter must still show the first two cities, because the
		// list may change only when the handler runs on the main thread.
		while (!search.handler.hasMessages(100) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(2, lv.getAdapter().getCount());
		BrowseTest.waitCount(lv, 1);
		assertEquals("上海", lv.getItemAtPosition(0));
	}

	@Test
	public void moreGuidesOfAGuideListThoseOfItsCity() throws Exception {
		// 定位在北京，看的是上海的攻略：“更多”列出上海的攻略
		BaseActivity.cityName = "北京";
		// Guide 303 belongs to 上海 while the located city is 北京, so "more" must follow the guide's
		// city, not the located one.
		Intent i = new Intent().putExtra("guidesId", "303");
		final Activity detail = Robolectric.buildActivity(TourdetailFrameActivity.class, i).setup().get()
				.getLocalActivityManager().getActivity("detail");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "上海周末两日游".equals(((TextView) detail.findViewById(R.id.tv_tour_detail_name)).getText().toString());
			}
		});
		detail.findViewById(R.id.ll_more_tjly).performClick();
		// The "more" intent is read from the application's shadow, so it is started through the
		// application context rather than the detail activity.
		TourActivity a = Robolectric.buildActivity(TourActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		final XListView list = (XListView) a.findViewById(R.id.xListView);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() > 0;
			}
		});
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("303", ((TravelGuides) list.getItemAtPosition(0)).getGuidesId());
	}

	@Test
	public void accountPagesCheckTheirInput() throws Exception {
		// 旧版登录的会员：账户页显示他的资料，改名保存到服务器
		assertEquals(null, logIn("abc123"));
		// 头像是完整的图片地址
		assertTrue(BaseActivity.user.getPhoto().startsWith("http"));
		final MyconutActivity account = Robolectric.buildActivity(MyconutActivity.class).setup().get();
		final EditText name = (EditText) account.findViewById(R.id.et_user_name);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "小游".equals(name.getText().toString());
			}
		});
		name.setText("游游");
		account.findViewById(R.id.btn_user_save).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				// member reads the stored user record, so this waits until the rename has reached
				// the rule's data.
				return "游游".equals(member("1001").get("memberName").getAsString());
			}
		});

		UpdatePwdActivity pwd = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		((EditText) pwd.findViewById(R.id.et_pwd_oldpwd)).setText("abc123");
		((EditText) pwd.findViewById(R.id.et_pwd_newpwd)).setText("new456");
		((EditText) pwd.findViewById(R.id.et_pwd_conpwd)).setText("new457");
		pwd.findViewById(R.id.btn_user_save).performClick();
		// The mismatch is caught before any request, so its toast is checked right after the click
		// without waiting.
		assertEquals("确认密码和新密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.et_pwd_conpwd)).setText("new456");
		pwd.findViewById(R.id.btn_user_save).performClick();
		final Activity p = pwd;
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The page finishes only once the password change succeeds.
				return p.isFinishing();
			}
		});
		// 旧版登录认新密码，不再认旧密码
		assertEquals("用户名或密码错误", logIn("abc123"));
		assertEquals(null, logIn("new456"));

		GetGoldActivity gold = Robolectric.buildActivity(GetGoldActivity.class).setup().get();
		gold.findViewById(R.id.getgold_submit).performClick();
		// An empty phone number is rejected before any request.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) gold.findViewById(R.id.getgold_phone)).setText("13912345678");
		gold.findViewById(R.id.getgold_submit).performClick();
		// Success arrives asynchronously, so the toast is polled for. The repeat submit with the
		// same number below is awaited in the same way.
		ProductTest.waitToast("领取成功，礼品将发送到您的手机");
		assertEquals(1, ServerRule.data().getAsJsonArray("goldRequests").size());
		gold.findViewById(R.id.getgold_submit).performClick();
		ProductTest.waitToast("该手机号已领取过");
	}

	/** 用旧版登录页以 13800000000 登录：成功返回 null，否则返回提示 */
	private static String logIn(String password) throws Exception {
		// Resets the flag so the login page starts signed out even after the @Before login.
		BaseActivity.loginStat = false;
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		// Stores the popup shown before the click. The wait below ends either when the page
		// finishes, meaning success, or when a new popup appears, whose text is the error.
		final PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		login.findViewById(R.id.login_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return login.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before;
			}
		});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return login.isFinishing() ? null : ((TextView) popup.getContentView()).getText().toString();
	}

	/**
	 * Linear search of the stored users by memberId. It returns null when no user has that id.
	 */
	private static JsonObject member(String id) throws Exception {
		for (JsonElement e : ServerRule.data().getAsJsonArray("users")) {
			if (id.equals(e.getAsJsonObject().get("memberId").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
