/*
 * Drives the password-recovery screens under Robolectric against the ServerRule stub.
 * ForgetPwdActivity requests an SMS code for a phone number and hands off to ChangePwdActivity,
 * which submits that code with a new password. The happy path reads the issued code from
 * ServerRule.data() and checks the stored password hash. The other tests check a local
 * empty-confirm refusal, a server error text shown in a popup, and that replies arriving after the
 * back button leave no dialog or popup.
 */
package com.lanvilor.cits.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MD5Util;
import com.lanvilor.stub.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * O2 找回密码：手机号收验证码，再用验证码设新密码；确认密码为空的提示。
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	/**
	 * JUnit creates a new test instance for every test, so each test gets its own rule; server
	 * state is read back through the static data(), waitFor and settle.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void smsCodeThenNewPassword() throws Exception {
		final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) forget.findViewById(R.id.et_phone_num)).setText("13800000000");
		forget.findViewById(R.id.tv_change_pwd).performClick();
		// The condition waits for a dialog that contains R.id.confirm, not merely for any dialog
		// to appear.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The intent started by the confirm click is passed unchanged to build ChangePwdActivity,
		// so any extras ForgetPwdActivity put in it reach the next screen.
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(ChangePwdActivity.class.getName(), next.getComponent().getClassName());

		// The code is read from the stub's verifyCodes map, keyed by phone number, so the test
		// never needs a real SMS.
		String code = ServerRule.data().getAsJsonObject("verifyCodes").get("13800000000").getAsString();
		final ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
		((EditText) change.findViewById(R.id.et_sms_code)).setText(code);
		((EditText) change.findViewById(R.id.et_input_pwd)).setText("new456");
		((EditText) change.findViewById(R.id.et_sure_pwd)).setText("new456");
		change.findViewById(R.id.tv_sure_btn).performClick();
		// A successful change closes the screen, so isFinishing shows that the server reply was
		// handled.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return change.isFinishing();
			}
		});
		JsonObject user = ServerRule.data().getAsJsonArray("users").get(0).getAsJsonObject();
		// Only users[0] is checked, so 13800000000 must be that record; the password must be
		// stored as MD5Util.MD5 of the plain text.
		assertEquals(MD5Util.MD5("new456"), user.get("passWord").getAsString());
	}

	@Test
	public void aCodeThatArrivesAfterLeavingShowsNoDialog() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		((EditText) forget.findViewById(R.id.et_phone_num)).setText("13800000000");
		forget.findViewById(R.id.tv_change_pwd).performClick();
		// Back is pressed straight after the request, so the reply reaches an activity that is
		// already leaving.
		forget.findViewById(R.id.title_back_btn).performClick();
		ServerRule.settle();
		// The code still exists on the stub, so the request did go out and only its UI effect is
		// expected to be dropped.
		assertTrue(ServerRule.data().getAsJsonObject("verifyCodes").has("13800000000"));
		// The latest dialog is read without a null check, so some dialog must have been shown; it
		// just must not be the confirm dialog.
		assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
	}

	@Test
	public void wrongCodeShowsServerTextAndEmptyConfirmIsRefused() throws Exception {
		// ChangePwdActivity is built directly with the phoneNum extra, so "000000" was never
		// requested in this test.
		Intent intent = new Intent().putExtra("phoneNum", "13800000000");
		final ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
		((EditText) change.findViewById(R.id.et_sms_code)).setText("000000");
		((EditText) change.findViewById(R.id.et_input_pwd)).setText("new456");
		change.findViewById(R.id.tv_sure_btn).performClick();
		// This is asserted right after the click with no wait, so an empty confirm field must be
		// refused locally before any request.
		assertEquals("确认密码不能为空！", popupText());

		((EditText) change.findViewById(R.id.et_sure_pwd)).setText("new456");
		change.findViewById(R.id.tv_sure_btn).performClick();
		// The wrong-code text comes from the server reply, and the screen must stay open after it.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "验证码不正确".equals(popupText());
			}
		});
		assertTrue(!change.isFinishing());
	}

	@Test
	public void aFailedChangeThatArrivesAfterLeavingShowsNoPrompt() throws Exception {
		Intent intent = new Intent().putExtra("phoneNum", "13800000000");
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
		((EditText) change.findViewById(R.id.et_sms_code)).setText("000000");
		((EditText) change.findViewById(R.id.et_input_pwd)).setText("new456");
		((EditText) change.findViewById(R.id.et_sure_pwd)).setText("new456");
		change.findViewById(R.id.tv_sure_btn).performClick();
		// Back follows the submit at once; after settle no popup may exist, so the late failure
		// reply must not show its message.
		change.findViewById(R.id.title_back_btn).performClick();
		ServerRule.settle();
		assertEquals(null, popupText());
	}

	/**
	 * Returns the text of the application's most recent PopupWindow, whose content view must be a
	 * TextView, or null if none was shown; LoginActivityTest uses it for its prompts too.
	 */
	static String popupText() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup == null ? null : ((TextView) popup.getContentView()).getText().toString();
	}
}
