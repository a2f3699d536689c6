/*
 * Robolectric tests of PersonalInfoActivity against the stub server held by ServerRule. Each test
 * plants a logged-in user in BaseActivity's static fields and waits until the screen shows the
 * profile the server returns. It then drives the form and checks both the toast and the record
 * kept in the server data, so a change only passes once it has reached the server side.
 */
package com.lanvilor.cits.me.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * O17 基本信息：昵称为空不提交，改昵称后“更新成功！”；换手机号凭短信验证码。
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private PersonalInfoActivity info;

	@Before
	public void open() throws Exception {
		// The static user and login flag are set before the activity is built, because setup()
		// runs its creation with whatever these statics hold; note the planted signature is empty.
		BaseActivity.user = new Gson().fromJson("{memberId:'1001',memberName:'小游',sex:'1',photo:'',telephoneNo:'13800000000',"
				+ "birthday:'1990-05-01 00:00:00',signature:''}", User.class);
		BaseActivity.loginStat = true;
		info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// The awaited signature differs from the empty planted one, so seeing it proves the
		// activity has replaced the local user with the fetched profile before any test acts.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "走遍千山万水".equals(((TextView) info.findViewById(R.id.signature)).getText().toString());
			}
		});
	}

	/**
	 * The statics outlive a single test, so they are reset to a logged-out blank user for whatever
	 * runs next.
	 */
	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void nicknameIsRequiredThenSaved() throws Exception {
		((EditText) info.findViewById(R.id.name)).setText(" ");
		// A nickname of a single space is rejected, so whitespace alone counts as empty.
		info.findViewById(R.id.save_btn).performClick();
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());

		((EditText) info.findViewById(R.id.name)).setText("游游");
		info.findViewById(R.id.save_btn).performClick();
		// Waiting for the activity to finish places the toast and data checks after the update
		// round trip.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return info.isFinishing();
			}
		});
		assertEquals("更新成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("游游", member().get("memberName").getAsString());
	}

	@Test
	public void phoneChangedWithTheSmsCode() throws Exception {
		info.findViewById(R.id.phone_area).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.photo_num)).setText("13900000009");
		dialog.findViewById(R.id.get_code).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				return ServerRule.data().getAsJsonObject("verifyCodes").has("13900000009");
			}
		});
		// Confirming before any code is typed must fail on the empty-code check.
		dialog.findViewById(R.id.sure).performClick();
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		// The code is read from the server's verifyCodes map under the new number, the same entry
		// the earlier wait watched for.
		String code = ServerRule.data().getAsJsonObject("verifyCodes").get("13900000009").getAsString();
		((EditText) dialog.findViewById(R.id.security_code)).setText(code);
		dialog.findViewById(R.id.sure).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "13900000009".equals(((TextView) info.findViewById(R.id.phone)).getText().toString());
			}
		});
		assertEquals("13900000009", member().get("telephoneNo").getAsString());
	}

	/**
	 * Returns the first entry of the server data's users array, the record these tests check after
	 * each save.
	 */
	static JsonObject member() throws Exception {
		return ServerRule.data().getAsJsonArray("users").get(0).getAsJsonObject();
	}
}
