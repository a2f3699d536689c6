/*
 * Lists the per-night price breakdown of a room booking. Each row shows a RoomPriceEntity date and
 * a line that joins that night's price with the room count given at construction. A null price
 * list counts as zero rows. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lanvilor.cits.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.entity.RoomPriceEntity;

import java.util.List;

/**
 * 费用明细：每晚的日期、单价和房间数
 */
public class HotelRoomPriceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RoomPriceEntity> priceList;
	/**
	 * Kept as text and only joined into the label, never multiplied.
	 */
	private String roomCount;

	public HotelRoomPriceListAdapter(Context context, List<RoomPriceEntity> priceList, String roomCount) {
		this.priceList = priceList;
		this.roomCount = roomCount;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing when the list is laid out.
		return priceList == null ? 0 : priceList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceList.get(position);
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
			convertView = inflater.inflate(R.layout.hotel_room_price_list_item, null);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.date.setText(priceList.get(position).getDate());
		// Example: price 300 with roomCount "2" shows ￥300 x 2间; the figure is the nightly unit
		// price, not a total.
		viewHolder.price.setText("￥" + priceList.get(position).getPrice() + " x " + roomCount + "间");
		return convertView;
	}

	static class ViewHolder {
		TextView date;
		TextView price;
	}
}
