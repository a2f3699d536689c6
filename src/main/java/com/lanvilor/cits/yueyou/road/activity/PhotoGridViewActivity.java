/*
 * Shows the image files of one folder, passed in as an ImageFloder extra, in a selectable grid and
 * returns the adapter's selected list to the caller. The "count" extra is the number of photos the
 * release page already holds, and confirming is refused unless at least one image is picked and
 * the total stays at three or fewer. On confirm it sets the result and broadcasts action "18",
 * which the release page's receiver uses to close the album dialog.
 */
package com.lanvilor.cits.yueyou.road.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.view.photoDirectory.ImageFloder;
import com.lanvilor.cits.yueyou.road.adapter.PhotoGridViewAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

/**
 * gridview显示某个文件夹内所有的图片
 *
 */
public class PhotoGridViewActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageFloder imageFloder;
	private GridView mGirdView;
	private PhotoGridViewAdapter adapter;
	private LinearLayout titleBack;
	private LinearLayout titleRight;
	private TextView titleTV;
	private int count;//发表在路上页面里面已经有的图片数量

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photogridviewactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		count = getIntent().getIntExtra("count", 0);
		imageFloder = (ImageFloder) getIntent().getSerializableExtra("imageFloder");
		
		titleBack = (LinearLayout)findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		titleTV = (TextView)findViewById(R.id.title);
		titleTV.setText(imageFloder.getName());
		TextView rightBtnTxt = (TextView)findViewById(R.id.title_right_btn_txt);
		rightBtnTxt.setText("确定");
		rightBtnTxt.setVisibility(View.VISIBLE);
		titleRight = (LinearLayout)findViewById(R.id.title_right_btn);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		
		mGirdView = (GridView) findViewById(R.id.photo_gridView);
		initGridView();
	}
	
	/**
	 * 自定义adapter 写入gridview
	 */
	private void initGridView() {
		File file = new File(imageFloder.getDir());
		/**
		 * 加载图片的过滤器（文件类型必须满足条件）
		 */
		String[] names = file.list(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				// Only these exact suffixes match, so mixed-case endings such as ".Jpg" are left
				// out.
				return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg") || filename.endsWith(".JPG") || filename.endsWith(".PNG") || filename.endsWith(".JPEG");
			}
		});
		// File.list returns null when the path is not a readable directory; that case becomes an
		// empty grid.
		List<String> photoUrls = Arrays.asList(names != null ? names : new String[0]);
		adapter = new PhotoGridViewAdapter(this, photoUrls, file.getAbsolutePath());
		mGirdView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			/**
			 * 返回选择相册界面
			 */
			this.finish();
			break;
		case R.id.title_right_btn:
			// Example: with count 2, picking 1 gives 3 and passes, picking 2 gives 4 and is
			// refused; picking none also shows the limit toast.
			if ((adapter.getmSelectedImage().size() > 0) && ((adapter.getmSelectedImage().size() + count) < 4)) {
				/**
				 * 把已经选中的图片的路径的list传递回发表在路上界面
				 */
				Intent intent = new Intent();
				intent.putStringArrayListExtra("photoUrls", adapter.getmSelectedImage());
				setResult(RESULT_OK, intent);
				Intent i = new Intent();
				i.setAction("18");
				sendBroadcast(i);
				finish();
			} else {
				Toast.makeText(this, "最多可上传三张图片！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
