/*
 * Walks the profile screen through its save checks and a successful save of a new nickname and
 * camera photo. The SpecialLogin preferences are seeded with the profile, which the screen must
 * show on start. Save refuses a blank nickname, then a missing photo, before anything is sent.
 * After saving, the test checks the stub server's first user, the updated preferences and the
 * stored image URL.
 */
package com.lanvilor.cits.newapp.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanvilor.cits.R;
import com.lanvilor.stub.ServerRule;

import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * N16 基本信息：改昵称并换头像，保存后资料和头像都到了服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void saveNicknameAndPhoto() throws Exception {
		final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("SpecialLogin",
				Context.MODE_PRIVATE);
		sp.edit().putString("user_id", "1001").putString("nick_name", "小游").putString("birthday", "1990-01-01 00:00:00")
				.putString("sex", "1").putString("mobile", "13800000000").commit();
		final BaseInfoActivity a = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
		EditText name = (EditText) a.findViewById(R.id.name);
		assertEquals("小游", name.getText().toString());

		// A single space is refused as an empty nickname.
		name.setText(" ");
		a.findViewById(R.id.rl_right).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("王小二");
		a.findViewById(R.id.rl_right).performClick();
		assertEquals("请选择要上传的头像", ShadowToast.getTextOfLatestToast());

		// 拍照
		a.findViewById(R.id.head_area).performClick();
		// The photo menu is a popup window; its take_photo entry starts the camera activity for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// The camera result carries a 40 by 40 bitmap under the extra data.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		a.findViewById(R.id.rl_right).performClick();
		// The activity finishing marks the end of the save.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return a.isFinishing();
			}
		});
		JsonObject member = ServerRule.data().getAsJsonArray("users").get(0).getAsJsonObject();
		assertEquals("王小二", member.get("memberName").getAsString());
		assertEquals("王小二", sp.getString("nick_name", ""));
		String headPic = sp.getString("head_pic", "");
		// head_pic must be a full URL ending in the file name the server stored as photo, and
		// reading one byte from it shows the upload is served.
		assertTrue(headPic.endsWith("/" + member.get("photo").getAsString()));
		// 新头像可从图片地址取回
		InputStream in = new URL(headPic).openStream();
		assertTrue(in.read() != -1);
		in.close();
	}
}
