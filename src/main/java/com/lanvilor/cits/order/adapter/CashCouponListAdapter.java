/*
 * Binds a list of cash coupon entities to list rows, reusing each row's views through a ViewHolder
 * stored as the row's tag. getView reads the coupon at the row's position and fills in the amount,
 * an optional description, a category label, a background and the validity range. The isValid
 * flag, fixed at construction, decides whether a categorized coupon gets its own background or the
 * shared overdue one. The list is held by reference, so changes made to it by the owner show on
 * the next bind.
 */
package com.lanvilor.cits.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.order.entity.CashCouponEntity;

import java.util.List;

/**
 * 现金券列表的adapter
 */
public class CashCouponListAdapter extends BaseAdapter {

	private List<CashCouponEntity> list;
	private LayoutInflater inflater;
	/**
	 * Applies to every row: true picks the background for each category, false gives all three
	 * categories cash_coupon_overdue.
	 */
	private boolean isValid;

	public CashCouponListAdapter(Context context, List<CashCouponEntity> list,
			boolean isValid) {
		this.list = list;
		this.isValid = isValid;
		this.inflater = (LayoutInflater) context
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
		// Row ids are just positions, so an id does not follow a coupon when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// child views are looked up once and cached in the tag; later binds reuse that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cash_coupon_list_item, null);
			viewHolder.bg = (LinearLayout) convertView
					.findViewById(R.id.ll_cash_coupon_bg);
			viewHolder.cashValue = (TextView) convertView.findViewById(R.id.tv_cash_value);
			viewHolder.cashCouponNotif = (TextView) convertView
					.findViewById(R.id.tv_cash_coupon_notif);
			viewHolder.cashCouponType = (TextView) convertView
					.findViewById(R.id.tv_cash_coupon_type);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_cash_coupon_time);
			viewHolder.isChecked = (ImageView) convertView.findViewById(R.id.iv_cash_coupon_checked);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Set in both branches because a recycled row may still carry the check mark from the
		// coupon it showed before.
		if(list.get(position).isChecked()) {
			viewHolder.isChecked.setVisibility(View.VISIBLE);
		}else{
			viewHolder.isChecked.setVisibility(View.GONE);
		}
		
		viewHolder.cashValue.setText(list.get(position).getCoupon_amount());
		// A null or empty description hides the notice line rather than leaving a blank strip.
		if (list.get(position).getCoupon_desc() == null || ("").equals(list.get(position).getCoupon_desc())) {
			viewHolder.cashCouponNotif.setVisibility(View.GONE);
		} else {
			viewHolder.cashCouponNotif.setVisibility(View.VISIBLE);
			viewHolder.cashCouponNotif.setText(list.get(position).getCoupon_desc());
		}
		// Type codes are compared as strings, "0" general, "1" tickets and "2" hotels; for any
		// other code, including null, neither the label nor the background is set in this method.
		if ("0".equals(list.get(position).getType())) {
			viewHolder.cashCouponType.setText("通用");
			if(isValid) {
				viewHolder.bg.setBackgroundResource(R.drawable.cash_coupon_common);
			}else {
				viewHolder.bg.setBackgroundResource(R.drawable.cash_coupon_overdue);
			}
		} else if ("1".equals(list.get(position).getType())) {
			viewHolder.cashCouponType.setText("门票");
			if(isValid) {
				viewHolder.bg.setBackgroundResource(R.drawable.cash_coupon_tichet);
			}else {
				viewHolder.bg.setBackgroundResource(R.drawable.cash_coupon_overdue);
			}
		} else if ("2".equals(list.get(position).getType())) {
			viewHolder.cashCouponType.setText("酒店");
			if(isValid) {
				viewHolder.bg.setBackgroundResource(R.drawable.cash_coupon_hotel);
			}else {
				viewHolder.bg.setBackgroundResource(R.drawable.cash_coupon_overdue);
			}
		}
		// Start and end are joined exactly as the entity returns them, so start A and end B become
		// "使用期限：A至B".
		viewHolder.time.setText("使用期限：" + list.get(position).getValidity_start()
				+ "至" + list.get(position).getValidity_end());
		return convertView;
	}

	static class ViewHolder {
		LinearLayout bg;
		TextView cashValue;
		TextView cashCouponNotif;
		TextView cashCouponType;
		TextView time;
		ImageView isChecked;
	}
}
