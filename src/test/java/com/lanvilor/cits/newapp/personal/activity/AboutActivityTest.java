/*
 * Checks that confirming the clear-cache dialog in AboutActivity deletes files in the image cache
 * directory and the cached theme data. A 3 MiB file is written into that directory before the
 * activity starts, so the dialog's size text can be checked before confirming.
 */
package com.lanvilor.cits.newapp.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.util.ACache;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * N19 关于：确认后清空图片缓存目录和首页缓存。
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void clearImageCache() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.lanvilor.cits/cache/uil-images");
		dir.mkdirs();
		File image = new File(dir, "a.png");
		FileOutputStream out = new FileOutputStream(image);
		// 3 * 1024 * 1024 = 3145728 bytes, which the dialog must show as 3M.
		out.write(new byte[3 * 1024 * 1024]);
		out.close();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// An entry under themeDataJO is cached so its removal can be checked after confirming.
		ACache.get(a).put("themeDataJO", new JSONObject("{\"result\":[]}"));

		a.findViewById(R.id.rl_about_clean).performClick();
		TextView size = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cache);
		assertEquals("确定要清空3M图片缓存", size.getText().toString());
		// The file and cache entry are checked right after the click with no wait, so clearing
		// must finish within the click.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_confirm).performClick();
		assertFalse(image.exists());
		assertNull(ACache.get(a).getAsJSONObject("themeDataJO"));
	}
}
