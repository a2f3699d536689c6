/*
 * Tests the rant release screen using the stub server and a temporary folder as the photo album.
 * Blank content must be refused without a post. A picture picked in PhotoGridViewActivity must
 * travel back to the release screen, be uploaded with the rant, and be fetched again from the
 * image server with identical bytes. The album dialog is skipped: the test builds the picker
 * Intent itself and delivers its result by hand. A folder deleted before the picker opens must
 * yield an empty grid.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.photoDirectory.ImageFloder;
import com.lanvilor.cits.yueyou.road.activity.PhotoGridViewActivity;
import com.lanvilor.stub.ServerRule;
import com.weltavo.vo.User;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 发布吐槽：内容必填；相册里选的图片上传后随吐槽保存，图片地址能取回同一张图。
 */
@RunWith(RobolectricTestRunner.class)
public class TuCaoReleaseTest {

	@Rule
	public ServerRule server = new ServerRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void login() {
		BaseActivity.loginStat = true;
		BaseActivity.user = new Gson().fromJson("{\"memberId\":\"1001\"}", User.class);
	}

	@Test
	public void emptyRantIsNotPosted() throws Exception {
		TuCaoReleaseActivity release = Robolectric.setupActivity(TuCaoReleaseActivity.class);
		((EditText) release.findViewById(R.id.tucao_content)).setText("  ");
		release.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请输入吐槽内容！", ShadowToast.getTextOfLatestToast());
		// settle() lets pending server work finish, so the count below would catch a post sent
		// despite the toast.
		ServerRule.settle();
		// The stub starts with two rants and still has two.
		assertEquals(2, ServerRule.data().getAsJsonArray("rants").size());
	}

	@Test
	public void pickedPhotoIsUploadedPostedAndServedBack() throws Exception {
		File dir = folder.newFolder("Camera");
		byte[] picture = { 1, 2, 3, 4, 5 };
		// Five known bytes, compared with what the image server returns at the end.
		Files.write(new File(dir, "a.jpg").toPath(), picture);

		final TuCaoReleaseActivity release = Robolectric.setupActivity(TuCaoReleaseActivity.class);
		final GridView photos = (GridView) release.findViewById(R.id.tucao_photo_gridView);
		// 最后一格打开相册对话框，对话框里选中的文件夹交给 PhotoGridViewActivity（请求码 113）
		photos.performItemClick(null, 1, 1);
		ImageFloder floder = new ImageFloder();
		floder.setDir(dir.getAbsolutePath());
		// count 0 is passed together with the folder object, whose dir is the only field set.
		Intent pick = new Intent(release, PhotoGridViewActivity.class).putExtra("count", 0).putExtra("imageFloder", floder);
		// Starting for a result lets Robolectric record the request, so the result can later be
		// delivered to the release screen.
		release.startActivityForResult(pick, 113);

		PhotoGridViewActivity grid = Robolectric.buildActivity(PhotoGridViewActivity.class, pick).setup().get();
		GridView folderGrid = (GridView) grid.findViewById(R.id.photo_gridView);
		// Clicking the image in the first cell selects the only photo in the folder.
		folderGrid.getAdapter().getView(0, null, folderGrid).findViewById(R.id.photo_gridview_item_image).performClick();
		grid.findViewById(R.id.title_right_btn).performClick();
		// Idling lets the picker's posted work finish before its result Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The picker's result is handed to the release screen by hand, as the system would do on
		// return.
		shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// The grid had two cells, position 1 being the last, and grows to three with the
				// picked photo.
				return photos.getAdapter().getCount() == 3;
			}
		});

		((EditText) release.findViewById(R.id.tucao_content)).setText("拍到了日出");
		release.findViewById(R.id.title_right_btn).performClick();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() throws Exception {
				return ServerRule.data().getAsJsonArray("rants").size() == 3;
			}
		});
		JsonArray rants = ServerRule.data().getAsJsonArray("rants");
		JsonObject posted = rants.get(2).getAsJsonObject();
		assertEquals("拍到了日出", posted.get("message_content").getAsString());
		// The photos field holds a path relative to IMG_SERVER_IP, and fetching it must return the
		// uploaded bytes unchanged.
		InputStream in = new URL(MyConstant.IMG_SERVER_IP + posted.get("photos").getAsString()).openStream();
		assertArrayEquals(picture, in.readAllBytes());
		in.close();
	}

	@Test
	public void removedFolderOpensAnEmptyGrid() throws Exception {
		File dir = folder.newFolder("Camera");
		ImageFloder floder = new ImageFloder();
		floder.setDir(dir.getAbsolutePath());
		// The folder is already gone by the time the picker lists it.
		dir.delete();
		Intent pick = new Intent().putExtra("count", 0).putExtra("imageFloder", floder);
		PhotoGridViewActivity grid = Robolectric.buildActivity(PhotoGridViewActivity.class, pick).setup().get();
		// There is no crash and no cell when the directory no longer exists.
		assertEquals(0, ((GridView) grid.findViewById(R.id.photo_gridView)).getAdapter().getCount());
	}
}
