/*
 * Feeds a list view with one row per ComboTicketEntity, showing its name, use date and a payment
 * icon, and lets each row open CalendarActivity. getView reuses a recycled row through the
 * ViewHolder kept in its tag. It copies the row's dates and price into shared fields and works out
 * a month count from the dates. It then binds a click listener that starts CalendarActivity with
 * those values and the row position.
 */
package com.lanvilor.cits.scenic.combo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavo.utils.DateUtils;
import com.lanvilor.cits.R;
import com.lanvilor.cits.calendar.CalendarActivity;
import com.lanvilor.cits.scenic.combo.entity.ComboTicketEntity;

import java.util.List;

public class ComboListTicketAdapter extends BaseAdapter {

	private List<ComboTicketEntity> comboList;
	private Context mContext;
	/**
	 * These scratch values are overwritten by each getView call, so they hold whichever row was
	 * bound last. That is why getView copies them into final locals before it builds the listener.
	 */
	private String start_date, salesPrice, end_date;
	private int count;
	

	public ComboListTicketAdapter(Context ct,
			List<ComboTicketEntity> comboList) {
		this.comboList = comboList;
		this.mContext = ct;
	}

	@Override
	public int getCount() {
		return comboList.size();
	}

	@Override
	public Object getItem(int position) {
		return comboList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_order_write_ticket_item, null);
			viewHolder.combo_item_ticket_name = (TextView) convertView.findViewById(R.id.combo_item_ticket_name1);
			viewHolder.combo_item_ticket_date = (TextView) convertView.findViewById(R.id.combo_item_ticket_date);
			viewHolder.imageView_icon_onlinepay = (ImageView) convertView.findViewById(R.id.imageView_icon_onlinepay);
			viewHolder.imageView_icon_xianxiapay = (ImageView) convertView.findViewById(R.id.imageView_icon_xianxiapay);
			viewHolder.imageView_more_date = (ImageView) convertView.findViewById(R.id.imageView_more_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.combo_item_ticket_name.setText(comboList.get(position).getProduct_name());
		salesPrice = comboList.get(position).getSalesPrice();
		start_date = comboList.get(position).getStart_date();
		end_date = comboList.get(position).getEnd_date();
		// DateUtils.countMonths reads the row's start and end strings as yyyy-MM-dd. A result of 0
		// is replaced by 1, so the calendar is never sent a count of 0.
		count = DateUtils.countMonths(start_date, end_date,"yyyy-MM-dd");
		if(count == 0){
			count = 1;
		}
		// values of this row, so the click does not pick up the last bound row
		final String itemStartDate = start_date;
		final String itemEndDate = end_date;
		final String itemSalesPrice = salesPrice;
		final int itemCount = count;
		String d = comboList.get(position).getUse_date();
		String date = DateUtils.dateToChinaStr(d);
		viewHolder.combo_item_ticket_date.setText(date);
		// A new listener is set on every bind and replaces the one left from the view's previous
		// row. A recycled view therefore opens the calendar for its current position.
		viewHolder.imageView_more_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, CalendarActivity.class);
				intent.putExtra("startDate", itemStartDate);
				intent.putExtra("endDate", itemEndDate);
				intent.putExtra("salesPrice", itemSalesPrice);
				// advanceBookingDays, in_outside_flg and tage are sent as fixed strings, while
				// count and position are sent as ints. The receiving activity must read each extra
				// with the matching type.
				intent.putExtra("advanceBookingDays", "0");
				intent.putExtra("in_outside_flg", "0");
				intent.putExtra("count", itemCount);
				intent.putExtra("position", position);
				intent.putExtra("tage", "1");
				mContext.startActivity(intent);
			}
		});
		// Payment type "0" shows the online-pay icon and "1" shows the other icon. Any other value
		// changes neither icon.
		if(comboList.get(position).getPayment_type().equals("0")){
			viewHolder.imageView_icon_onlinepay.setVisibility(View.VISIBLE);
		}else if(comboList.get(position).getPayment_type().equals("1")){
			viewHolder.imageView_icon_xianxiapay.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView combo_item_ticket_name,combo_item_ticket_date;
		ImageView imageView_icon_onlinepay,imageView_icon_xianxiapay,imageView_more_date;
	}
}
