/*
 * Shows the hotel entries of a combo order as list rows, each with a product name, a check-in date
 * and a rooms-and-nights count. getView follows the same pattern as the traveller adapter: it
 * inflates once per reusable view, stores a ViewHolder of three TextViews in the view's tag, and
 * rebinds all three on every call. The list is kept by reference.
 */
package com.lanvilor.cits.scenic.combo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavo.utils.DateUtils;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.combo.entity.ComboOrderInfoEntity;

import java.util.List;

/**
 * 组合订单详情中的酒店：房型、入住日期、间数和晚数
 */
public class ComboListOrderHotelAdapter extends BaseAdapter {

	private Context mContext;
	private List<ComboOrderInfoEntity> hotelList;

	public ComboListOrderHotelAdapter(Context ct, List<ComboOrderInfoEntity> hotelList) {
		this.hotelList = hotelList;
		this.mContext = ct;
	}

	@Override
	public int getCount() {
		return hotelList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_order_info_hotel_item, null);
			viewHolder.combo_order_info_hotel_name = (TextView) convertView.findViewById(R.id.combo_order_info_hotel_name);
			viewHolder.tv_in_date = (TextView) convertView.findViewById(R.id.tv_in_date);
			viewHolder.textView_hotel_num = (TextView) convertView.findViewById(R.id.textView_hotel_num);
			// The holder saved in the tag is what lets the else branch skip the three findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ComboOrderInfoEntity hotel = hotelList.get(position);
		viewHolder.combo_order_info_hotel_name.setText(hotel.getProduct_name());
		// The booking date is formatted by DateUtils.dateToChinaStr from com.weltavo.utils, not by
		// the DateUtils in this app's util package.
		viewHolder.tv_in_date.setText(DateUtils.dateToChinaStr(hotel.getBooking_date()));
		// The room count comes first and the night count second, each followed by its unit, so a
		// count of 2 and a stay of 3 read "2间3晚".
		viewHolder.textView_hotel_num.setText(hotel.getRelation_product_count() + "间" + hotel.getRelation_pass_long() + "晚");
		return convertView;
	}

	class ViewHolder {
		TextView combo_order_info_hotel_name, tv_in_date, textView_hotel_num;
	}
}
