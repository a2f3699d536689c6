/*
 * Shows a four-image guide gallery with a page indicator and ends the guide when the last image is
 * clicked. goHome marks the guide as seen in two preference files, storing the installed
 * versionCode in both. It then opens the class held in the static cls, or NewMainActivity when cls
 * is null. cls is cleared after use, so a later guide run defaults to the main screen.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weltavo.view.FlowIndicator;
import com.weltavo.view.HelpGalleryAdaper;
import com.weltavo.view.PosterGallery;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.activity.NewMainActivity;

public class HelpActivity extends BaseActivity {

	/**
	 * Optional destination that callers may set before starting this activity; goHome reads it and
	 * resets it to null.
	 */
	public static Class cls;
	private PosterGallery gallery;
	private FlowIndicator indicator;
	private int galleryLength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initUI();
		loadData();
		setOnListener();
	}

	private void initUI() {
		gallery = (PosterGallery) findViewById(R.id.home_gallery_gallery);
		indicator = (FlowIndicator) findViewById(R.id.home_gallery_myView);
	}

	private void loadData() {

		int[] resId = { R.drawable.help1, R.drawable.help2, R.drawable.help3,
				R.drawable.help4 };
		galleryLength = resId.length;
		HelpGalleryAdaper helpGalleryAdaper = new HelpGalleryAdaper(this, resId);
		gallery.setAdapter(helpGalleryAdaper);
		gallery.setFocusable(true);

		indicator.setCount(galleryLength);
		indicator.setSeletion(0);

	}

	private void setOnListener() {
		gallery.setOnItemSelectedListener(onItemSelectedListener);
		gallery.setOnItemClickListener(onItemClickListener);

	}

	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Positions are reduced modulo the image count, e.g. position 5 with four images
			// lights dot 1. With one image or none, the raw position is used.
			if (galleryLength > 1) {
				indicator.setSeletion(position % galleryLength);
			} else {
				indicator.setSeletion(position);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only a click on the last image, index 3 of four, ends the guide.
			if (position == (galleryLength - 1)) {
				//设置引导完成
				goHome();
			}
		}
	};

	private void goHome(){
		// 设置引导标志位
		String s = "helpflag";
		SharedPreferences preferencesHelp = this.getSharedPreferences(s,
				MODE_PRIVATE);
		SharedPreferences.Editor editorHelp = preferencesHelp.edit();
		editorHelp.putBoolean("hasopen", true);
		// 设置引导界面的版本号
		int verCode = 0;
		// If the package lookup fails, verCode stays 0 and is still stored.
		try {
			verCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		editorHelp.putInt("appOldCod", verCode);
		// commit writes synchronously, so the flags are saved before the next screen starts.
		editorHelp.commit();
		// 另一个标志位
		String pre = "lconfig";
		SharedPreferences preferences = this.getSharedPreferences(pre,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("first", false);
		editor.putInt("appOldCod", verCode);
		editor.commit();
		// 设置完成，跳转到主页面

		HelpActivity helpActivity = this;
		Intent intent = null;
		if (cls == null ) {
			intent = new Intent(helpActivity, NewMainActivity.class);
			startActivity(intent);
			finish();
		}else {
			intent = new Intent(helpActivity, cls);
			startActivity(intent);
			cls = null;
			finish();
		}
	}
}
