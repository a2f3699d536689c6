/*
 * Covers posting an on-the-road entry. A real login starts LocationService, and the position it
 * stores is later copied into the post. The destination is picked from a search popup, so the post
 * carries a spot code. Order matters: the service must be created and the main looper idled before
 * OnTheRoadReleaseActivity opens, or there is no stored position to copy. The second test checks
 * that a missing destination is refused with a toast.
 */
package com.lanvilor.cits.yueyou.road.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.cits.service.LocationService;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 发布在路上：目的地从搜索结果里选出（带景点编码），位置取自登录时存的定位；目的地必填。
 */
@RunWith(RobolectricTestRunner.class)
public class OnTheRoadReleaseTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		BaseActivity.loginStat = true;
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\"}", User.class);
	}

	@Test
	public void roadPostGoesToTheSearchedSpotWithThePosition() throws Exception {
		// Logged out again so that the login screen runs its full flow instead of relying on the
		// @Before login.
		BaseActivity.loginStat = false;
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_user_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
		login.findViewById(R.id.login_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The login screen finishes itself once the server accepts the phone number and
				// password.
				return login.isFinishing();
			}
		});
		// 登录时开启的定位服务（设备由 Robolectric 代为启动）存下位置
		Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, location).create();
		// create() only runs onCreate. Idling the main looper lets the posted work finish storing
		// the position.
		shadowOf(Looper.getMainLooper()).idle();
		OnTheRoadReleaseActivity release = Robolectric.setupActivity(OnTheRoadReleaseActivity.class);
		((EditText) release.findViewById(R.id.destination)).setText("千岛");
		// Typing part of a name triggers a search, and the result popup shows once the server
		// answers.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pop != null && pop.isShowing();
			}
		});
		ListView results = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		// Picking the first result fills in the full spot name and, as the assertions below show,
		// the spot code S1006.
		results.performItemClick(null, 0, 0);
		assertEquals("千岛湖", ((EditText) release.findViewById(R.id.destination)).getText().toString());
		((EditText) release.findViewById(R.id.tucao_content)).setText("在船上看岛");
		release.findViewById(R.id.title_right_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				// One road exists beforehand, so a count of two means the new post is stored.
				return ServerRule.data().getAsJsonArray("roads").size() == 2;
			}
		});
		JsonArray roads = ServerRule.data().getAsJsonArray("roads");
		JsonObject posted = roads.get(1).getAsJsonObject();
		assertEquals("S1006", posted.get("scenic_spot_code").getAsString());
		// City and district are joined with two spaces, taken from what the service stored after
		// login.
		assertEquals("北京市  东城区", posted.get("position_address").getAsString());
		// position_x comes from the same stored location.
		assertEquals("116.404", posted.get("position_x").getAsString());
	}

	@Test
	public void roadPostNeedsADestination() throws Exception {
		OnTheRoadReleaseActivity release = Robolectric.setupActivity(OnTheRoadReleaseActivity.class);
		((EditText) release.findViewById(R.id.tucao_content)).setText("出发啦");
		// The toast is read straight after the click without waiting, so the refusal happens on
		// the click itself.
		release.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入要发布的目的地！", ShadowToast.getTextOfLatestToast());
	}
}
