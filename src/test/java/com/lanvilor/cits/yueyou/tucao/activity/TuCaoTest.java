/*
 * Runs the rant lifecycle across several screens against the stub server. Member 1001 posts,
 * member 1002 opens the detail, praises it and favourites it, and 1001 deletes it, with the feed
 * list checked after each step. as() switches the member by rewriting the static login while the
 * screens stay open. The detail is opened from a parcelled Intent, so it holds its own copy of the
 * rant and the feed's praise count cannot change through a shared object. The second test opens a
 * detail from a message id and checks that a comment is added only once and is counted again on
 * reopening.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 吐槽（O21）：发布后排在列表第一条，别人在详情里点赞（列表的赞数跟着加一）、收藏，作者删除。
 */
@RunWith(RobolectricTestRunner.class)
public class TuCaoTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void login() {
		as("1001");
	}

	static void as(String memberId) {
		// These fields are static and shared by every screen, so every open screen sees the
		// switched member from then on.
		BaseActivity.loginStat = true;
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"" + memberId + "\"}", User.class);
	}

	/** 第 position 行（重新绑定，显示当前数据） */
	static View row(ListView list, int position) {
		// A null convertView forces a fresh view, so the row shows the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** 像系统那样把 Intent 打包再取出：Serializable 的实体是一份拷贝 */
	static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Reading from position 0 after the write rebuilds the Intent, and its Serializable extras
		// are recreated from bytes.
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	static int rows(ListView list) {
		// Footer views are subtracted so that only entries count. With no adapter yet the result
		// is 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void rantIsPostedFirstPraisedInTheDetailAndDeleted() throws Exception {
		final TuCaoActivity feed = Robolectric.setupActivity(TuCaoActivity.class);
		final ListView all = (ListView) feed.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The stub holds two rants before the post.
				return rows(all) == 2;
			}
		});
		feed.findViewById(R.id.release_btn).performClick();
		Intent next = shadowOf(feed).getNextStartedActivity();
		final TuCaoReleaseActivity release = Robolectric.buildActivity(TuCaoReleaseActivity.class, next).setup().get();
		((EditText) release.findViewById(R.id.tucao_content)).setText("今天的风景太美了");
		release.findViewById(R.id.title_right_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// After posting, the feed reloads, and a third row means the new rant has arrived.
				return rows(all) == 3;
			}
		});
		// The success toast is read only after the feed has updated.
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("今天的风景太美了", ((TextView) row(all, 0).findViewById(R.id.tucao_content)).getText().toString());

		// 别人打开详情点赞，详情和列表里的赞数都加一
		as("1002");
		// Switching to member 1002 before opening, so the praise and the favourite come from
		// someone other than the author.
		row(all, 0).findViewById(R.id.tucao_info_area).performClick();
		final TuCaoInfoActivity info = Robolectric.buildActivity(TuCaoInfoActivity.class,
				parcelled(shadowOf(feed).getNextStartedActivity())).setup().get();
		info.findViewById(R.id.tucao_zan).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The feed row's love_count reaches 1 without the feed being reopened.
				return "1".equals(((TextView) row(all, 0).findViewById(R.id.love_count)).getText().toString());
			}
		});
		// The detail label wraps the count, so 1 is shown as 赞(1).
		assertEquals("赞(1)", ((TextView) info.findViewById(R.id.praise_count)).getText().toString());
		info.findViewById(R.id.iv_other).performClick();
		// The first entry of the detail's popup menu adds a favourite.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_one_area).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				// A single favourite row on the server marks success.
				return ServerRule.data().getAsJsonArray("favourites").size() == 1;
			}
		});

		// 作者确认后删除
		as("1001");
		// Back as the author, whose feed row offers the delete button.
		row(all, 0).findViewById(R.id.iv_delete).performClick();
		// Deletion happens only after the dialog's confirm button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return rows(all) == 2;
			}
		});
		// The rant text must be gone from the server data, not just from the list.
		assertFalse(ServerRule.data().get("rants").toString().contains("今天的风景太美了"));
	}

	@Test
	public void commentInTheDetailOpenedFromAMessageShowsAndCounts() throws Exception {
		// isInternet together with message_id opens the detail by id, as from a message, instead
		// of passing a rant object.
		Intent open = new Intent().putExtra("isInternet", true).putExtra("message_id", "3001");
		ActivityController<TuCaoInfoActivity> controller = Robolectric.buildActivity(TuCaoInfoActivity.class, open).setup();
		final TuCaoInfoActivity info = controller.get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// This text appears in place of the comments when the rant has none.
				return "还没评论，人家好寂寞～～".equals(((TextView) info.findViewById(R.id.again_load_tv)).getText().toString());
			}
		});
		// 先打开输入框又退回来，再评论：评论只加一条
		info.findViewById(R.id.tucao_comment).performClick();
		// Pause and resume mimic leaving the input screen and coming back without sending.
		controller.pause().resume();
		info.findViewById(R.id.tucao_comment).performClick();
		EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		((EditText) input.findViewById(R.id.et_comment)).setText("同感，排队太久");
		// Sending from the input screen adds the comment, and the detail list shows it once it
		// reloads.
		input.findViewById(R.id.btn_send).performClick();
		final ListView comments = (ListView) info.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return rows(comments) > 0;
			}
		});
		// Exactly one row and a count of 1 show that the abandoned first open added nothing.
		assertEquals(1, rows(comments));
		assertEquals("评论(1):", ((TextView) info.findViewById(R.id.comment_count)).getText().toString());
		// 再打开时服务器算出的评论数
		final TuCaoInfoActivity again = Robolectric.buildActivity(TuCaoInfoActivity.class, open).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				TextView count = (TextView) again.findViewById(R.id.comment_count);
				// The count label and the list must both agree before the row is read.
				return "评论(1):".equals(count.getText().toString()) && rows((ListView) again.findViewById(R.id.listview)) == 1;
			}
		});
		// 读回的评论署名是评论者的会员名
		View comment = row((ListView) again.findViewById(R.id.listview), 0);
		// The author line shows the commenter's member name rather than the member id.
		assertEquals("小游", ((TextView) comment.findViewById(R.id.author_name)).getText().toString());
	}
}
