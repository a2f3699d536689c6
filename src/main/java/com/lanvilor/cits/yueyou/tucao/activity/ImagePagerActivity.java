/*
 * Full-screen pager over the image_urls extra that starts at image_index and shows a
 * "current/total" label. Each page is a fresh ImageView loaded through ImageLoader and removed
 * when the pager drops it, and tapping any image closes the activity.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览：image_urls 为图片地址，image_index 为首先显示的一张
 */
public class ImagePagerActivity extends BaseActivity {

	private ArrayList<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so the adapter reports zero pages instead of
		// failing.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		final ImageLoader imageLoader = new ImageLoader(this);
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			// instantiateItem returns the ImageView itself, so a page's object is matched by
			// identity.
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				imageLoader.displayImage(urls.get(position), imageView, R.drawable.default_image);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view that instantiateItem added, so pages the pager drops don't pile
				// up in the container.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// The label is set directly for the start page rather than left to the page listener.
		showIndicator(index);
	}

	/**
	 * position is zero-based, so index 2 of 5 images shows "3/5".
	 */
	private void showIndicator(int position) {
		indicator.setText((position + 1) + "/" + urls.size());
	}
}
