/*
 * Robolectric tests of the app's start screen against the stub server: bottom tabs, the version
 * check and update offer, the location service, the home page's recommended products and banner,
 * and the first-start event dialog. Every test starts MainActivity through the package's launcher
 * intent. The @Before hook marks the event dialog as already seen, so only the test that clears
 * the flag meets it. The newer-version path is reached by changing server data mid-test through
 * ServerRule.put and then relaunching.
 */
package com.lanvilor.cits.newapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.event.activity.EventActivity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.service.LocationService;
import com.lanvilor.cits.newapp.speciallogin.SpecialLoginActivity;
import com.lanvilor.cits.newapp.service.UpdateService;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.stub.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * N1 启动（底部导航、版本检查、定位）和 N2 首页（轮播、产品、主题）。
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void noEvent() {
		// Writing event_first false into isEventFirst keeps the first-start event dialog from
		// opening over the screens under test.
		RuntimeEnvironment.getApplication().getSharedPreferences("isEventFirst", Context.MODE_PRIVATE).edit()
				.putBoolean("event_first", false).commit();
	}

	private static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the package's launcher intent so MainActivity starts as it would from the home
		// screen.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private static void waitFor(final ListView list) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
	}

	@Test
	public void startsWithTabsAndOffersOnlyANewerVersion() throws Exception {
		MainActivity main = launch();
		// settle lets the startup requests finish, so the latest dialog is whichever opened last
		// after them.
		ServerRule.settle();
		// 服务器版本与本地相同：不提示更新（最后的是主题页的加载框）
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.up_name));
		// 定位服务（设备由 Robolectric 代为启动）存下城市与经纬度
		Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
		// The test creates LocationService from the recorded intent itself and idles the main
		// looper before reading what it saved.
		Robolectric.buildService(LocationService.class, location).create();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("39.915", main.getSharedPreferences("location", Context.MODE_PRIVATE).getString("latitude", ""));
		assertEquals("北京市", main.getSharedPreferences("location", Context.MODE_PRIVATE).getString("city", ""));

		// Idling the main looper after the tab click lets the switch complete before the list is
		// awaited; the theme list must then be shown and the home list hidden.
		main.findViewById(R.id.main_tab_theme).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(((PullToRefreshListView) main.findViewById(R.id.lv_theme)).getRefreshableView());
		assertTrue(main.findViewById(R.id.lv_theme).isShown());
		assertFalse(main.findViewById(R.id.lv_home_first).isShown());

		// A first back press only shows the exit hint and does not finish the activity.
		main.onBackPressed();
		assertEquals("再按一次退出景点游", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		JsonObject version = ServerRule.data().getAsJsonObject("version");
		// Raising versionNo and versionName in the server's version record puts the server ahead
		// of the app. The second launch must therefore offer the update dialog, whose title embeds
		// versionName.
		version.addProperty("versionNo", "6");
		version.addProperty("versionName", "2.0");
		ServerRule.put("version", version);
		main = launch();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.findViewById(R.id.up_name) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("景典游2.0新版体验：", ((TextView) dialog.findViewById(R.id.up_name)).getText().toString());
		// tv_up_next accepts the update. Other service starts, such as the location service from
		// the relaunch, are skipped until UpdateService, whose download url extra must equal the
		// record's updateAddress.
		dialog.findViewById(R.id.tv_up_next).performClick();
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!UpdateService.class.getName().equals(update.getComponent().getClassName())) {
			update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(version.get("updateAddress").getAsString(), update.getStringExtra("Key_Down_Url"));
	}

	@Test
	public void homeShowsServerDataAndOpensBannersAndProducts() throws Exception {
		MainActivity main = launch();
		ListView first = (ListView) main.findViewById(R.id.lv_home_first);
		waitFor(first);
		// 精选推荐为服务器中推荐的产品
		assertEquals(7, first.getAdapter().getCount());
		// The image in row 0 opens ProductInfo for productId 1.
		first.getAdapter().getView(0, null, first).findViewById(R.id.imageView).performClick();
		Intent product = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductInfo.class.getName(), product.getComponent().getClassName());
		assertEquals("1", product.getStringExtra("productId"));

		// 轮播：活动类型 "0" 打开活动页
		final ViewPager banner = (ViewPager) main.findViewById(R.id.carrousel_viewPager);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return banner.getAdapter() != null;
			}
		});
		// instantiateItem builds page 0 directly, so the pager needs no scrolling or layout pass.
		View page = (View) banner.getAdapter().instantiateItem(banner, 0);
		page.findViewById(R.id.bannerImage).performClick();
		Intent event = shadowOf(main).getNextStartedActivity();
		assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
		EventActivity eventActivity = Robolectric.buildActivity(EventActivity.class, event).setup().get();
		assertEquals("新用户注册有礼", ((TextView) eventActivity.findViewById(R.id.title_name)).getText().toString());
		// The event page loads exactly the url it was given, and that url must point at activity
		// 1's H5 page.
		assertEquals(event.getStringExtra("url"),
				shadowOf((WebView) eventActivity.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(event.getStringExtra("url").endsWith("/h5/activity.html?activityId=1"));
	}

	/** 首页的活动框（其后还有主题页的加载框） */
	private static Dialog eventDialog() {
		// Scans every shown dialog and keeps the last one holding tv_event_first; returns null if
		// the event dialog never appeared.
		Dialog event = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.tv_event_first) != null) {
				event = dialog;
			}
		}
		return event;
	}

	@Test
	public void firstStartEventOffersLoginOnlyWithoutAStoredPhone() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing isEventFirst restores the first-start state, and the stored phone sets up the
		// case in which the dialog must not lead to login.
		context.getSharedPreferences("isEventFirst", Context.MODE_PRIVATE).edit().clear().commit();
		context.getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit().putString("phone", "13800000000")
				.commit();
		MainActivity main = launch();
		Dialog event = eventDialog();
		event.findViewById(R.id.tv_event_first).performClick();
		// With a phone stored, the button only closes the dialog and starts nothing.
		assertFalse(event.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		context.getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).edit().clear().commit();
		// After relaunching without a phone, the same button opens SpecialLoginActivity and the
		// flag is written false. Reading it back with a default of true shows it was actually
		// stored.
		main = launch();
		eventDialog().findViewById(R.id.tv_event_first).performClick();
		assertEquals(SpecialLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		assertFalse(context.getSharedPreferences("isEventFirst", Context.MODE_PRIVATE).getBoolean("event_first", true));
	}
}
