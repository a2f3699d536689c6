/*
 * Binds ticket rows that show each product's count times buyCount and, once a date string is set,
 * a use date offset from it by the row's trip day. The setters only store values; getView reads
 * them on the next bind.
 */
package com.lanvilor.cits.newapp.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.order.entity.NewOrderDelitsEntity;
import com.lanvilor.cits.util.DateUtils;

import java.util.Date;
import java.util.List;

public class OrderTicketAdapter extends BaseAdapter {
	private List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.TicketProductsBean> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so no use date is written until setRoomDate supplies one.
	 */
	private String date = "";
	private int TicketNum = 1;
	private int buyCount = 1;

	public OrderTicketAdapter(Context context, List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.TicketProductsBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.scenic_ticket_layout_item,
					parent, false);
			viewHolder.ticketUserTime = (TextView) convertView
					.findViewById(R.id.ticket_user_times);
			viewHolder.ticket_num_tv = (TextView) convertView
					.findViewById(R.id.ticket_num_number_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null date and an empty date are both skipped.
		if (date != null && date.length() > 0) {
			Date date2 = DateUtils.stringToDate(date);
			// The offset here is tripDay itself, not tripDay - 1 as in the room adapter, so
			// tripDay 1 gives an offset of 1.
			viewHolder.ticketUserTime.setText(DateUtils.getNextDayStr(date2,
					list.get(position).getTripDay()));
		}

		// Product count 2 with buyCount 3 shows "(2张)x3"; a buyCount of 0 or less leaves the text
		// as it was.
		if (buyCount > 0) {
			viewHolder.ticket_num_tv.setText("(" + list.get(position).getProductCount() + "张)"+ "x"+ buyCount );
		}
		return convertView;
	}

	class ViewHolder {
		private TextView ticketUserTime;
		private TextView ticket_num_tv;
	}

	/**
	 * Stores the date string; it is parsed on each bind, and null is skipped by the check in
	 * getView.
	 */
	public void setRoomDate(String date) {
		this.date = date;
	}

	public void SetTicketNum(int TicketNum) {
		this.TicketNum = TicketNum;
	}

	public void SetBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
}
