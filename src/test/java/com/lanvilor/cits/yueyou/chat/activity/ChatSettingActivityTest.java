/*
 * Robolectric tests check the chat notification settings screen against a stub server. The
 * activity loads the praise and comment switches from the server's "messageSettings" for the
 * logged-in member, and writes clicks back both to the server and to the "chat_setting"
 * preferences. A failed fetch shows an error toast. Each test sets BaseActivity's static user and
 * login flag before building the activity, and logout() resets them afterwards. Checks wait on
 * conditions rather than asserting right after setup or a click.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * O24 消息设置：开关取自服务器，改动存到服务器和本地设置；取不到时提示。
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void switchesAreKept() throws Exception {
		BaseActivity.user = new Gson().fromJson("{memberId:'1001'}", User.class);
		BaseActivity.loginStat = true;
		ActivityController<ChatSettingActivity> controller = Robolectric.buildActivity(ChatSettingActivity.class).setup();
		final ChatSettingActivity setting = controller.get();
		final CheckBox praise = (CheckBox) setting.findViewById(R.id.cb_on_off_5);
		final CheckBox comment = (CheckBox) setting.findViewById(R.id.cb_on_off_6);
		// Praise turning unchecked is the sign that the stored server values have reached the
		// screen.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return !praise.isChecked();
			}
		});
		assertTrue(comment.isChecked());
		praise.performClick();
		comment.performClick();
		final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("chat_setting", Context.MODE_PRIVATE);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				// The server stores the opposite of the box: praise is now checked and kept as
				// "0", while comment is now unchecked and kept as "1".
				JsonObject kept = ServerRule.data().getAsJsonArray("messageSettings").get(0).getAsJsonObject();
				return "0".equals(kept.get("praise").getAsString()) && "1".equals(kept.get("comment").getAsString())
						&& !sp.getBoolean("discuss_notif", true);
			}
		});
		assertTrue(sp.getBoolean("zan_notif", false));
		((CheckBox) setting.findViewById(R.id.cb_on_off_2)).performClick();
		// The vibrate box clicked above is only asserted after destroy, so its value is read once
		// the activity has been torn down.
		controller.pause().stop().destroy();
		assertFalse(sp.getBoolean("vibrate", true));

		// Member 9999 makes the fetch fail; the count check below shows that the failure adds no
		// settings record.
		BaseActivity.user = new Gson().fromJson("{memberId:'9999'}", User.class);
		Robolectric.buildActivity(ChatSettingActivity.class).setup();
		ProductTest.waitToast("服务器端异常，请联系管理员！");
		assertEquals(1, ServerRule.data().getAsJsonArray("messageSettings").size());
	}

	@Test
	public void aFailedFetchKeepsTheStoredSwitches() throws Exception {
		BaseActivity.user = new Gson().fromJson("{memberId:'9999'}", User.class);
		BaseActivity.loginStat = true;
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("chat_setting", Context.MODE_PRIVATE);
		// A stored false must survive the failed fetch and the destroy.
		sp.edit().putBoolean("vibrate", false).commit();
		ActivityController<ChatSettingActivity> controller = Robolectric.buildActivity(ChatSettingActivity.class).setup();
		ProductTest.waitToast("服务器端异常，请联系管理员！");
		controller.pause().stop().destroy();
		assertFalse(sp.getBoolean("vibrate", true));
	}
}
