/*
 * Lists the device's image folders in a dialog and opens the picker grid for the one tapped.
 * onCreate scans the media store first and then binds the folder list to the ListView. A tap
 * starts PhotoGridViewActivity for result from the owning Activity and passes the count of images
 * already on the page and the chosen folder.
 */
package com.lanvilor.cits.view.photoDirectory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.road.activity.PhotoGridViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择相册的对话框：列出手机里有图片的文件夹，点一个进入该文件夹选图片。
 * 选好的图片路径（"photoUrls"）以请求码113返回给打开对话框的页面；选完后页面广播"18"关闭对话框。
 */
public class PhotoDirectoryDialog extends Dialog {

	private Context context;
	private int count; // 页面上已经有的图片数量
	private List<ImageFloder> imageFloders = new ArrayList<ImageFloder>();

	public PhotoDirectoryDialog(Context context, int theme, int count) {
		super(context, theme);
		this.context = context;
		this.count = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_directory_dialog);
		scanImageFloders();
		ListView listView = (ListView) findViewById(R.id.photo_dir_listview);
		listView.setAdapter(new PhotoDirListAdapter(context, imageFloders));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, PhotoGridViewActivity.class);
				intent.putExtra("count", count);
				// context must be an Activity for this cast, and that Activity receives the
				// result.
				intent.putExtra("imageFloder", imageFloders.get(position));
				((Activity) context).startActivityForResult(intent, 113);
			}
		});
	}

	/**
	 * 从媒体库查出所有jpg/png图片，按所在文件夹分组
	 */
	private void scanImageFloders() {
		LinkedHashMap<String, ImageFloder> floders = new LinkedHashMap<String, ImageFloder>();
		// Sorting by modification time, newest first, makes each folder's first image its newest
		// one and puts folders in the order of their newest image.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves the list empty, and the dialog then shows no folders.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			File parent = path == null ? null : new File(path).getParentFile();
			if (parent == null) {
				continue;
			}
			// Folders are keyed by absolute path in a LinkedHashMap, so /a/x.jpg, /b/y.png,
			// /a/z.jpg give /a (2 images, first x.jpg) and then /b (1 image).
			ImageFloder floder = floders.get(parent.getAbsolutePath());
			if (floder == null) {
				floder = new ImageFloder();
				floder.setDir(parent.getAbsolutePath());
				floder.setFirstImagePath(path);
				floders.put(parent.getAbsolutePath(), floder);
			}
			floder.setCount(floder.getCount() + 1);
		}
		cursor.close();
		imageFloders.addAll(floders.values());
	}
}
