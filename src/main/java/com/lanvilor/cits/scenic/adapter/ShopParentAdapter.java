/*
 * Lists shopping entries grouped by scenic spot, one row per ShopScenicEntity. getView inflates a
 * row or reuses one, fills in the spot name, and makes a tap on the "more" area open
 * VacationLandDetailActivity with the spot code. It also gives the row's two nested list views
 * fresh ticket and hotel adapters. The list and context passed to the constructor are kept and
 * read on every bind, so the list must not change size without the adapter being notified.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavo.view.MyListView;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.scenic.bean.ShopScenicEntity;

import java.util.List;

public class ShopParentAdapter extends BaseAdapter {
	private Context context;
	private List<ShopScenicEntity> shopList;
	private LayoutInflater inflater;

	public ShopParentAdapter(List<ShopScenicEntity> shopList, Context context) {
		this.shopList = shopList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return shopList.size();
	}

	public Object getItem(int position) {
		return shopList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every bind resets the name, the click listener and both child adapters, so a recycled row
	 * never keeps state from the spot it showed before. Each entry must have scenic_spot_info set,
	 * since its name and code are read with no null check.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is stored as the view's tag so that later binds skip the findViewById
			// lookups.
			convertView = inflater.inflate(R.layout.shop_parent_item, null);
			holder.textView_shop_scenicName = (TextView) convertView
					.findViewById(R.id.textView_shop_scenicName);
			holder.linearLayout_shop_more = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_shop_more);
			holder.listView_shop_child_ticket = (MyListView) convertView
					.findViewById(R.id.listView_shop_child_ticket);
			holder.listView_shop_child_hotel = (MyListView) convertView
					.findViewById(R.id.listView_shop_child_hotel);
			holder.linearLayout_shop_tickettitle = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_shop_tickettitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView_shop_scenicName.setText(shopList.get(position)
				.getScenic_spot_info().getScenic_name());
		// Captured as a final local so the listener opens the spot this row was bound to, not a
		// position the row is reused for later.
		final String spotCode = shopList.get(position).getScenic_spot_info()
				.getScenic_spot_code();
		holder.linearLayout_shop_more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, VacationLandDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("spotCode", spotCode);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		// New child adapters are built on each bind rather than reused, so each nested list always
		// shows exactly the current entry's tickets and hotels.
		ShopChildTicketAdapter adapterTicket = new ShopChildTicketAdapter(
				context, shopList.get(position).getShopTicketList());
		holder.listView_shop_child_ticket.setAdapter(adapterTicket);
		adapterTicket.notifyDataSetChanged();
		ShopChildHotelAdapter adapterHotel = new ShopChildHotelAdapter(context,
				shopList.get(position).getShopHotelList());
		holder.listView_shop_child_hotel.setAdapter(adapterHotel);
		adapterHotel.notifyDataSetChanged();

		return convertView;
	}

	class ViewHolder {
		private TextView textView_shop_scenicName;
		private LinearLayout linearLayout_shop_more;
		private MyListView listView_shop_child_ticket;
		private MyListView listView_shop_child_hotel;
		private LinearLayout linearLayout_shop_tickettitle;
		private LinearLayout linearLayout_shop_hoteltitle;
	}
}
