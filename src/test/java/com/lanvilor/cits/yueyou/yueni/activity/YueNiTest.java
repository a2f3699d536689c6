/*
 * Robolectric tests for the YueNi rendezvous screens: the feed, the release form and the detail
 * screen. as() fakes a login through BaseActivity's static fields, so a test can switch member
 * halfway. rows() counts the list's data rows, text() renders one row, and parcelled() copies an
 * intent the way the system does. The first test publishes a rendezvous as 1001 and joins it as
 * 1002. The second test joins 7001 by message id and then checks that a second join is refused.
 * Both tests check the stored joined lists through ServerRule.data().
 */
package com.lanvilor.cits.yueyou.yueni.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 约你（O23）：发起一个约游，别人报名后报名人数加一；已报名的再点提示“您已报名！”。
 */
@RunWith(RobolectricTestRunner.class)
public class YueNiTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		// Runs before every test, so each test starts as member 1001; joiningTwiceIsRefused
		// switches to 1002 at once.
		as("1001");
	}

	static void as(String memberId) {
		BaseActivity.loginStat = true;
		// The id is pasted into JSON text unescaped, so it must not contain a quote or a
		// backslash. Only memberId is set; every other User field keeps the value Gson leaves it
		// with.
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"" + memberId + "\"}", User.class);
	}

	static int rows(ListView list) {
		// A null adapter counts as 0. ListView's adapter count includes footer views, so with 2
		// items and 1 footer this gives 3 - 1 = 2.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** 像系统那样把 Intent 打包再取出：Serializable 的实体是一份拷贝 */
	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start before reading; without this, createFromParcel would read from the
		// end of the written data.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// The copy has already been made, so the parcel can go back to the pool.
		parcel.recycle();
		return copy;
	}

	static String text(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so the text reflects the
		// adapter's current data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void rendezvousIsCreatedAndJoinedByAnother() throws Exception {
		YueNiActivity feed = Robolectric.setupActivity(YueNiActivity.class);
		final ListView list = (ListView) feed.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The served data starts with two rendezvous, so the feed has finished loading
				// once it shows 2 rows.
				return rows(list) == 2;
			}
		});
		feed.findViewById(R.id.release_btn).performClick();
		// Builds the release screen from the intent that the button click recorded.
		YueNiReleaseActivity release = Robolectric.buildActivity(YueNiReleaseActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		((EditText) release.findViewById(R.id.destination)).setText("三亚");
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				// Typing the destination should bring up a popup list; its first entry is picked
				// below.
				return pop != null && pop.isShowing();
			}
		});
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		release.findViewById(R.id.start_time).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's positive button may post work to the main looper; idling runs it before the
		// content is typed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) release.findViewById(R.id.content)).setText("一起去潜水");
		release.findViewById(R.id.title_right_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The publish is complete when the feed shows one more row: 2 + 1 = 3.
				return rows(list) == 3;
			}
		});
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		// The new rendezvous appears as row 0, at the top of the feed.
		assertEquals("一起去潜水", text(list, 0, R.id.theme));

		// 别人报名
		as("1002");
		// Clicked after the switch to 1002, so the join below is made by someone other than the
		// publisher.
		list.performItemClick(null, 0, 0);
		final YueNiInfoActivity info = Robolectric.buildActivity(YueNiInfoActivity.class,
				parcelled(shadowOf(feed).getNextStartedActivity())).setup().get();
		assertEquals("报名", ((TextView) info.findViewById(R.id.join_state_tv)).getText().toString());
		membersLoaded(info);
		info.findViewById(R.id.join_state_area).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The feed's own row 0 must update its count after a join made on another screen.
				return "1人约游".equals(text(list, 0, R.id.join_count));
			}
		});
		assertEquals("已报名", ((TextView) info.findViewById(R.id.join_state_tv)).getText().toString());
		assertEquals(JoinSuccessActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// The new rendezvous is at index 2 of the stored data but at row 0 of the feed, so the
		// feed shows the data in a different order from how it is stored.
		assertEquals(1, ServerRule.data().getAsJsonArray("rendezvous").get(2).getAsJsonObject().getAsJsonArray("joined").size());
	}

	@Test
	public void joiningTwiceIsRefused() throws Exception {
		as("1002");
		// isInternet with a message_id makes the detail screen load rendezvous 7001 from the
		// server instead of taking it from the intent.
		Intent open = new Intent().putExtra("isInternet", true).putExtra("message_id", "7001");
		final YueNiInfoActivity info = Robolectric.buildActivity(YueNiInfoActivity.class, open).setup().get();
		// 详情从服务器取到后报名按钮才有响应
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return "报名".equals(((TextView) info.findViewById(R.id.join_state_tv)).getText().toString());
			}
		});
		membersLoaded(info);
		info.findViewById(R.id.join_state_area).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				// Index 0 of the stored rendezvous is the one joined here; its joined list goes
				// from empty to 1.
				return ServerRule.data().getAsJsonArray("rendezvous").get(0).getAsJsonObject().getAsJsonArray("joined").size() == 1;
			}
		});
		// A second screen with the same intent reads the server state again, so it should show
		// that the member has already joined.
		final YueNiInfoActivity again = Robolectric.buildActivity(YueNiInfoActivity.class, open).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				TextView state = (TextView) again.findViewById(R.id.join_state_tv);
				// Checks for null before reading, because the view may not exist yet while this
				// condition is being polled.
				return state != null && "已报名".equals(state.getText().toString());
			}
		});
		again.findViewById(R.id.join_state_area).performClick();
		assertEquals("您已报名！", ShadowToast.getTextOfLatestToast());
		// Runs before the final count, so a request sent by the refused click would be counted;
		// the count must still be 1.
		ServerRule.settle();
		assertEquals(1, ServerRule.data().getAsJsonArray("rendezvous").get(0).getAsJsonObject().getAsJsonArray("joined").size());
	}

	/** 报名成功时把自己加进已报名的人里：等这份名单到了再报名 */
	private static void membersLoaded(final YueNiInfoActivity info) throws Exception {
		// Waits only for the grid to get an adapter, not for a particular number of members.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return ((GridView) info.findViewById(R.id.joined_people_photo_gridView)).getAdapter() != null;
			}
		});
	}
}
