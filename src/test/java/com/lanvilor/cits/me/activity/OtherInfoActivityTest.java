/*
 * Opens another member's profile and follows them. It checks the button label, the fans count, the
 * follow record the stub stored, and the broadcast sent. A guest who clicks follow is sent to the
 * login screen instead. open waits for the profile reply first, so later checks are not
 * overwritten by it.
 */
package com.lanvilor.cits.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * O17 关注他人：粉丝数加一、服务器记下关注并广播 "17"；未登录时转登录页。
 */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	static OtherInfoActivity open() throws Exception {
		// Member 1003 is shown as the profile; the stub is expected to report 0 fans and a follow
		// count of 2.
		Intent intent = new Intent().putExtra("memberId", "1003").putExtra("name", "阿城").putExtra("sex", "1").putExtra("head_url", "");
		final OtherInfoActivity other = Robolectric.buildActivity(OtherInfoActivity.class, intent).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// 关注数只由资料回复写上：等资料到了再点，免得它盖过关注后的粉丝数
				return "关注".equals(text(other, R.id.other_focus)) && "0".equals(text(other, R.id.other_fans_count))
						&& "2".equals(text(other, R.id.other_focus_count));
			}
		});
		return other;
	}

	@Test
	public void followRaisesTheirFans() throws Exception {
		// 前面的测试留下的请求线程可能还会改写静态的 user，等它们结束
		ServerRule.settle();
		BaseActivity.user = new Gson().fromJson("{memberId:'1001',sex:'1'}", User.class);
		BaseActivity.loginStat = true;
		final OtherInfoActivity other = open();
		other.findViewById(R.id.other_focus).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// 提示先出，粉丝数随后刷新
				return "关注成功！".equals(ShadowToast.getTextOfLatestToast()) && "1".equals(text(other, R.id.other_fans_count));
			}
		});
		assertEquals("取消关注", text(other, R.id.other_focus));
		boolean followed = false;
		// Looks for a stored follow from 1001 to 1003 anywhere in the list.
		for (JsonElement e : ServerRule.data().getAsJsonArray("follows")) {
			followed |= e.getAsJsonObject().get("member_id").getAsString().equals("1001")
					&& e.getAsJsonObject().get("attention_to_member_id").getAsString().equals("1003");
		}
		assertEquals(true, followed);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the most recent broadcast is checked, and its action must be 17.
		assertEquals("17", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void aGuestIsSentToLogIn() throws Exception {
		// Clears the static login here, since @After runs only after the test and a previous test
		// may have left a user set.
		logout();
		OtherInfoActivity other = open();
		other.findViewById(R.id.other_focus).performClick();
		// No wait is needed: the guest is redirected at once, with no request made.
		assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
