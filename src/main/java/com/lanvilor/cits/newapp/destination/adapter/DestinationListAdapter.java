/*
 * Binds search result products to list rows showing a picture, a name, a short description and a
 * whole-number lowest price. The adapter holds the caller's list itself, so addAll and clear
 * change that list and then notify the list view. Pictures go through the Universal Image Loader
 * singleton. It is named in full because the project's own ImageLoader class is imported under the
 * short name.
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

public class DestinationListAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private List<SearchEntity> list;
	private LayoutInflater inflater;
	private DisplayImageOptions roundOptions;

	public DestinationListAdapter(Context context, List<SearchEntity> list) {
		super();
		this.roundOptions = ImageUtils.config2(context, 12);
		this.imageLoader = new ImageLoader(context);
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Ids are just positions, so they change after addAll or clear.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.theme_details_list_adapter_item, null);
			viewHolder.pic_iv = (ImageView) convertView.findViewById(R.id.scenic_imageView_list_item);
			viewHolder.scenic_name = (TextView) convertView.findViewById(R.id.scenic_name_tv_id);
			viewHolder.text_tv = (TextView) convertView.findViewById(R.id.scenic_text_id);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.scenic_price_tv_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.scenic_name.setText(list.get(position).getProductName());
		viewHolder.text_tv.setText(list.get(position).getProductSubName());//简要描述
		// A null or empty price leaves the price empty. Any other value must parse as a number, or
		// Double.valueOf throws.
		viewHolder.price_tv.setText("");
		if (list.get(position).getLowPrice()!=null){
			if (list.get(position).getLowPrice().length()>0){
				double priece= Double.valueOf(list.get(position).getLowPrice());
				// The cast drops the fraction, so a price of "88.5" shows as 88.
				viewHolder.price_tv.setText((int)priece+"");
			}
		}

		// With no picture URL, any load still pending on this recycled view is cancelled and its
		// image cleared, so an earlier item's picture cannot land on this row.
		if(list.get(position).getListPic()!=null){
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(list.get(position).getListPic(), viewHolder.pic_iv, roundOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(viewHolder.pic_iv);
			viewHolder.pic_iv.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * Appends to the list shared with the caller and notifies, so the list view asks again for the
	 * count and the rows.
	 */
	public void addAll(List<SearchEntity> dd) {
		list.addAll(dd);
		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list; the notify makes the list view show no rows.
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView scenic_name;
		private TextView text_tv;
		private TextView price_tv;
		private ImageView pic_iv;
	}

}
