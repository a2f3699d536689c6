/*
 * Shows nearby products in full-width rows, each with a picture sized from the screen width, a
 * name, a subtitle and a whole-number lowest price. The constructor builds rounded display options
 * once with ImageUtils.config and keeps the window manager. getView reads the screen width from
 * that window manager on every call. Rows are inflated once and reused through the ViewHolder tag.
 */
package com.lanvilor.cits.newapp.destination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类 描 述：目的地-周边
 */
public class DesAroundAdapter extends BaseAdapter{


	private Context mContext;
	private List<ProductEntity> products;//定义实体类
	private DisplayImageOptions roundOptions;

	private WindowManager wm;//获取屏幕宽高的类

	public DesAroundAdapter(Context mContext, List<ProductEntity> products, WindowManager wm) {
		super();
		this.mContext = mContext;
		this.products = products;
		this.wm=wm;
		roundOptions = ImageUtils.config(mContext, 12);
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
		// Ids are just positions, so they change when the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.des_around_item, null);
			viewHolder.iv_des_around_pro=(ImageView)convertView.findViewById(R.id.iv_des_around_pro);
			viewHolder.des_around_pro_name=(TextView)convertView.findViewById(R.id.des_around_pro_name);
			viewHolder.des_around_pro_subname=(TextView)convertView.findViewById(R.id.des_around_pro_subname);
			viewHolder.des_around_pro_price=(TextView)convertView.findViewById(R.id.des_around_pro_price);
			viewHolder.rl_des_around_pro=(RelativeLayout)convertView.findViewById(R.id.rl_des_around_pro);
			viewHolder.ll_des_around_pro=(LinearLayout)convertView.findViewById(R.id.ll_des_around_pro);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.des_around_pro_name.setText(products.get(position).getProductName());
		viewHolder.des_around_pro_subname.setText(products.get(position).getProductSubName());
		// The lowest price must parse as a number, or parseDouble throws. The cast then drops the
		// fraction, so "199.9" shows as 199.
		viewHolder.des_around_pro_price.setText(((int) Double.parseDouble(products.get(position).getLowPrice()))+"");

		//设置控件高度,宽高比例为710:412
		int screenWidth=wm.getDefaultDisplay().getWidth();
		// Width is the full screen width and height is 412/710 of it, cut by integer division. For
		// 1080 pixels, 1080*412/710 = 626.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(screenWidth, screenWidth*412/710);
		// The new params hold only width and height, so they replace any margins or alignment
		// rules the layout file set on the image.
		viewHolder.iv_des_around_pro.setLayoutParams(layoutParams);

		//加载图片
		ImageLoader.getInstance().displayImage(products.get(position).getListPic() , viewHolder.iv_des_around_pro, roundOptions);
		return convertView;
	}
	class ViewHolder {
		LinearLayout ll_des_around_pro;
		RelativeLayout rl_des_around_pro;
		ImageView iv_des_around_pro;
		TextView des_around_pro_name;
		TextView des_around_pro_subname;
		TextView des_around_pro_price;
	}
}
