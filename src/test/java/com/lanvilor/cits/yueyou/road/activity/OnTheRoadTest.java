/*
 * Follows an on-the-road post from the feed. The location is written into the login preferences
 * before the feed opens, and the release screen is started from the feed's button. After posting,
 * the feed reloads with the new entry on top. rows() counts adapter rows minus footer views, so
 * footers never count as entries, and returns 0 while no adapter is set.
 */
package com.lanvilor.cits.yueyou.road.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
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
 * 在路上（O22）：目的地从搜索结果里选出（带景点编码），位置取自登录时存的定位，发布后排在列表第一条；目的地必填。
 */
@RunWith(RobolectricTestRunner.class)
public class OnTheRoadTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		BaseActivity.loginStat = true;
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\"}", User.class);
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void roadPostToASearchedSpotComesFirstInTheFeed() throws Exception {
		// Writes the location that the release screen reads from the login preferences. City and
		// district end up in the post's address.
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("longitude", "118.1").putString("latitude", "30.1").putString("city", "杭州")
				.putString("district", "淳安县").commit();
		OnTheRoadActivity feed = Robolectric.setupActivity(OnTheRoadActivity.class);
		final ListView list = (ListView) feed.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// One road is on the server before the post.
				return rows(list) == 1;
			}
		});
		// The release screen is built from the Intent that the button queued, just as the app
		// would open it.
		feed.findViewById(R.id.release_btn).performClick();
		OnTheRoadReleaseActivity release = Robolectric.buildActivity(OnTheRoadReleaseActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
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
		((EditText) release.findViewById(R.id.tucao_content)).setText("在船上看岛");
		release.findViewById(R.id.title_right_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The feed refreshes after posting, so two entries means the new one has arrived.
				return rows(list) == 2;
			}
		});
		TextView destination = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_destination);
		// Index 0 is the new post, showing the full spot name that was picked.
		assertEquals("我在去 千岛湖 的路上", destination.getText().toString());
		JsonObject posted = ServerRule.data().getAsJsonArray("roads").get(1).getAsJsonObject();
		assertEquals("S1006", posted.get("scenic_spot_code").getAsString());
		// City and district are joined with two spaces, so 杭州 and 淳安县 become 杭州  淳安县.
		assertEquals("杭州  淳安县", posted.get("position_address").getAsString());
	}

	@Test
	public void roadPostNeedsADestination() throws Exception {
		OnTheRoadReleaseActivity release = Robolectric.setupActivity(OnTheRoadReleaseActivity.class);
		((EditText) release.findViewById(R.id.tucao_content)).setText("出发啦");
		// The release screen is opened directly, without the feed. A missing destination is
		// refused before anything is posted.
		release.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入要发布的目的地！", ShadowToast.getTextOfLatestToast());
	}
}
