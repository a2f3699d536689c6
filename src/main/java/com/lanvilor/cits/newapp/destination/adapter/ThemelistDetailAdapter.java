/*
 * Shows SearchEntity products as rows of the theme_details_list_adapter_item layout. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag, sets the product name and
 * loads listPic with round display options through the library's shared loader. The list is held
 * by reference: addAll and clear change it in place and then call notifyDataSetChanged so the list
 * view rebuilds its rows.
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
import com.lanvilor.cits.newapp.serach.entity.SearchEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ThemelistDetailAdapter extends BaseAdapter{
	private List<SearchEntity> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions roundOptions;
	public ThemelistDetailAdapter(List<SearchEntity> list,Context context) {
		super();
		// Built once and shared by every row rather than rebuilt in getView.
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
		// The position doubles as the id, so ids are not tied to items across clear and refill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		// Inflation and view lookup happen only for rows the list view has no recycled view for.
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
		
		// A null listPic clears the picture.
		if (list.get(position).getListPic()!=null) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getListPic(), viewHolder.pic_iv,roundOptions);
		} else {
			// Cancelling first drops any load still pending for the row this recycled view showed
			// before. That load could otherwise finish later and fill the view that was just
			// cleared.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(viewHolder.pic_iv);
			viewHolder.pic_iv.setImageDrawable(null);
		}
		return convertView;
	}
	//=================内部实体===============
	class ViewHolder{
		private TextView scenic_name;
		private TextView text_tv;
		private TextView price_tv;
		private ImageView pic_iv;
	}
	//===================数据适配==============
	public void addAll(List<SearchEntity>dd){
		// New items go after the existing ones, so rows already shown keep their positions.
		list.addAll(dd);
		notifyDataSetChanged();
	
	}
	public void clear(){
		// Empties the caller's own list as well, since the adapter holds no copy.
		list.clear();
		notifyDataSetChanged();
	
	}
}
