/*
 * Binds combo packages to rows showing a name, an optional lowest price and optional bonus points,
 * each row with a notice icon and a reserve button. getView reuses rows through a ViewHolder
 * stored in the view tag. On every bind it attaches new click listeners that capture the row
 * position. Tapping the notice opens a dialog-style activity with the combo's notice text; tapping
 * reserve opens the order form with the combo id and the same notice.
 */
package com.lanvilor.cits.short_tour.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.combo.ComboOrderWriteActivity;
import com.lanvilor.cits.scenic.combo.DetailedDescriptionDialogActivity;
import com.lanvilor.cits.short_tour.entity.ShortTourComboEntity;

import java.util.List;

public class ComboListAdapter extends BaseAdapter{
	
	/**
	 * Held by reference as passed in; callers that change it must notify the adapter.
	 */
	private List<ShortTourComboEntity> list;
	private Context context;
	private LayoutInflater inflater;

	public ComboListAdapter(Context context, List<ShortTourComboEntity> list) {
		this.context = context;
		this.list = list;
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
		// The position doubles as the item id, so an id follows the row's place, not the combo.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.short_tour_combo_list_item, null);
			viewHolder.comboName = (TextView)convertView.findViewById(R.id.tv_combo_name);
			viewHolder.comboNotice = (ImageView)convertView.findViewById(R.id.iv_combo_notice);
			viewHolder.priceArea = (LinearLayout)convertView.findViewById(R.id.price_area);
			viewHolder.priceTV = (TextView)convertView.findViewById(R.id.tv_price);
			viewHolder.fanTV = (TextView)convertView.findViewById(R.id.tv_fanquan);
			viewHolder.reserveTV = (TextView)convertView.findViewById(R.id.tv_reserve);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ShortTourComboEntity combo = list.get(position);
		viewHolder.comboName.setText(combo.getProduct_name());
		// Listeners are set on every bind so a recycled row never keeps the previous position's
		// listener; position is final so the anonymous class can capture it.
		viewHolder.comboNotice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("product_notice", list.get(position).getProduct_notice());
				intent.setClass(context, DetailedDescriptionDialogActivity.class);
				context.startActivity(intent);
			}
		});
		//是否显示有赠送积分
		if ("0".equals(combo.getGive_integral()) || "".equals(combo.getGive_integral())) {
			// Both "0" and an empty string hide the points label; any other value is shown as its
			// raw text.
			viewHolder.fanTV.setVisibility(View.GONE);
		} else{
			viewHolder.fanTV.setVisibility(View.VISIBLE);
			viewHolder.fanTV.setText(combo.getGive_integral());
		}
        //是否显示有最低售价
		if ("0".equals(combo.getLow_selling_price()) || "".equals(combo.getLow_selling_price())) {
			// Same rule for the price: "0" or empty hides the whole price area instead of showing
			// a zero price.
			viewHolder.priceArea.setVisibility(View.GONE);
		} else{
			viewHolder.priceArea.setVisibility(View.VISIBLE);
			viewHolder.priceTV.setText(combo.getLow_selling_price());
		}
		viewHolder.reserveTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The product id is sent under the combo_id key, together with the notice text
				// also shown in the notice dialog.
				intent.putExtra("combo_id", list.get(position).getProduct_id());
				intent.putExtra("product_notice", list.get(position).getProduct_notice());
				intent.setClass(context, ComboOrderWriteActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		TextView comboName;
		ImageView comboNotice;
		TextView fanTV;// 返券额（积分）
		LinearLayout priceArea;
		TextView priceTV;
		TextView reserveTV;
	}
}
