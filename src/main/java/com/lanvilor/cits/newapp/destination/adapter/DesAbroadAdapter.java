/*
 * Shows destination entries as pictures sized from the screen width, each with a theme name, an
 * English sub-name and a product count. The constructor builds the configDisBg display options
 * once, and every row shares them. getView reads the width from the window manager on each call to
 * size the picture. Rows are inflated once and reused through the ViewHolder tag, and each shown
 * field is set again on every call.
 */
package com.lanvilor.cits.newapp.destination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.DistEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类 描 述：目的地-出境
 */
public class DesAbroadAdapter extends BaseAdapter{

	private Context mContext;
	private List<DistEntity> distEntities;//定义实体类
	private DisplayImageOptions roundOptions;

	private WindowManager wm;//获取屏幕宽高的类

	public DesAbroadAdapter(Context mContext, List<DistEntity> distEntities,WindowManager wm) {
		super();
		this.mContext = mContext;
		this.distEntities = distEntities;
		roundOptions = ImageUtils.configDisBg(mContext, 10);
		this.wm=wm;
	}
	@Override
	public int getCount() {
		return distEntities.size();
	}
	@Override
	public Object getItem(int position) {
		return distEntities.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable if the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.des_abroad_item, null);
			viewHolder.tv_theme_name=(TextView) convertView.findViewById(R.id.tv_theme_name);
			viewHolder.tv_theme_sub_name=(TextView) convertView.findViewById(R.id.tv_theme_sub_name);
			viewHolder.iv_home_buttom=(ImageView) convertView.findViewById(R.id.iv_home_buttom);
			viewHolder.tv_product_count=(TextView) convertView.findViewById(R.id.tv_product_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//设置控件高度，宽高比列为346:284;
		int screenWidth=wm.getDefaultDisplay().getWidth();
		// Width is half of the screen width less 90 pixels, and height is 284/346 of that width,
		// by integer division from left to right. For a 1080 pixel screen: (1080-90)/2 = 495, then
		// 495*284/346 = 406.
		RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams((screenWidth-90)/2,(screenWidth-90)/2*284/346);
		// The new params carry only width and height, so they replace any margins or alignment
		// rules the layout file gave the image.
		viewHolder.iv_home_buttom.setLayoutParams(layoutParams);

		// The load is requested on every bind, so a recycled image view gets a request for the new
		// item's picture.
		ImageLoader.getInstance().displayImage(distEntities.get(position).getListPic() , viewHolder.iv_home_buttom, roundOptions);
		viewHolder.tv_theme_name.setText(distEntities.get(position).getThemeName());
		viewHolder.tv_theme_sub_name.setText(distEntities.get(position).getThemeEngName());
		// Example: a product count of 8 shows as "8个产品".
		viewHolder.tv_product_count.setText(distEntities.get(position).getProductCount()+"个产品");
		return convertView;
	}

	class ViewHolder {
		ImageView iv_home_buttom;
		TextView tv_theme_sub_name;
		TextView tv_theme_name;
		TextView tv_product_count;
	}



}
