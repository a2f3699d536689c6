/*
 * Shows domestic destinations as pictures sized to a third of the screen width, each with a theme
 * name and a product count. Like the outbound destination adapter, it builds configDisBg options
 * once in the constructor. getView reads the window manager on every call to size the picture.
 * Rows are inflated once and reused through the ViewHolder tag, and the picture, name and count
 * are set again on each call.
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
 * @类 描 述：目的地-国内，美丽中国
 */
public class DesInlandAdapter extends BaseAdapter{

	private Context mContext;
	private List<DistEntity> distEntities;//定义实体类
	private DisplayImageOptions roundOptions;
	private WindowManager wm;//获取屏幕宽高的类
	
	public DesInlandAdapter(Context mContext, List<DistEntity> distEntities,WindowManager wm) {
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
		// Ids are just positions, so they change when the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.des_inland_item, null);
			viewHolder.tv_theme_name=(TextView) convertView.findViewById(R.id.tv_theme_name);
			viewHolder.tv_theme_sub_name=(TextView) convertView.findViewById(R.id.tv_theme_sub_name);
			viewHolder.iv_home_buttom=(ImageView) convertView.findViewById(R.id.iv_home_buttom);
			viewHolder.tv_product_count=(TextView) convertView.findViewById(R.id.tv_product_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//设置控件高度,宽高比例为224:184,类型为3个
		int screenWidth=wm.getDefaultDisplay().getWidth();
		// Width is a third of the screen width less 120 pixels, and height is 184/224 of that
		// width, by integer division. For 1080 pixels: (1080-120)/3 = 320, then 320*184/224 = 262.
		RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams((screenWidth-120)/3,(screenWidth-120)/3*184/224);
		// The new params hold only width and height, so they replace any margins or alignment
		// rules the layout file gave the image.
		viewHolder.iv_home_buttom.setLayoutParams(layoutParams);
		
		// The load is requested on every bind, so a recycled image view is pointed at the current
		// item's picture.
		ImageLoader.getInstance().displayImage(distEntities.get(position).getListPic() , viewHolder.iv_home_buttom, roundOptions);
		viewHolder.tv_theme_name.setText(distEntities.get(position).getThemeName());
		// Example: a product count of 15 shows as "15个产品".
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
