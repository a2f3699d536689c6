/*
 * Lists home products in home_sec_item rows showing name, subtitle, a whole-number price and a
 * rounded listPic image, reusing rows through a ViewHolder kept in the view tag. Image size
 * follows the display width read on each bind, with a wider margin when that width is exactly 1440
 * pixels. No click handling is attached to these rows.
 */
package com.lanvilor.cits.newapp.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeSecAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductEntity> products;
	private DisplayImageOptions roundOptions;
	private WindowManager wm;
	public HomeSecAdapter(Context mContext,List<ProductEntity> products,WindowManager wm){
		this.mContext = mContext;
		this.products = products;
		roundOptions = ImageUtils.config(mContext, 10);
		this.wm = wm;
	}
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_sec_item, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewHolder.tv_home_sec_name = (TextView) convertView.findViewById(R.id.tv_home_sec_name);
			viewHolder.tv_home_sec_sub_name = (TextView) convertView.findViewById(R.id.tv_home_sec_sub_name);
			viewHolder.tv_home_sec_price = (TextView) convertView.findViewById(R.id.tv_home_sec_price);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_home_sec_name.setText(products.get(position).getProductName());
		viewHolder.tv_home_sec_sub_name.setText(products.get(position).getProductSubName());
		// lowPrice must be numeric text: it is parsed as a double and cast to int, which drops the
		// fraction, so "199.9" shows as 199; a non-numeric value makes parseDouble throw.
		viewHolder.tv_home_sec_price.setText(new StringBuilder(String.valueOf((int)Double.parseDouble(products.get(position).getLowPrice()))).toString());
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams layoutParams;
		// At width 1440 the margin is 70, giving 1370 by 1370*412/710 = 794; other widths use 60,
		// so 1080 gives 1020 by 591.
		if(width==1440){
			layoutParams = new LinearLayout.LayoutParams(width-70, (width-70)*412/710);
		}else{
			layoutParams = new LinearLayout.LayoutParams(width-60, (width-60)*412/710);
		}
		
		viewHolder.imageView.setLayoutParams(layoutParams);
		// The loader fetches listPic into the possibly recycled ImageView using the rounded
		// options built in the constructor.
		ImageLoader.getInstance().displayImage(products.get(position).getListPic(),viewHolder.imageView, roundOptions);
		return convertView;
	}
	class ViewHolder{
		ImageView imageView;
		TextView tv_home_sec_name;
		TextView tv_home_sec_sub_name;
		TextView tv_home_sec_price;
	}

}
