/*
 * Checks how the achievements screen shows mileage for the logged-in member and for another member
 * passed in as a MemberInfo extra. The who extra selects between the two. Each check waits until
 * km_tv is filled by the server reply.
 */
package com.lanvilor.cits.me.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * O17 成就：里程不足一千米按米、满一千米按公里；自己的与她的成就。
 */
@RunWith(RobolectricTestRunner.class)
public class ChengJiuActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void logout() {
		BaseActivity.loginStat = false;
		BaseActivity.user = new User();
	}

	@Test
	public void mileageInKilometresOrMetres() throws Exception {
		BaseActivity.user = new Gson().fromJson("{memberId:'1001',memberName:'小游',sex:'1'}", User.class);
		BaseActivity.loginStat = true;
		final ChengJiuActivity mine = Robolectric.buildActivity(ChengJiuActivity.class,
				new Intent().putExtra("who", "mine")).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// km_tv stays empty until the reply is shown, so any text marks the data as
				// loaded.
				return text(mine, R.id.km_tv).length() > 0;
			}
		});
		assertEquals("我的成就", text(mine, R.id.title));
		// The stub mileage for 1001 reaches at least a thousand metres, so it is shown in
		// kilometres.
		assertEquals("2km", text(mine, R.id.km_tv));
		assertEquals("2", text(mine, R.id.fans_count_tv));

		MemberInfo her = new Gson().fromJson("{member_id:'1002',member_name:'悠悠',sex:'0'}", MemberInfo.class);
		final ChengJiuActivity other = Robolectric.buildActivity(ChengJiuActivity.class,
				new Intent().putExtra("who", "other").putExtra("memberInfo", her)).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return text(other, R.id.km_tv).length() > 0;
			}
		});
		assertEquals("她的成就", text(other, R.id.title));
		// Member 1002's mileage is under a thousand metres, so it is shown in metres.
		assertEquals("850m", text(other, R.id.km_tv));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
