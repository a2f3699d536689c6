/*
 * A single Robolectric test takes the 我的 tab of MainActivity through both login paths the stub
 * server supports. It first runs the full SpecialLoginActivity flow with phone and password. It
 * then uses the password dialog shown on the tab itself, including a rejected password. Login
 * state is shared through the static BaseActivity.login_stat, which the test clears to force the
 * second login.
 */
package com.lanvilor.cits.newapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.activity.MainActivity;
import com.lanvilor.cits.newapp.message.activity.MessageActivity;
import com.lanvilor.cits.newapp.speciallogin.SpecialLoginActivity;
import com.lanvilor.stub.ServerRule;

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
 * N7 从“我的”登录：没存手机号时进手机号登录页；存了手机号时在本页的弹框里用密码登录。
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMineTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static void waitTrue(final ServerRule.Condition c) throws Exception {
		ServerRule.waitFor(c);
	}

	/**
	 * Waits until the latest toast equals text; because text is the receiver of equals, a null
	 * toast never matches.
	 */
	private static void waitToast(final String text) throws Exception {
		waitTrue(new ServerRule.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void logInFromTheMineTab() throws Exception {
		// Starts logged out, since the flag is static and may carry over from other tests.
		BaseActivity.login_stat = false;
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("isEventFirst", Context.MODE_PRIVATE).edit().putBoolean("event_first", false).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
		final MainActivity main = controller.get();
		main.findViewById(R.id.main_tab_my).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.ll_uc_nologin).isShown());

		// 没存手机号：进手机号登录页
		main.findViewById(R.id.mine_user_head).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecialLoginActivity.class.getName(), intent.getComponent().getClassName());
		final SpecialLoginActivity login = Robolectric.buildActivity(SpecialLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_sp_login)).setText("13800000000");
		// The first press of next submits the phone. The same button submits the password once
		// et_sp_pwd is shown.
		login.findViewById(R.id.tv_sp_next).performClick();
		waitTrue(new ServerRule.Condition() {
			public boolean holds() {
				return login.findViewById(R.id.et_sp_pwd).isShown();
			}
		});
		((EditText) login.findViewById(R.id.et_sp_pwd)).setText("abc123");
		login.findViewById(R.id.tv_sp_next).performClick();
		waitTrue(new ServerRule.Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		});
		// Pausing and resuming MainActivity runs its resume path again, after which the username
		// is checked at once, without waiting.
		controller.pause().resume();
		final TextView name = (TextView) main.findViewById(R.id.tv_username);
		assertEquals("小游", name.getText().toString());
		// 有未读消息
		waitTrue(new ServerRule.Condition() {
			public boolean holds() {
				return main.findViewById(R.id.mine_message).isShown();
			}
		});
		main.findViewById(R.id.rl_msg).performClick();
		assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 再次打开应用（手机号已存）：点优惠券先在弹框里用密码登录，错密码显示服务器的提示
		BaseActivity.login_stat = false;
		controller.pause().resume();
		// Blanking the name means the final wait can only pass after the dialog login sets it
		// again.
		name.setText("");
		main.findViewById(R.id.mine_coupon).performClick();
		// The dialog is recognised by its tv_forget_pwd view, and it must carry the stored phone.
		waitTrue(new ServerRule.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.tv_forget_pwd) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("13800000000", ((TextView) dialog.findViewById(R.id.tv_login_phone)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_edit_pwd)).setText("abc1234");
		// abc1234 differs from the accepted abc123, so the server's rejection text must come back
		// as a toast, with the dialog still open for a retry.
		dialog.findViewById(R.id.login_dialog_next).performClick();
		waitToast("密码错误，请重新输入");
		((EditText) dialog.findViewById(R.id.et_edit_pwd)).setText("abc123");
		dialog.findViewById(R.id.login_dialog_next).performClick();
		waitTrue(new ServerRule.Condition() {
			public boolean holds() {
				return "小游".equals(name.getText().toString());
			}
		});
		// A successful login sets the static flag and dismisses the dialog.
		assertTrue(BaseActivity.login_stat);
		assertTrue(!dialog.isShowing());
	}
}
