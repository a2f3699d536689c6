/*
 * Binds a city list to a ListView and shows a letter header only on a row whose first-spell letter
 * differs from the row above. The grouping relies on cityList already being ordered so that equal
 * letters sit together; the adapter does not sort. Rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.lanvilor.cits.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.entity.HotelCityEntity;

import java.util.List;

/**
 * 酒店目的地城市列表，按首字母分组，每组第一行显示字母
 */
public class HotelCityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HotelCityEntity> cityList;

	public HotelCityListAdapter(Context context, List<HotelCityEntity> cityList) {
		this.cityList = cityList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hotel_city_list_item, null);
			viewHolder.alpha = (TextView) convertView.findViewById(R.id.tv_alpha);
			viewHolder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: letters A, A, B give headers on rows 0 and 2 only; row 0 always gets one
		// because it has no row above.
		String letter = cityList.get(position).getFirst_spell();
		//与上一个城市首字母不同时显示字母
		if (position == 0 || !letter.equals(cityList.get(position - 1).getFirst_spell())) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(letter);
		} else {
			// Visibility is set in both branches because a recycled row may still carry a header
			// from its earlier position.
			viewHolder.alpha.setVisibility(View.GONE);
		}
		viewHolder.cityName.setText(cityList.get(position).getCity_name());
		return convertView;
	}

	static class ViewHolder {
		TextView alpha;
		TextView cityName;
	}
}
