/*
 * Robolectric tests for the old main screen and the screens around it. Home-page tests edit the
 * stub's "home" JSON before building NewMainActivity, then poll ServerRule until the inflated
 * views appear. Version tests raise versionNo in the stub's "version" entry and check the update
 * dialog, the about screen and the download-failure toast from both the about screen and
 * UpdateService. Other tests drive the connection listener, the intro gallery and every bottom
 * tab, idling the main looper after each click so posted work runs before the assertions.
 */
package com.lanvilor.cits.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.cits.AboutusListActivity;
import com.lanvilor.cits.HelpActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.home.customview.VerticalViewPager;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.cits.newapp.service.UpdateService;
import com.lanvilor.cits.scenic.adapter.ScenicFragmentStatePagerAdapter;
import com.lanvilor.cits.view.RefreshListView;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * O1 旧版主页：首页数据（NEW_HOME）、版本检查、帐号在别处登录时的下线通知；引导页最后一页进入主页。
 */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void homeTabShowsTheHomePageAndItsFinds() throws Exception {
		// visible() attaches the window, so views get laid out and isShown reflects the real view
		// tree.
		final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				VerticalViewPager pager = (VerticalViewPager) main.findViewById(R.id.verticalviewpager);
				// Both checks are needed: the pager gets its adapter and the suggest title is
				// inflated at separate points of the load.
				return pager.getAdapter() != null && main.findViewById(R.id.textView_suggest_title) != null;
			}
		});
		VerticalViewPager pager = (VerticalViewPager) main.findViewById(R.id.verticalviewpager);
		JsonArray finds = ServerRule.data().getAsJsonArray("finds");
		// One leading page plus one page per find; for example, 3 finds give 4 pages.
		assertEquals(1 + finds.size(), pager.getAdapter().getCount());
		assertEquals(finds.get(0).getAsJsonObject().get("find_title").getAsString(),
				((TextView) main.findViewById(R.id.textView_suggest_title)).getText().toString());
		assertTrue(main.findViewById(R.id.carrousel_viewPager) != null);
	}

	@Test
	public void aHomePageWithoutSpecialOffersStillOpens() throws Exception {
		JsonObject home = ServerRule.data().getAsJsonObject("home");
		// An empty offer array must still let the home page open; the right-hand pager is then
		// left without an adapter.
		home.add("special_offer_data", new JsonArray());
		ServerRule.put("home", home);
		final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return main.findViewById(R.id.textView_suggest_title) != null;
			}
		});
		assertTrue(main.findViewById(R.id.carrousel_viewPager) != null);
		assertEquals(null, ((VerticalViewPager) main.findViewById(R.id.verticalviewpager_right)).getAdapter());
	}

	@Test
	public void tappingTheBlankFourthPictureDoesNothing() throws Exception {
		JsonObject home = ServerRule.data().getAsJsonObject("home");
		// With no four-picture entries, a click on the fourth picture must start no activity.
		home.add("four_pic_data", new JsonArray());
		ServerRule.put("home", home);
		final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return main.findViewById(R.id.imageView_home_first4) != null;
			}
		});
		main.findViewById(R.id.imageView_home_first4).performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newerVersionOpensTheUpdateDialog() throws Exception {
		JsonObject version = ServerRule.data().getAsJsonObject("version");
		// Raising versionNo makes the check report a newer version; versionName is the text the
		// dialog is expected to show.
		version.addProperty("versionNo", "2");
		version.addProperty("versionName", "2.0");
		ServerRule.put("version", version);
		Robolectric.buildActivity(NewMainActivity.class).setup();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Waiting for a dialog that contains version_code tells the update dialog apart
				// from any other dialog shown first.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.version_code) != null;
			}
		});
		assertEquals("2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_code)).getText().toString());
	}

	@Test
	public void aboutUsOffersTheUpdateOnlyWhenThereIsOne() throws Exception {
		// 已是最新：版本检查回 code 0 不带 ext，主页不提示，版本行写明且点了没有反应
		Robolectric.buildActivity(NewMainActivity.class).setup();
		// settle lets the version request finish, so a null toast means the up-to-date answer
		// produced no prompt.
		ServerRule.settle();
		assertEquals(null, ShadowToast.getLatestToast());
		final AboutusListActivity upToDate = Robolectric.buildActivity(AboutusListActivity.class).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "当前已是最新版本".equals(((TextView) upToDate.findViewById(R.id.tv_aboutlist)).getText().toString());
			}
		});
		upToDate.findViewById(R.id.rl_about_vesion).performClick();
		// No alert dialog was ever built, so the latest one is still null.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		JsonObject version = ServerRule.data().getAsJsonObject("version");
		version.addProperty("versionNo", "2");
		// Only activities built after this put see the new version; the up-to-date screen above is
		// left as it was.
		ServerRule.put("version", version);
		AboutusListActivity about = Robolectric.buildActivity(AboutusListActivity.class).setup().get();
		ServerRule.settle();
		about.findViewById(R.id.rl_about_vesion).performClick();
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void aFailedUpdateDownloadSaysSo() throws Exception {
		// 新版本的安装包地址已失效（404）
		JsonObject version = ServerRule.data().getAsJsonObject("version");
		version.addProperty("versionNo", "2");
		// The address is reused with the file name swapped, so only the path fails while the host
		// stays reachable.
		String gone = version.get("updateAddress").getAsString().replace("cits.apk", "gone.apk");
		version.addProperty("updateAddress", gone);
		ServerRule.put("version", version);
		AboutusListActivity about = Robolectric.buildActivity(AboutusListActivity.class).setup().get();
		ServerRule.settle();
		about.findViewById(R.id.rl_about_vesion).performClick();
		// The negative button is the one that starts the download in this dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ProductTest.waitToast("下载失败，请稍后重试");

		// 主页“立即更新”走的后台下载服务
		ShadowToast.reset();
		Robolectric.buildService(UpdateService.class,
				new Intent().putExtra("Key_App_Name", "景典游").putExtra("Key_Down_Url", gone)).create().startCommand(0, 1);
		ProductTest.waitToast("下载失败，请稍后重试");
	}

	@Test
	public void theExitButtonOfAForcedUpdateInAboutUsQuits() throws Exception {
		JsonObject version = ServerRule.data().getAsJsonObject("version");
		version.addProperty("versionNo", "2");
		// With forceUpdateFlg "1", the positive button becomes "退出" (quit) and finishes the screen
		// instead of offering a later update.
		version.addProperty("forceUpdateFlg", "1");
		ServerRule.put("version", version);
		AboutusListActivity about = Robolectric.buildActivity(AboutusListActivity.class).setup().get();
		ServerRule.settle();
		about.findViewById(R.id.rl_about_vesion).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The finish runs from posted work, so the looper must be idled before checking
		// isFinishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(about.isFinishing());
	}

	@Test
	public void loggedInElsewhereSendsToLoginUntilLoggedInAgain() throws Exception {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The inner listener is called directly rather than through a live connection; the code
		// passed selects the logged-in-elsewhere path.
		main.new MyConnectionListener().onDisconnected(-1014);
		ServerRule.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下线通知", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is told, through is_again_login, that this is a forced re-login.
		assertTrue(next.getBooleanExtra("is_again_login", false));

		NewMainActivity again = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		assertTrue(again.isFinishing());
		// A fresh main screen finishes at once while the isConflict flag in login_state is still
		// set, until the user logs in again.
		assertTrue(again.getSharedPreferences("login_state", Context.MODE_PRIVATE).getBoolean("isConflict", false));
	}

	@Test
	public void lastIntroPageOpensTheMainScreen() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		AdapterView<?> gallery = (AdapterView<?>) help.findViewById(R.id.home_gallery_gallery);
		// A click on gallery position 2 starts nothing; only position 3, the last intro page,
		// opens the main screen.
		gallery.performItemClick(new View(help), 2, 2);
		assertEquals(null, shadowOf(help).getNextStartedActivity());
		gallery.performItemClick(new View(help), 3, 3);
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyTabOpensAndKeepsSwitching() throws Exception {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
		tab(main, R.id.rb_newmain_guide);
		rows((ListView) main.findViewById(R.id.listview2));
		tab(main, R.id.rb_newmain_vacation);
		ViewPager spots = (ViewPager) main.findViewById(R.id.scenicSpotPager);
		// Item 1 of the scenic pager is a fragment whose pull-to-refresh list wraps the ListView
		// returned by getRefreshableView.
		rows(((RefreshListView) ((ScenicFragmentStatePagerAdapter) spots.getAdapter()).getItem(1).getView()
				.findViewById(R.id.pullToRefreshListView_scenic)).getRefreshableView());
		// 约游吧：约你、在路上、吐槽三页
		tab(main, R.id.rb_newmain_yueyouba);
		ViewPager hub = (ViewPager) main.findViewById(R.id.viewPager);
		for (int i = 0; i < 3; i++) {
			// Each page is selected and the looper idled so its fragment view exists before
			// getView is called.
			hub.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			rows((ListView) ((FragmentPagerAdapter) hub.getAdapter()).getItem(i).getView().findViewById(R.id.listview));
		}
		tab(main, R.id.rb_newmain_mine);
		assertTrue(main.findViewById(R.id.tv_uc_login).isShown());
		// The hub pager must be hidden on the mine tab and shown again on return, so switching
		// keeps each tab's view.
		assertFalse(hub.isShown());
		tab(main, R.id.rb_newmain_home);
		assertTrue(main.findViewById(R.id.verticalviewpager).isShown());
		tab(main, R.id.rb_newmain_yueyouba);
		assertTrue(hub.isShown());
		assertFalse(main.findViewById(R.id.tv_uc_login).isShown());
	}

	/**
	 * Clicks a tab button and idles the main looper so the fragment switch and its posted work
	 * finish before the caller inspects views.
	 */
	private static void tab(NewMainActivity main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到列表有了服务器的数据行 */
	private static void rows(final ListView list) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// isShown excludes lists of hidden tabs; a count above headers plus footers means
				// at least one data row.
				return list.isShown() && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
	}
}
