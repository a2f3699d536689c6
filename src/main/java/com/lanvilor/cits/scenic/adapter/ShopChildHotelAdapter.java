/*
 * Shows a list of hotels, each row with a name, a price, a check toggle and a buy button that
 * opens HotelInfoActivity for that hotel. Selection lives in each HotelEntity's checked flag, so
 * toggling a row writes straight into the list the caller passed in, and the caller can read the
 * choice from there. Rows are recycled through a ViewHolder stored as the tag, and every bind
 * reattaches the click listeners so they capture the current position.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelInfoActivity;
import com.lanvilor.cits.hotel.entity.HotelEntity;

import java.util.List;

public class ShopChildHotelAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	/**
	 * Held by reference; the toggle listeners change the checked flags of these same entities.
	 */
	private List<HotelEntity> shopHotelList;
	private Context context;
	public ShopChildHotelAdapter(Context context,List<HotelEntity> shopHotelList){
		this.context = context;
		this.shopHotelList = shopHotelList;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return shopHotelList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopHotelList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// A final copy of the holder is needed so the anonymous listeners below can reach this
		// row's views.
		final ViewHolder holder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.shop_child_hotel_item, null);
			viewHolder.textView_shopchildTicket_Name=(TextView)convertView.findViewById(R.id.textView_shopchildTicket_Name);
			viewHolder.textView_shopchildTicket_price=(TextView)convertView.findViewById(R.id.textView_shopchildTicket_price);
			viewHolder.imageView_shopchildTicket_more=(ImageView)convertView.findViewById(R.id.imageView_shopchildTicket_more);
			viewHolder.imageView_shopchildTicket_buy=(ImageView)convertView.findViewById(R.id.imageView_shopchildTicket_buy);
			viewHolder.imageView_shop_child_check=(ImageView)convertView.findViewById(R.id.imageView_shop_child_check);
			viewHolder.imageView_shop_child_checked=(ImageView)convertView.findViewById(R.id.imageView_shop_child_checked);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		holder = viewHolder;

		// A checked item shows the filled icon and hides the empty one.
		if(shopHotelList.get(position).isChecked()){
			viewHolder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
			viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
		}
		//切换选中状态
		viewHolder.imageView_shop_child_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the icons directly on this row and records the state on the entity, so a
				// later rebind of this position shows it as checked.
				holder.imageView_shop_child_check.setVisibility(View.GONE);
				holder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
				shopHotelList.get(position).setChecked(true);
			}
		});
		viewHolder.imageView_shop_child_checked.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the reverse of the check listener: the empty icon is shown again and the
				// flag is cleared.
				holder.imageView_shop_child_checked.setVisibility(View.GONE);
				holder.imageView_shop_child_check.setVisibility(View.VISIBLE);
				shopHotelList.get(position).setChecked(false);
			}
		});
		
		viewHolder.textView_shopchildTicket_Name.setText(this.shopHotelList.get(position).getHotel_cname());
		viewHolder.textView_shopchildTicket_price.setText(this.shopHotelList.get(position).getPrice());
		// The hotel id is captured at bind time, while the scenic code below is read from the list
		// only when the button is clicked.
		final String hotelId = this.shopHotelList.get(position).getHotel_id();
		
		viewHolder.imageView_shopchildTicket_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent2hotelDetail = new Intent();
				// HotelInfoActivity receives the hotel under the "hotelId" key and the scenic spot
				// code under "scenicId".
				intent2hotelDetail.putExtra("hotelId", hotelId);
				intent2hotelDetail.putExtra("scenicId", shopHotelList.get(position).getScenic_spot_code());
				intent2hotelDetail.setClass(context, HotelInfoActivity.class);
				context.startActivity(intent2hotelDetail);
				
			}
		});
		
		return convertView;

	}
	/**
	 * Holds one row's views; the row is built from the shop_child_hotel_item layout.
	 */
	class ViewHolder {
		private TextView textView_shopchildTicket_Name;
		private TextView textView_shopchildTicket_price;
		private ImageView imageView_shopchildTicket_more;		//更多
		private ImageView imageView_shopchildTicket_buy;		//立即预定
		private ImageView imageView_shop_child_check;
		private ImageView imageView_shop_child_checked;
	}
	
}
