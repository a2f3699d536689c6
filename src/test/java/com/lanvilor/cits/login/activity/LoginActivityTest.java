/*
 * Exercises registration, login and the profile screen under Robolectric against the ServerRule
 * stub. Results are checked through static BaseActivity state, SharedPreferences, popups, toasts
 * and ServerRule.data(). BaseActivity.loginStat and BaseActivity.user are static, so they are
 * reset before each test and again when one flow follows another. Several tests press back
 * straight after a request and, after ServerRule.settle, expect no popup, so late replies must be
 * ignored once a screen is leaving.
 */
package com.lanvilor.cits.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.NewMainActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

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
 * O2 旧版登录：注册后用同一手机号和密码登录；空字段、手机号格式、未勾选协议；注册后的资料与标签；重新登录清除下线标志。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void loggedOut() {
		// The flag is static, so it is cleared before each test instead of relying on what an
		// earlier test left behind.
		BaseActivity.loginStat = false;
	}

	@Test
	public void registerThenLogInWithThoseDetails() throws Exception {
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_phoen_num)).setText("13911112222");
		register.findViewById(R.id.tv_sms_code).performClick();
		// A code request is confirmed by its success popup text, not by a dialog.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "验证码发送成功，请注意查收!".equals(ForgetPwdActivityTest.popupText());
			}
		});
		String code = ServerRule.data().getAsJsonObject("verifyCodes").get("13911112222").getAsString();
		((EditText) register.findViewById(R.id.et_sms_code)).setText(code);
		((EditText) register.findViewById(R.id.et_setting_pwd)).setText("pass123");
		((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
		register.findViewById(R.id.tv_next_btn).performClick();
		// A successful registration closes RegisterActivity and starts NewMainActivity.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return register.isFinishing();
			}
		});
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		// Cleared again so the login below starts logged out, whatever registration left in the
		// static flag.
		BaseActivity.loginStat = false;
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText("13911112222");
		((EditText) login.findViewById(R.id.et_pwd)).setText("pass123");
		login.findViewById(R.id.login_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		});
		assertTrue(BaseActivity.loginStat);
		assertEquals("13911112222", BaseActivity.user.getTelephoneNo());
		// getBoolean defaults to false here, so auto_denglu must have been written as true by the
		// login.
		assertTrue(login.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("auto_denglu", false));
	}

	@Test
	public void wrongPasswordShowsServerText() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("wrong99");
		login.findViewById(R.id.login_btn).performClick();
		// The wrong-password text comes from the server; the static login flag must stay false.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "用户名或密码错误".equals(ForgetPwdActivityTest.popupText());
			}
		});
		assertFalse(BaseActivity.loginStat);
	}

	@Test
	public void aFailedLoginThatArrivesAfterLeavingShowsNoPrompt() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("wrong99");
		login.findViewById(R.id.login_btn).performClick();
		// Back is pressed before the failed reply is handled; after settle no popup may exist.
		login.findViewById(R.id.title_back_btn).performClick();
		ServerRule.settle();
		assertEquals(null, ForgetPwdActivityTest.popupText());
	}

	@Test
	public void aRegistrationCodeThatArrivesAfterLeavingShowsNoPrompt() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_phoen_num)).setText("13911112222");
		register.findViewById(R.id.tv_sms_code).performClick();
		register.findViewById(R.id.title_back_btn).performClick();
		ServerRule.settle();
		// The code was still issued on the stub, so only the success prompt is expected to be
		// suppressed.
		assertTrue(ServerRule.data().getAsJsonObject("verifyCodes").has("13911112222"));
		assertEquals(null, ForgetPwdActivityTest.popupText());
	}

	@Test
	public void aRefusedRegistrationThatArrivesAfterLeavingShowsNoPrompt() throws Exception {
		// 13800000000 is the number that logs in with abc123 in the last test, so it already has
		// an account; submitting passwords for it here is the refused registration named by the
		// test.
		Intent intent = new Intent().putExtra("phoneNum", "13800000000");
		PwdSettingActivity setting = Robolectric.buildActivity(PwdSettingActivity.class, intent).setup().get();
		((EditText) setting.findViewById(R.id.et_input_pwd)).setText("pass123");
		((EditText) setting.findViewById(R.id.et_sure_pwd)).setText("pass123");
		setting.findViewById(R.id.tv_next_btn).performClick();
		setting.findViewById(R.id.title_back_btn).performClick();
		ServerRule.settle();
		assertEquals(null, ForgetPwdActivityTest.popupText());
	}

	@Test
	public void fieldsAreCheckedBeforeAnyRequest() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		// Each assertion follows its click with no wait, so all three refusals must come from
		// local checks made before any request; "12345" fails the phone format check.
		assertEquals(login.getString(R.string.phone_or_pwd_no_null), ForgetPwdActivityTest.popupText());
		((EditText) login.findViewById(R.id.et_user_name)).setText("12345");
		((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(login.getString(R.string.phone_format_no_right), ForgetPwdActivityTest.popupText());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_phoen_num)).setText("13911112222");
		((EditText) register.findViewById(R.id.et_sms_code)).setText("123456");
		((EditText) register.findViewById(R.id.et_setting_pwd)).setText("pass123");
		// Every field is filled but cb_agree is left unticked, so only the agreement check can
		// refuse.
		register.findViewById(R.id.tv_next_btn).performClick();
		assertEquals(register.getString(R.string.read_user_agreement), ForgetPwdActivityTest.popupText());
	}

	@Test
	public void profileAfterRegistrationKeepsTheChosenLabels() throws Exception {
		// The member is set directly rather than logged in; the saved name is later read from
		// users[0], so that record is taken to be this member.
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\",\"memberName\":\"小游\",\"sex\":\"1\","
				+ "\"telephoneNo\":\"13800000000\",\"birthday\":\"1990-05-01 00:00:00\",\"photo\":\"\"}", User.class);
		final SaveUserInfoActivity profile = Robolectric.buildActivity(SaveUserInfoActivity.class).setup().get();
		((EditText) profile.findViewById(R.id.name)).setText("");
		profile.findViewById(R.id.save_btn).performClick();
		// An empty nickname is refused with a toast rather than a popup.
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) profile.findViewById(R.id.name)).setText("游侠");
		profile.findViewById(R.id.label_area).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// 请求时先弹的是进度框，等到标签框
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.gridView_labels) != null;
			}
		});
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView_labels);
		// The stub offers 12 labels; clicking positions 0 and 2 is later saved as label_ids "1,3",
		// so here each id is its position plus one, joined with commas.
		assertEquals(12, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		// The selection is applied through the label dialog's sure button before saving.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		profile.findViewById(R.id.save_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return profile.isFinishing();
			}
		});
		JsonObject user = ServerRule.data().getAsJsonArray("users").get(0).getAsJsonObject();
		assertEquals("游侠", user.get("memberName").getAsString());
		assertEquals("1,3", user.get("label_ids").getAsString());
	}

	@Test
	public void logInAgainAfterConflictClearsTheFlag() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The offline flag is written true and the is_again_login extra marks this as a re-login.
		context.getSharedPreferences("login_state", Context.MODE_PRIVATE).edit().putBoolean("isConflict", true).commit();
		Intent again = new Intent().putExtra("is_again_login", true);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
		((EditText) login.findViewById(R.id.et_user_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
		login.findViewById(R.id.login_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		});
		// The default passed here is true, so a missing key would also fail; the login must write
		// isConflict as false.
		assertFalse(context.getSharedPreferences("login_state", Context.MODE_PRIVATE).getBoolean("isConflict", true));
		assertEquals(NewMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
