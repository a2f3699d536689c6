/*
 * Binds a list of theme results to list rows. Each row shows a Chinese name, an English name, a
 * product count and a rounded list picture. The adapter keeps the list object the caller passed
 * in, so addAll and clear change that same list and then tell the view to redraw. getView inflates
 * a row only when no recycled view is given and keeps its child views in a ViewHolder tag. It then
 * rebinds every shown field on each call, because a recycled row still shows an earlier item.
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
import com.lanvilor.cits.newapp.destination.entity.AbroadBean;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AbroadAdapter extends BaseAdapter{

	/**
	 * Same list object the constructor received, not a copy, so the caller and this adapter share
	 * it.
	 */
	private List<AbroadBean.ResultBean> list;
	private LayoutInflater inflater;
	private DisplayImageOptions roundOptions;
	private Context context;

	public AbroadAdapter(Context context, List<AbroadBean.ResultBean> list) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		roundOptions = ImageUtils.config2(context, 12);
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
		// Ids are just positions, so an id changes whenever items are added or cleared.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.adroad_liatdata_fragment_item, null);
			viewHolder.abroad_city_english_name = (TextView) convertView.findViewById(R.id.English_name_tv_id);
			viewHolder.abroad_city_name = (TextView) convertView.findViewById(R.id.abroad_city_name_id);
			viewHolder.abroad_versition_sum=(TextView) convertView.findViewById(R.id.abroad_city_sum_id);
			viewHolder.pic_iv = (ImageView) convertView.findViewById(R.id.abroad_image_iv_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		// Starts a load of the intro picture bound to no view and with no listener, so nothing in
		// the row shows it.
		if (list.get(position).getIntroPic().length() > 0){
			ImageLoader.getInstance().loadImage(list.get(position).getIntroPic(), null);
		}


		viewHolder.abroad_city_name.setText(list.get(position).getThemeName());
		viewHolder.abroad_city_english_name.setText(list.get(position).getThemeEngName());
		// Example: a product count of 12 shows as "12个产品".
		viewHolder.abroad_versition_sum.setText(list.get(position).getProductCount()+"个产品");

		if(list.get(position).getListPic()!=null){
			ImageLoader.getInstance().displayImage(list.get(position).getListPic() , viewHolder.pic_iv, roundOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.pic_iv);
			viewHolder.pic_iv.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Appends to the shared list and notifies, so the list view asks again for the count and the
	 * rows.
	 */
	public void addAll(List<AbroadBean.ResultBean> dd) {
		list.addAll(dd);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView abroad_city_name;
		private TextView abroad_city_english_name;
		private TextView abroad_versition_sum;
		private ImageView pic_iv;
	}
}
