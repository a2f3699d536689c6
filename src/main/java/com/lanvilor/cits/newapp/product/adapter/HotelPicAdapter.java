/*
 * Supplies a ViewPager with one page per entry in pics: instantiateItem inflates hotel_pic_item,
 * has the shared ImageLoader fill its ImageView from the entry's getAdvert_pic() with display
 * options built once in the constructor, adds the page to the container and returns the page view
 * as its key.
 */
package com.lanvilor.cits.newapp.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.BannerEntivity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 酒店图片浏览
 */
public class HotelPicAdapter extends PagerAdapter {
	private Context mContext;
	private List<BannerEntivity> pics;
	private DisplayImageOptions options;

	public HotelPicAdapter(List<BannerEntivity> pics, Context context) {
		mContext = context;
		this.pics = pics;
		// Options come from ImageUtils.config and are reused for every page, so they are built
		// only once.
		options = ImageUtils.config(mContext, 0);
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.hotel_pic_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_hotel_pic);
		ImageLoader.getInstance().displayImage(pics.get(position).getAdvert_pic(), imageView, options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Each page is inflated anew, so a destroyed page is only detached and nothing is kept for
		// reuse.
		container.removeView((View) object);
	}

}
