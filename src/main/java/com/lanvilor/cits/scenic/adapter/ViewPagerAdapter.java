/*
 * Shows one ImageView per image URL in the list. instantiateItem builds the view and Universal
 * Image Loader fills it asynchronously, using the options from ImageUtils.config. The view itself
 * is the page key, which is why isViewFromObject compares by identity and destroyItem removes that
 * same object.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图适配器：每页一张网络图片
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<String> imgList;
	private Context mContext;
	private DisplayImageOptions options;

	public ViewPagerAdapter(List<String> imgList, Context context) {
		// The caller's list is kept by reference, so changing it later also changes what getCount
		// and instantiateItem see.
		this.imgList = imgList;
		this.mContext = context;
		options = ImageUtils.config(context, 0);
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		// CENTER_CROP fills the whole page and cuts off the image's edges rather than leaving
		// bars.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(imgList.get(position), imageView, options);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
