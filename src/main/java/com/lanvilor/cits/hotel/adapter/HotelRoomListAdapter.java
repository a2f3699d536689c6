/*
 * Binds a list of room entries to list rows for one hotel, showing each room's picture, name,
 * remark, average price, points label and booking button. The hotel, the two time strings and the
 * stay length given to the constructor are shared by every row. When a logged-in user taps a row's
 * booking area, they are sent with the tapped room to HotelRoomReserveActivity. getView recycles
 * rows through ViewHolder, so each visual state it sets has to be set again on every bind.
 */
package com.lanvilor.cits.hotel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelRoomReserveActivity;
import com.lanvilor.cits.hotel.entity.HotelInfoEntity;
import com.lanvilor.cits.hotel.entity.HotelRoomEntity;
import com.lanvilor.cits.imageload.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class HotelRoomListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater; // 视图容器
	private ImageLoader imageLoader; // 图片加载
	/**
	 * Kept by reference, not copied; getCount, getItem and getView read it on each call, so list
	 * changes show once the list view redraws.
	 */
	private List<HotelRoomEntity> hotelRoomList;
	private HotelInfoEntity hotelInfo;
	private String intoTime;
	private String outTime;
	private String timeLength;
	public HotelRoomListAdapter(Context context,
			List<HotelRoomEntity> hotelRoomList, HotelInfoEntity hotelInfo, String intoTime, String outTime,
			String timeLength) {
		super();
		this.context = context;
		this.hotelRoomList = hotelRoomList;
		// The context supplies the inflater and string resources, and it starts the reserve
		// screen; for a user who is not logged in it is cast to BaseActivity, so it must be one.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);

		this.hotelInfo = hotelInfo;
		this.intoTime=intoTime;
		this.outTime=outTime;
		this.timeLength=timeLength;
	}

	@Override
	public int getCount() {
		return hotelRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelRoomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle: inflate one and keep its child
		// views in a ViewHolder tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hote_room_list_item, null);
			viewHolder.roomImg = (ImageView) convertView
					.findViewById(R.id.iv_hotel_room_img); // 房型图片
			viewHolder.roomName = (TextView) convertView
					.findViewById(R.id.tv_hotel_room_name); // 房型名称
			viewHolder.roomRemark=(TextView) convertView.findViewById(R.id.tv_hotel_room_remark); // 房型信息
			viewHolder.hotelPriceArea = (LinearLayout) convertView
					.findViewById(R.id.ll_price_area); // 价格区
			viewHolder.roomPrice = (TextView) convertView
					.findViewById(R.id.tv_price); // 房型价格
			viewHolder.fanTV = (TextView) convertView
					.findViewById(R.id.tv_fanquan); 
			viewHolder.payArea = (LinearLayout) convertView
					.findViewById(R.id.pay_area); // 订购区
			viewHolder.payTxt = (TextView) convertView
					.findViewById(R.id.tv_pay_txt);
			viewHolder.payType = (TextView) convertView
					.findViewById(R.id.tv_pay_type); // 付款方式
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(hotelRoomList.get(position).getPic(), viewHolder.roomImg, R.drawable.default_image);
		viewHolder.roomName.setText(hotelRoomList.get(position).getRoom_name()); // 房型名称
		viewHolder.roomRemark.setText(hotelRoomList.get(position).getRoom_remark());
		// The int price is turned into text and compared with "0". A price of 0 hides both the
		// price area and the booking area; 328 shows "328" and a booking button.
		if ("0".equals(hotelRoomList.get(position).getAverage_price()+"")) {
			viewHolder.hotelPriceArea.setVisibility(View.GONE);
			viewHolder.payArea.setVisibility(View.GONE);

		} else {
			viewHolder.payArea.setVisibility(View.VISIBLE);
			// A new listener replaces the old one on each bind, and it captures the final
			// position, so a tap books this row's room and not that of a row that later reuses the
			// view.
			viewHolder.payArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (BaseActivity.loginStat) {
						Intent intent = new Intent();
						intent.putExtra("payType", hotelInfo.getPayment_mode());
						intent.putExtra("hotelInfo", hotelInfo);
						intent.putExtra("hotelName",
								hotelInfo.getHotel_csname());
						intent.putExtra("hotelRoom", (Serializable)hotelRoomList.get(position));
						intent.putExtra("intoTime", intoTime);
						intent.putExtra("outTime", outTime);
						intent.putExtra("timeLength",timeLength);
						intent.putExtra("facility", hotelInfo.getFacilities());
						int fanValue = hotelRoomList.get(position).getGive_integral();
						intent.putExtra("give_integral", fanValue);
						// The rule text is sent only when the room gives points; couponRule_list
						// defaults to an empty CouponRuleEntity, so for a room built with defaults
						// the call finds an object.
						if(fanValue>0)
						intent.putExtra("fan_rule", hotelRoomList.get(position).getCouponRule_list().getRule_description());
						intent.setClass(context, HotelRoomReserveActivity.class);
						context.startActivity(intent);
					} else {
						((BaseActivity)context).loginFilterMethod("",new Intent());
					}
				}
			});
			// This runs after setOnClickListener, which makes the view clickable, so
			// setClickable(false) for a full room (isFull "1") takes effect; any other value
			// restores the clickable booking look and colours.
			if("1".equals(hotelRoomList.get(position).getIsFull())){//满房
				viewHolder.payArea.setBackgroundResource(R.drawable.detal_book_sel);
				viewHolder.payArea.setClickable(false);
				viewHolder.payTxt.setText("满房");
				viewHolder.payTxt.setTextColor(Color.WHITE);
				viewHolder.payType.setTextColor(Color.LTGRAY);
			}else{
				viewHolder.payArea.setBackgroundResource(R.drawable.detal_book);
				viewHolder.payArea.setClickable(true);
				viewHolder.payTxt.setText("预订");
				viewHolder.payTxt.setTextColor(0xfffff2d4);
				viewHolder.payType.setTextColor(0xffff5532);
			}
			viewHolder.hotelPriceArea.setVisibility(View.VISIBLE);
			viewHolder.roomPrice.setText(hotelRoomList.get(position).getAverage_price() + ""); // 房型价格
		}
		// Zero points hides the points label; otherwise the count, as text, is filled into the
		// subproduct_items format string.
		if(hotelRoomList.get(position).getGive_integral()==0){ 
			viewHolder.fanTV.setVisibility(View.GONE);
		}else{
			viewHolder.fanTV.setVisibility(View.VISIBLE);
			String fan = String.format(context.getString(R.string.subproduct_items), hotelRoomList.get(position).getGive_integral()+"");
			viewHolder.fanTV.setText(fan);
		}
		//付款方式
		if("0".equals(hotelInfo.getPayment_mode())){
			// Only payment modes "0" and "1" set this label; any other value leaves the text the
			// recycled row already had.
			viewHolder.payType.setText("在线支付");
		}else if("1".equals(hotelInfo.getPayment_mode())){
			viewHolder.payType.setText("到店付");
		}
		return convertView;
	}

	// 房型信息
	static class ViewHolder {
		ImageView roomImg;// 房型图片
		TextView roomName;// 房型名称
		TextView roomRemark;//房型描述
		TextView roomPrice;// 房型价格
		LinearLayout hotelPriceArea;// 房型是否显示的布局区
		LinearLayout payArea;//立即预定区
		TextView payType;//支付方式
		TextView payTxt;//立即预定
		TextView fanTV;//返现(返积分)
	}
}
