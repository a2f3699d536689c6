/*
 * Binds combo hotel entries to order-form rows showing the product name, the check-in date, the
 * check-out date and an online or offline payment icon. Each row also has a button that opens
 * CalendarActivity to pick another date. For each row it counts the months between the product's
 * start and end dates, at least 1, and passes that count to the calendar along with the row's date
 * range, price and position. The check-out date is computed from the use date and the relation
 * product count.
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
import com.lanvilor.cits.scenic.combo.entity.ComboHotelEntity;

import java.util.Date;
import java.util.List;

public class ComboListHotelAdapter extends BaseAdapter {
	
	private List<ComboHotelEntity> comboList;

	private Context mContext;
	
	
	/**
	 * Scratch fields shared by all rows and overwritten on every getView call. The click listener
	 * must not read them, because at click time they hold the values of the last row bound.
	 */
	private String start_date,end_date,salesPrice;
	private int count ;

	public ComboListHotelAdapter(Context context,
			List<ComboHotelEntity> comboList) {
		this.comboList = comboList;
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.combo_order_write_hotel_item, null);
			viewHolder.combo_item_hotel_name = (TextView) convertView
					.findViewById(R.id.combo_item_hotel_name);
			viewHolder.combo_item_hotel_date = (TextView) convertView
					.findViewById(R.id.combo_item_hotel_date);
			viewHolder.imageView_icon_onlinepay_hotel = (ImageView) convertView
					.findViewById(R.id.imageView_icon_onlinepay_hotel);
			viewHolder.imageView_icon_xianxiapay_hotel = (ImageView) convertView
					.findViewById(R.id.imageView_icon_xianxiapay_hotel);
			viewHolder.combo_item_hotel_lidian_date = (TextView) convertView
					.findViewById(R.id.combo_item_hotel_lidian_date);
			viewHolder.imageView_more_date_hotel = (ImageView)convertView
					.findViewById(R.id.imageView_more_date_hotel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.combo_item_hotel_name.setText(comboList
				.get(position).getProduct_name());//产品名称
		
		//计算日期之间相差多少月
		start_date = comboList.get(position).getStart_date();
		end_date = comboList.get(position).getEnd_date();
		// A range inside one month counts as 0 and is raised to 1 here, so the calendar is never
		// given a month count of 0.
		count = DateUtils.countMonths(start_date,end_date, "yyyy-MM-dd");
		if(count == 0){
			count = 1;
		}
		salesPrice = comboList.get(position).getSalesPrice();
		// Per-row copies captured by the listener. Without them, a click would send the dates and
		// price of whichever row was bound last.
		final String rowStartDate = start_date, rowEndDate = end_date, rowSalesPrice = salesPrice;
		final int rowCount = count;
		//入住日期
		String date = DateUtils.dateToChinaStr(comboList.get(position).getUse_date());
		viewHolder.combo_item_hotel_date.setText(date);
		
		//打开  日历  控件
		viewHolder.imageView_more_date_hotel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext,CalendarActivity.class);
				intent.putExtra("startDate", rowStartDate);
				intent.putExtra("endDate",  rowEndDate);
				intent.putExtra("salesPrice",rowSalesPrice);
				// Only startDate, endDate, salesPrice, count and position2 change from row to row.
				// The other extras are constant strings.
				intent.putExtra("advanceBookingDays", "0");
				intent.putExtra("in_outside_flg", "0");
				intent.putExtra("count", rowCount);
				intent.putExtra("position2", position);
				intent.putExtra("tage", "2");
				mContext.startActivity(intent);
			} 
		});
		
		//离店日期 = 入住日期 + 关联产品数量天
		Date date1 = DateUtils.stringToDate(comboList
				.get(position).getUse_date());
		// relation_product_count goes through Integer.parseInt, so a null or non-numeric value
		// throws NumberFormatException during the bind. For example, a count of "2" passes 2 to
		// getNextDayStr together with the use date.
		String strDate1 = DateUtils.getNextDayStr(date1,Integer.parseInt(comboList
				.get(position).getRelation_product_count()));
		String relDate = DateUtils.dateToChinaStr(strDate1);
		viewHolder.combo_item_hotel_lidian_date.setText(relDate);
		//支付类型{0:在线支付;1:线下支付}
		if(comboList.get(position).getPayment_type().equals("0")){
			// Only the matching icon is made visible. A payment type other than "0" or "1" leaves
			// both icons as they were.
			viewHolder.imageView_icon_onlinepay_hotel.setVisibility(View.VISIBLE);
		}else if(comboList.get(position).getPayment_type().equals("1")){
			viewHolder.imageView_icon_xianxiapay_hotel.setVisibility(View.VISIBLE);
		}
		return convertView;

	}

	/**
	 * Holds one row's views as its tag, so findViewById runs only once for each inflated view.
	 */
	class ViewHolder {
		 TextView combo_item_hotel_name, combo_item_hotel_date,
				 combo_item_hotel_lidian_date;
		 ImageView imageView_icon_onlinepay_hotel,
				 imageView_icon_xianxiapay_hotel,imageView_more_date_hotel;

	}

}
