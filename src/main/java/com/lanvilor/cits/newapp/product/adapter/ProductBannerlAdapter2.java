/*
 * Presents recommended products in a ViewPager that does not run out of pages: the count is
 * Integer.MAX_VALUE and each position is folded back onto the product list by modulo. Every page
 * shows the product's name, its price as a whole number and its list picture, and a click opens
 * ProductInfo with that product's productId.
 */
package com.lanvilor.cits.newapp.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 产品详情底部热门推荐轮播，可无限左右滑动，点击打开该产品详情
 */
public class ProductBannerlAdapter2 extends PagerAdapter {
	private Context mContext;
	private List<ProductEntity> products;
	private DisplayImageOptions options;

	public ProductBannerlAdapter2(List<ProductEntity> products, Context context) {
		mContext = context;
		this.products = products;
		options = ImageUtils.config(mContext, 0);
	}

	@Override
	public int getCount() {
		// The real product count is not used here; it matters only in the modulo in
		// instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.product_bottom_banner, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.bannerImage);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_hot_name);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_hot_price);
		// position % size maps any page to a product, so with 3 products position 7 gives index 1.
		// The list must not be empty, because an empty list makes the modulo divide by zero.
		final ProductEntity product = products.get(position % products.size());
		tv_name.setText(product.getProductName());
		// lowPrice is parsed as a double and cast to int, which drops the fraction, so "1299.9"
		// shows as 1299. An empty or non-numeric lowPrice makes parseDouble throw.
		tv_price.setText("￥" + (int) Double.parseDouble(product.getLowPrice()) + "起");
		ImageLoader.getInstance().displayImage(product.getListPic(), imageView, options);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProductInfo.class);
				intent.putExtra("productId", product.getProductId());
				mContext.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
