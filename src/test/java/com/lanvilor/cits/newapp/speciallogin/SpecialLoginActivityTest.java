/*
 * Drives the phone-number login screen under Robolectric against the ServerRule stub server. A
 * number is typed and submitted, and the four-box image captcha is filled from Code's current
 * value. The SMS code is then read from the server's recorded "smsCodes" and entered. Success is
 * detected by the activity finishing with the static BaseActivity.login_stat set. One test takes
 * the same number through registration, password setup and password login; the other checks the
 * number-format and wrong-captcha toasts.
 */
package com.lanvilor.cits.newapp.speciallogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.ProductTest;
import com.lanvilor.cits.util.Code;
import com.lanvilor.stub.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * N7 手机号登录：注册新号码、设置密码、用密码登录；号码、图片验证码、密码的检查。
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialLoginActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void loggedOut() {
		// login_stat is static and shared by every activity, so it is cleared here to make sure a
		// true value seen later was set by this test's own flow.
		BaseActivity.login_stat = false;
	}

	private static SpecialLoginActivity open(String mobile) {
		// setup() runs the activity through create, start and resume so the views exist before the
		// number is typed and "next" is pressed.
		SpecialLoginActivity a = Robolectric.buildActivity(SpecialLoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_sp_login)).setText(mobile);
		a.findViewById(R.id.tv_sp_next).performClick();
		return a;
	}

	private static void waitView(final SpecialLoginActivity a, final int id) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Both checks are needed: the view can be absent until its step's layout is in
				// place, and present but hidden before that step is reached.
				return a.findViewById(id) != null && a.findViewById(id).isShown();
			}
		});
	}

	private static void typeCaptcha(SpecialLoginActivity a, String code) {
		// One character goes into each box, so the code must have at least four characters or
		// substring throws.
		int[] boxes = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4 };
		for (int i = 0; i < 4; i++) {
			((EditText) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
		}
	}

	/** 图片验证后等短信验证码到（服务器记着发出的码），填上 */
	private static void passCodes(SpecialLoginActivity a, String mobile) throws Exception {
		waitView(a, R.id.editText1);
		typeCaptcha(a, Code.getInstance(a).getCode());
		waitView(a, R.id.et_sms_code);
		// Lets pending server calls finish so the SMS code has been recorded before it is read
		// back.
		ServerRule.settle();
		// The stub keys the last sent SMS code by mobile number.
		String sms = ServerRule.data().getAsJsonObject("smsCodes").get(mobile).getAsString();
		((EditText) a.findViewById(R.id.et_sms_code)).setText(sms);
	}

	private static void waitLoggedIn(final SpecialLoginActivity a) throws Exception {
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The activity finishes itself once login succeeds, and that is the signal to
				// check the flag.
				return a.isFinishing();
			}
		});
		assertTrue(BaseActivity.login_stat);
		// Cleared again so the next open-and-wait in the same test has to set it anew.
		BaseActivity.login_stat = false;
	}

	@Test
	public void registerSetPasswordAndLogIn() throws Exception {
		String mobile = "13712345678";
		SpecialLoginActivity a = open(mobile);
		passCodes(a, mobile);
		a.findViewById(R.id.tv_sms_next).performClick();
		waitLoggedIn(a);
		String id = a.getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE).getString("user_id", "");
		// The newly registered member is expected at index 4 (the fifth entry) of the stub's users
		// array, and the user_id the activity stored must be that entry's memberId.
		assertEquals(id, ServerRule.data().getAsJsonArray("users").get(4).getAsJsonObject().get("memberId").getAsString());

		// 新号码还没有密码：再次验证并设置密码
		a = open(mobile);
		passCodes(a, mobile);
		((EditText) a.findViewById(R.id.et_sp_pwd)).setText("abc 123");
		a.findViewById(R.id.tv_sms_next).performClick();
		// The space check is made locally, so the toast is already there without waiting for the
		// server.
		assertEquals("密码不能带空格", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_sp_pwd)).setText("abc1234");
		a.findViewById(R.id.tv_sms_next).performClick();
		waitLoggedIn(a);

		// 有密码：输错得到服务器的提示，输对登录
		a = open(mobile);
		waitView(a, R.id.et_sp_pwd);
		((EditText) a.findViewById(R.id.et_sp_pwd)).setText("abc12345");
		a.findViewById(R.id.tv_sp_next).performClick();
		// A wrong password is refused by the server, so its toast arrives asynchronously and has
		// to be awaited.
		ProductTest.waitToast("密码错误，请重新输入");
		((EditText) a.findViewById(R.id.et_sp_pwd)).setText("abc1234");
		a.findViewById(R.id.tv_sp_next).performClick();
		waitLoggedIn(a);
		// The phone number is read from the application's preferences, not the finished
		// activity's, and must equal the number used to log in.
		assertEquals(mobile, RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE)
				.getString("phone", ""));
	}

	@Test
	public void badNumberAndWrongCaptcha() throws Exception {
		// A seven-digit number is refused before any request is made.
		open("1380000");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		SpecialLoginActivity a = open("13712345678");
		waitView(a, R.id.editText1);
		String code = Code.getInstance(a).getCode();
		// Any four-digit value other than the real code will do: "2345" is used unless that is the
		// real code, in which case "3456" is used.
		typeCaptcha(a, code.equals("2345") ? "3456" : "2345");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A wrong captcha leaves the captcha step on screen.
		assertTrue(a.findViewById(R.id.editText1).isShown());
	}
}
