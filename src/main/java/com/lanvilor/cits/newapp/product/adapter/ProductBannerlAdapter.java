/*
 * Turns a list of banner entries into ViewPager pages. The page count is the list size, and each
 * page inflates homepage_banner2 and has ImageLoader fill bannerImage from the entry's
 * getAdvert_pic(). Pages are not recycled: the pager creates them and removes them as they enter
 * and leave its range.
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
 * 产品详情顶部轮播图，每张图一页
 */
public class ProductBannerlAdapter extends PagerAdapter {
	private Context mContext;
	private List<BannerEntivity> banners;
	private DisplayImageOptions options;

	public ProductBannerlAdapter(List<BannerEntivity> banners, Context context) {
		mContext = context;
		this.banners = banners;
		options = ImageUtils.config(mContext, 0);
	}

	@Override
	public int getCount() {
		// The list is held by reference, so the pager sees changes to it only after
		// notifyDataSetChanged is called on this adapter.
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is the
		// right match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.homepage_banner2, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.bannerImage);
		ImageLoader.getInstance().displayImage(banners.get(position).getAdvert_pic(),
				imageView, options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
