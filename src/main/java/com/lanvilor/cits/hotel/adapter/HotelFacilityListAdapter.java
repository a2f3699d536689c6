/*
 * Fills facility rows from an array of numeric code strings. getView turns each code from "1" to
 * "14" into a fixed label and icon. Rows are recycled through a ViewHolder stored in the view's
 * tag.
 */
package com.lanvilor.cits.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;

public class HotelFacilityListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] facilities;

	public HotelFacilityListAdapter(Context context, String[] facilities) {
		this.context = context;
		this.facilities = facilities;
		// The inflater is fetched once here and reused for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return facilities.length;
	}

	@Override
	public Object getItem(int position) {
		return facilities[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already holds its ViewHolder in its tag, so the child lookups run
		// only when a row is first inflated.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hotel_facility_list_item, null);
			viewHolder.facilityName = (TextView) convertView.findViewById(R.id.tv_hotel_facility_name);
			viewHolder.facilityImg = (ImageView) convertView.findViewById(R.id.iv_hotel_facility_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Free and paid variants, such as "1"/"2" for WIFI, share one icon and differ only in
		// label. A code outside 1–14 sets nothing, so the row keeps what the layout or the
		// recycled view last showed.
		if ("1".equals(facilities[position])) {
			viewHolder.facilityName.setText("免费WIFI");
			viewHolder.facilityImg.setImageResource(R.drawable.order_wifi);
		} else if ("2".equals(facilities[position])) {
			viewHolder.facilityName.setText("收费WIFI");
			viewHolder.facilityImg.setImageResource(R.drawable.order_wifi);
		} else if ("3".equals(facilities[position])) {
			viewHolder.facilityName.setText("免费宽带");
			viewHolder.facilityImg.setImageResource(R.drawable.order_internet);
		} else if ("4".equals(facilities[position])) {
			viewHolder.facilityName.setText("收费宽带");
			viewHolder.facilityImg.setImageResource(R.drawable.order_internet);
		} else if ("5".equals(facilities[position])) {
			viewHolder.facilityName.setText("免费停车场");
			viewHolder.facilityImg.setImageResource(R.drawable.order_parking);
		} else if ("6".equals(facilities[position])) {
			viewHolder.facilityName.setText("收费停车场");
			viewHolder.facilityImg.setImageResource(R.drawable.order_parking);
		} else if ("7".equals(facilities[position])) {
			viewHolder.facilityName.setText("免费接机服务");
			viewHolder.facilityImg.setImageResource(R.drawable.order_jie);
		} else if ("8".equals(facilities[position])) {
			viewHolder.facilityName.setText("收费接机服务");
			viewHolder.facilityImg.setImageResource(R.drawable.order_jie);
		} else if ("9".equals(facilities[position])) {
			viewHolder.facilityName.setText("室内游泳池");
			viewHolder.facilityImg.setImageResource(R.drawable.order_swimming);
		} else if ("10".equals(facilities[position])) {
			viewHolder.facilityName.setText("室外游泳池");
			viewHolder.facilityImg.setImageResource(R.drawable.order_swimming);
		} else if ("11".equals(facilities[position])) {
			viewHolder.facilityName.setText("健身房");
			viewHolder.facilityImg.setImageResource(R.drawable.order_gym);
		} else if ("12".equals(facilities[position])) {
			viewHolder.facilityName.setText("商务中心");
			viewHolder.facilityImg.setImageResource(R.drawable.order_meeting);
		} else if ("13".equals(facilities[position])) {
			viewHolder.facilityName.setText("会议室");
			viewHolder.facilityImg.setImageResource(R.drawable.order_meeting);
		} else if ("14".equals(facilities[position])) {
			viewHolder.facilityName.setText("酒店餐厅");
			viewHolder.facilityImg.setImageResource(R.drawable.order_carteen);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView facilityImg;
		TextView facilityName;
	}
}
