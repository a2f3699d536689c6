/*
 * Shows recommended nearby products as rows. Each row has a full-width picture, a name, a
 * subtitle, a whole-number lowest price, sales and comment counts, and a trip summary of days,
 * nights and people. Display options and the window manager are set once in the constructor.
 * getView reads the screen width from the window manager on each call to size the picture. Rows
 * are inflated once and their child views kept in a ViewHolder tag, so each call sets every shown
 * field again for the recycled row.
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
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.view.CustomDialog1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类 描 述：目的地-周边推荐
 */
public class DesAroundRecommendAdapter extends BaseAdapter{


	private Context mContext;
	private List<ProductEntity> products;//定义实体类
	private DisplayImageOptions roundOptions;
	private WindowManager wm;
	private CustomDialog1 delLoadlingDialog;//加载的库对话框

	public DesAroundRecommendAdapter(Context mContext, List<ProductEntity> products, WindowManager wm) {
		super();
		this.mContext = mContext;
		this.products = products;
		roundOptions = ImageUtils.config(mContext, 12);
		this.wm=wm;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.des_recommend_item, null);


			viewHolder.imageView= (ImageView) convertView.findViewById(R.id.imageView);

			viewHolder.tv_collect_name=(TextView) convertView.findViewById(R.id.tv_collect_name);
			viewHolder.tv_collect_sub_name=(TextView) convertView.findViewById(R.id.tv_collect_sub_name);
			viewHolder.tv_collect_price=(TextView) convertView.findViewById(R.id.tv_collect_price);
			viewHolder.collect_qujian=(TextView) convertView.findViewById(R.id.collect_qujian);
			viewHolder.tv_comment_count=(TextView) convertView.findViewById(R.id.tv_comment_count);
			viewHolder.tv_sales_count=(TextView) convertView.findViewById(R.id.tv_sales_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_collect_name.setText(products.get(position).getProductName());
		viewHolder.tv_collect_sub_name.setText(products.get(position).getProductSubName());
		// The lowest price must parse as a number, or parseDouble throws. The cast drops the
		// fraction, so "350.8" shows as 350.
		viewHolder.tv_collect_price.setText(((int) Double.parseDouble(products.get(position).getLowPrice()))+"");

		//设置控件高度,宽高比例为710:412
		int screenWidth=wm.getDefaultDisplay().getWidth();
		// Width is the screen width and height is 412/710 of it by integer division. For 720
		// pixels, 720*412/710 = 417.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(screenWidth, screenWidth*412/710);
		// The new params hold only width and height, replacing any margins or alignment rules from
		// the layout file.
		viewHolder.imageView.setLayoutParams(layoutParams);

		//加载图片
		ImageLoader.getInstance().displayImage(products.get(position).getListPic() , viewHolder.imageView, roundOptions);
		// The literal comes first so a null count causes no NullPointerException. An empty
		// string clears the text.
		if(!"".equals(products.get(position).getSaleCount())){
			viewHolder.tv_sales_count.setText(products.get(position).getSaleCount());
		}else{
			viewHolder.tv_sales_count.setText("");
		}
		// Same rule as the sales count: only an empty comment count is turned into an explicit
		// empty text, and any other value goes to setText as it is.
		if(!"".equals(products.get(position).getCommendCount())){
			viewHolder.tv_comment_count.setText(products.get(position).getCommendCount());
		}else{
			viewHolder.tv_comment_count.setText("");
		}
		// Builds the trip summary from days, nights and people. For example, 5, 4 and 2 give
		// "5天4晚/2人".
		viewHolder.collect_qujian.setText(products.get(position).getTripDays()+"天"+products.get(position).getTripNights()+"晚/"+products.get(position).getPeopleCount()+"人");
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView tv_collect_name;
		TextView tv_collect_sub_name;
		TextView tv_collect_price;
		TextView tv_comment_count;
		TextView tv_sales_count;
		TextView collect_qujian;
	}
}
