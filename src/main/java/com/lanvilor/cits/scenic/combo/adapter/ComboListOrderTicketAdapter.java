/*
 * Feeds a list view with one row per ComboOrderInfoEntity, showing its product name, booking date
 * and product count. getView inflates combo_order_info_ticket_item only when no recycled view is
 * passed in. It keeps that row's three TextViews in a ViewHolder stored as the view's tag. Every
 * call then sets the texts again from the entity at that position.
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

public class ComboListOrderTicketAdapter extends BaseAdapter {

	private Context mContext;
	private List<ComboOrderInfoEntity> ticketList;

	/**
	 * getCount, getItem and getView all read this list directly, so it must not be null.
	 */
	public ComboListOrderTicketAdapter(Context ct,
			List<ComboOrderInfoEntity> comboList) {
		this.ticketList = comboList;
		this.mContext = ct;
	}

	@Override
	public int getCount() {
		return ticketList.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so one is inflated and its lookups
		// are cached once. A reused row skips findViewById by reading the ViewHolder back from its
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.combo_order_info_ticket_item, null);
			viewHolder.tv_go_date = (TextView) convertView
					.findViewById(R.id.tv_go_date);
			viewHolder.textView_ticket_num = (TextView) convertView
					.findViewById(R.id.textView_ticket_num);
			viewHolder.combo_order_info_ticket_name = (TextView) convertView.findViewById(R.id.combo_order_info_ticket_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.combo_order_info_ticket_name.setText(ticketList.get(position).getProduct_name());
		viewHolder.tv_go_date.setText(DateUtils.dateToChinaStr(ticketList.get(position).getBooking_date()));
		// The count is shown with 张 appended, so "2" becomes "2张". A null count shows as "null张".
		viewHolder.textView_ticket_num.setText(ticketList.get(position).getRelation_product_count() + "张");	
		return convertView;
	}

	class ViewHolder {
		TextView tv_go_date,textView_ticket_num,combo_order_info_ticket_name;
	}
}
