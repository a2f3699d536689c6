/*
 * Renders hotel rows: picture, name, star category, optional distance, price, reward points and
 * payment-mode icon. Each getView reads one HotelEntity by position and sets every field, toggling
 * visibility in both branches so recycled rows do not keep stale state. The row count is the
 * itemCount passed in, not the list size.
 */
package com.lanvilor.cits.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.imageload.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class HotelListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<HotelEntity> hotelList;
	private boolean isShowDistance; // 是否要显示距离景点的距离
	/**
	 * getCount returns this fixed value, so the caller must rebuild the adapter when the list size
	 * changes; the search activity passes hotels.size().
	 */
	int itemCount;

	public HotelListAdapter(Context context, List<HotelEntity> hotelList, boolean isShowDistance, int itemCount) {
		this.context = context;
		this.hotelList = hotelList;
		this.isShowDistance = isShowDistance;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		this.itemCount = itemCount;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		return hotelList.get(position);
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
			convertView = inflater.inflate(R.layout.hote_recomend_list_item, null);
			viewHolder.hotelImg = (ImageView) convertView.findViewById(R.id.iv_hotel_img);
			viewHolder.hotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name);
			viewHolder.hotelLevel = (TextView) convertView.findViewById(R.id.tv_hotel_level);
			viewHolder.hotelDistance = (TextView) convertView.findViewById(R.id.tv_hotel_distance);
			viewHolder.hotelPriceArea = (LinearLayout) convertView.findViewById(R.id.ll_price_area);
			viewHolder.hotelPrice = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.fanTV = (TextView) convertView.findViewById(R.id.tv_fanquan);
			viewHolder.onLinePayImg = (ImageView) convertView.findViewById(R.id.iv_online_pay);
			viewHolder.arrivePayImg = (ImageView) convertView.findViewById(R.id.iv_arrive_pay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The default image is shown as a placeholder for the picture URL.
		imageLoader.displayImage(hotelList.get(position).getHotel_picture(), viewHolder.hotelImg, R.drawable.default_image);
		
		viewHolder.hotelName.setText(hotelList.get(position).getHotel_csname());

		// Levels "0"–"2" map to one economy label, "3"–"5" to star labels, and "A" to apartment.
		// Any other value sets no text, leaving the recycled row's label in place.
		String level = hotelList.get(position).getStar_level();
		if ("0".equals(level) || "1".equals(level) || "2".equals(level)) {
			viewHolder.hotelLevel.setText("经济型");
		} else if ("3".equals(level)) {
			viewHolder.hotelLevel.setText("三星级");
		} else if ("4".equals(level)) {
			viewHolder.hotelLevel.setText("四星级");
		} else if ("5".equals(level)) {
			viewHolder.hotelLevel.setText("五星级");
		} else if ("A".equals(level)) {
			viewHolder.hotelLevel.setText("公寓");
		}

		if (isShowDistance) {
			viewHolder.hotelDistance.setVisibility(View.VISIBLE);
			String distanceStr = "";
			// Distance arrives as a string of whole meters; a non-numeric value makes parseInt
			// throw NumberFormatException out of getView.
			int tempDistance = Integer.parseInt(hotelList.get(position).getDistance());
			if (tempDistance >= 1000) {
				// Integer division keeps whole kilometers plus whole tenths. For example, 2345
				// gives 2 + (345/100)*0.1 = 2 + 3*0.1 = 2.3, which the "#.00" pattern renders as
				// "2.30" km.
				double distance = tempDistance / 1000 + (tempDistance % 1000) / 100 * 0.1;
				DecimalFormat fnum = new DecimalFormat("#.00");
				distanceStr = "距景点" + fnum.format(distance) + "km";
			} else if (tempDistance > 0 && tempDistance < 1000) {
				distanceStr = "距景点" + tempDistance + "m";
			} else if (tempDistance == 0) {
				// A zero distance is displayed as 10 m; a negative value falls through every
				// branch and shows an empty string.
				distanceStr = "距景点10m";
			}
			viewHolder.hotelDistance.setText(distanceStr);
		} else {
			viewHolder.hotelDistance.setVisibility(View.GONE);
		}

		// A price of exactly "0" hides the whole price area; any other string is shown as is.
		if ("0".equals(hotelList.get(position).getPrice())) {
			viewHolder.hotelPriceArea.setVisibility(View.GONE);
		} else {
			viewHolder.hotelPriceArea.setVisibility(View.VISIBLE);
			viewHolder.hotelPrice.setText(hotelList.get(position).getPrice());
		}

		if (hotelList.get(position).getGive_integral() == 0) {
			viewHolder.fanTV.setVisibility(View.GONE);
		} else {
			// Zero points hide the tag; otherwise the point value fills the placeholder in the
			// subproduct_items string resource.
			viewHolder.fanTV.setVisibility(View.VISIBLE);
			// 0填充积分
			String str = String.format(context.getString(R.string.subproduct_items),
					String.valueOf(hotelList.get(position).getGive_integral()));
			viewHolder.fanTV.setText(str);

		}
		// Mode "0" shows only the online-pay icon; any other value, including null, shows only the
		// pay-on-arrival icon.
		if ("0".equals(hotelList.get(position).getPayment_mode())) {
			viewHolder.onLinePayImg.setVisibility(View.VISIBLE);
			viewHolder.arrivePayImg.setVisibility(View.GONE);
		} else {
			viewHolder.onLinePayImg.setVisibility(View.GONE);
			viewHolder.arrivePayImg.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView hotelImg;
		TextView hotelName;
		TextView hotelLevel;
		TextView hotelDistance;
		LinearLayout hotelPriceArea;
		TextView hotelPrice;
		TextView fanTV;
		ImageView onLinePayImg;
		ImageView arrivePayImg;
	}
}
