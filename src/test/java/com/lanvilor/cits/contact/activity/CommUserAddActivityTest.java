/*
 * Drives CommUserAddActivity through three submits with the name filled in. A five-digit phone is
 * refused. A valid phone with a number that fails the identity-card check is refused. After the
 * card type is switched through CarTypeSelectActivity, the same number is accepted. The saved
 * traveller is then found by name in the server's commUsers data and checked for card type, number
 * and the logged-in member id.
 */
package com.lanvilor.cits.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 常用旅客的新增：手机号和身份证号的检查，证件类型非身份证时不查号码，保存后服务器有这位旅客。
 */
@RunWith(RobolectricTestRunner.class)
public class CommUserAddActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		// The static user's memberId of 1001 is the value the saved record must carry at the end
		// of the test.
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\"}", User.class);
		BaseActivity.loginStat = true;
	}

	@Test
	public void checksPhoneAndIdThenSaves() throws Exception {
		final CommUserAddActivity a = Robolectric.buildActivity(CommUserAddActivity.class).setup().get();
		((EditText) a.findViewById(R.id.et_comm_name)).setText("张三");
		EditText phone = (EditText) a.findViewById(R.id.et_comm_phone);
		phone.setText("12345");
		a.findViewById(R.id.btn_comm_comite).performClick();
		// The card number is still empty here, so this toast shows that the phone check fails on
		// its own.
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

		phone.setText("13812345678");
		((EditText) a.findViewById(R.id.et_comm_cardno)).setText("E1234567");
		a.findViewById(R.id.btn_comm_comite).performClick();
		assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());

		// 换成护照：号码不再按身份证检查
		a.findViewById(R.id.ll_comm_cardtype).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(CarTypeSelectActivity.class.getName(), pick.getComponent().getClassName());
		// Feeds the pick back with request code 0 and a carType extra, as the selection screen
		// would return it.
		shadowOf(a).receiveResult(pick, 0, new Intent().putExtra("carType", "护照"));
		a.findViewById(R.id.btn_comm_comite).performClick();
		// The save reply arrives asynchronously; the activity finishing marks that it was handled.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
		JsonObject saved = null;
		// If several records share the name, the last one wins; if none matches, saved stays null
		// and the next line throws.
		for (JsonElement e : ServerRule.data().getAsJsonArray("commUsers")) {
			if ("张三".equals(e.getAsJsonObject().get("touristName").getAsString())) {
				saved = e.getAsJsonObject();
			}
		}
		assertEquals("护照", saved.get("cardType").getAsString());
		assertEquals("E1234567", saved.get("cardNo").getAsString());
		assertTrue("1001".equals(saved.get("memberId").getAsString()));
	}
}
