/*
 * Fills the same row layout as ThemelistDetailAdapter, but from SearchBena.ResultBean items. Each
 * row gets a product name, a sub name, a whole-number low price and the list picture. getView
 * recycles rows through a ViewHolder kept in the view's tag. addAll and clear edit the caller's
 * list in place and then call notifyDataSetChanged.
 */
package com.lanvilor.cits.newapp.destination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.newapp.destination.entity.SearchBena;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ZhoubianAdapter extends BaseAdapter{
	private List<SearchBena.ResultBean> list;//主题实体
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	private DisplayImageOptions roundOptions;//圆角图片
	public ZhoubianAdapter(Context context,List<SearchBena.ResultBean> list) {
		super();
		// Display options are created once here and reused for every row's picture.
		this.roundOptions = ImageUtils.config2(context, 12);
		this.imageLoader = new ImageLoader(context);
		this.list=list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id, so ids follow positions, not items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		// A new row is inflated and its views looked up only when no recycled view is offered.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.theme_details_list_adapter_item, null);
			viewHolder.pic_iv=(ImageView) convertView.findViewById(R.id.scenic_imageView_list_item);
			viewHolder.scenic_name=(TextView) convertView.findViewById(R.id.scenic_name_tv_id);
			viewHolder.text_tv=(TextView) convertView.findViewById(R.id.scenic_text_id);
			viewHolder.price_tv=(TextView) convertView.findViewById(R.id.scenic_price_tv_id);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.scenic_name.setText(list.get(position).getProductName());
		viewHolder.text_tv.setText(list.get(position).getProductSubName());
		// The int cast drops any fractional part: if getLowPrice returns 199.9, the row shows 199.
		viewHolder.price_tv.setText(new StringBuilder(String.valueOf((int)list.get(position).getLowPrice())).toString());
		// A null picture clears the image. The text fields are set for every row.
		if (list.get(position).getListPic()!=null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getListPic(), viewHolder.pic_iv, roundOptions);
		} else {
			// Stops a load still pending from this view's previous row, so it cannot land after
			// the view is cleared.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(viewHolder.pic_iv);
			viewHolder.pic_iv.setImageDrawable(null);
		}
		return convertView;
	}
	class ViewHolder{
		private TextView scenic_name;
		private TextView text_tv;
		private TextView price_tv;
		private ImageView pic_iv;
	}
	//=================数据适配==============
		public void addAll(List<SearchBena.ResultBean>dd){
			// Appends after the current items and then refreshes the list view.
			list.addAll(dd);
			notifyDataSetChanged();
		}
		public void clear(){
			// Also empties the list the caller passed in, because the adapter keeps that same list
			// object.
			list.clear();
			notifyDataSetChanged();
		
		}
}
