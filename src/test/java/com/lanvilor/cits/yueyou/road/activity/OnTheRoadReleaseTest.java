package com.lanvilor.cits.yueyou.road.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("longitude", "118.1").putString("latitude", "30.1").putString("city", "杭州")
				.putString("district", "淳安县").commit();
		OnTheRoadReleaseActivity release = Robolectric.setupActivity(OnTheRoadReleaseActivity.class);
		((EditText) release.findViewById(R.id.destination)).setText("千岛");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				return pop != null && pop.isShowing();
			}
		});
		ListView results = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		results.performItemClick(null, 0, 0);
		assertEquals("千岛湖", ((EditText) release.findViewById(R.id.destination)).getText().toString());
		((EditText) release.findViewById(R.id.tucao_content)).setText("在船上看岛");
		release.findViewById(R.id.title_right_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				return ServerRule.data().getAsJsonArray("roads").size() == 2;
			}
		});
		JsonArray roads = ServerRule.data().getAsJsonArray("roads");
		JsonObject posted = roads.get(1).getAsJsonObject();
		assertEquals("S1006", posted.get("scenic_spot_code").getAsString());
		assertEquals("杭州  淳安县", posted.get("position_address").getAsString());
		assertEquals("118.1", posted.get("position_x").getAsString());
	}

	@Test
	public void roadPostNeedsADestination() throws Exception {
		OnTheRoadReleaseActivity release = Robolectric.setupActivity(OnTheRoadReleaseActivity.class);
		((EditText) release.findViewById(R.id.tucao_content)).setText("出发啦");
		release.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入要发布的目的地！", ShadowToast.getTextOfLatestToast());
	}
}
