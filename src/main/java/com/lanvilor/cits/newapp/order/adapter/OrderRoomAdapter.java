/*
 * Binds hotel room rows that show the product count times buyCount, check-in and check-out dates
 * worked out from the date given to setRoomDate, and an editable room count. Counts are kept per
 * position in roomNums, with RoomNum as the default, so a recycled view still shows its own row's
 * count. setRoomDate, setMaxNum, SetRoomNum and SetBuyCount only store values; getView reads them,
 * so each takes effect on the next bind.
 */
package com.lanvilor.cits.newapp.order.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.gopay.activity.BookingWriteActivity;
import com.lanvilor.cits.newapp.order.entity.NewOrderDelitsEntity;
import com.lanvilor.cits.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Room rows for a booking. The plus and minus buttons keep the count between 1 and NumMax and
 * report each tap, with the row's check-in and check-out text, to a BookingWriteActivity host.
 */
public class OrderRoomAdapter extends BaseAdapter {

	private List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.HotelProductsBean> list;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Null until setRoomDate is called; while it is null the two date views are not written.
	 */
	private String date;

	/**
	 * Upper bound for the plus button, default 10, replaced through setMaxNum.
	 */
	private int NumMax = 10;

	/**
	 * Count shown for any position that has no entry in roomNums yet.
	 */
	private int RoomNum = 1;

	private int buyCount = 1;

	/**
	 * Keyed by position rather than by view, so a count survives when its row is recycled and
	 * bound again.
	 */
	private SparseIntArray roomNums = new SparseIntArray();

	public OrderRoomAdapter(	List<NewOrderDelitsEntity.ResultBean.ProductBaseBean.HotelProductsBean> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_hotil_room_item, parent, false);

			viewHolder.jia_room_num = (ImageView) convertView.findViewById(R.id.jia_room_num_id);
			viewHolder.jian_room_num = (ImageView) convertView.findViewById(R.id.jian_room_num_id);
			viewHolder.room_num = (TextView) convertView.findViewById(R.id.text_jia_jian_room_id);
			viewHolder.start_room_time = (TextView) convertView.findViewById(R.id.start_room_times);
			viewHolder.end_room_time = (TextView) convertView.findViewById(R.id.end_rooms_times);
			viewHolder.New_room_num = (TextView) convertView.findViewById(R.id.room_num_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A buyCount of 0 or less leaves the text untouched; product count 2 with buyCount 3 shows
		// "(2间)x3".
		if (buyCount > 0) {
			viewHolder.New_room_num.setText("(" + list.get(position).getProductCount() + "间)x"+ buyCount);
		}

		if (date != null) {
			Date date2 = DateUtils.stringToDate(date);
			// Check-in is offset by tripDay - 1 and check-out by tripDay - 1 + nights; tripDay 2
			// with 3 nights gives offsets 1 and 4 from the set date.
			viewHolder.start_room_time.setText(DateUtils.getNextDayStr(date2,list.get(position).getTripDay() - 1));
			viewHolder.end_room_time.setText(DateUtils.getNextDayStr(date2, (list.get(position).getTripDay() - 1)	+ list.get(position).getNights()));
		}

		// Falls back to RoomNum when this position has never been changed.
		viewHolder.room_num.setText(roomNums.get(position, RoomNum) + "");

		// A final copy lets the listeners below reach this row's holder.
		final ViewHolder holder = viewHolder;
		viewHolder.jia_room_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The count is read back from the text, which getView sets from roomNums, so the
				// text and the stored value agree.
				int roomNum = Integer.valueOf(holder.room_num.getText().toString());
				// At the maximum the count stays unchanged, but the activity is still notified.
				// Only a BookingWriteActivity host is told; the order screens have no room callback.
				if (roomNum < NumMax) {
					roomNum = roomNum + 1;
					// Stored so the new count is shown again when this row is rebound.
					roomNums.put(position, roomNum);
					holder.jian_room_num.setImageResource(R.drawable.booking_icon_cut_back1);
					holder.room_num.setText(roomNum + "");
				} else {
					// At the limit the plus icon switches to its other drawable.
					holder.jia_room_num.setImageResource(R.drawable.booking_icon_increase1);
				}

				if (context instanceof BookingWriteActivity) {
					((BookingWriteActivity) context).JiaRoomNum(position, roomNum,holder.start_room_time.getText().toString(),holder.end_room_time.getText().toString());
				}
			}
		});

		viewHolder.jian_room_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int roomNum = Integer.valueOf(holder.room_num.getText().toString());
				// The lower bound is 1; at 1 the count stays and the minus icon changes to show
				// it.
				if (roomNum > 1) {
					roomNum = roomNum - 1;
					roomNums.put(position, roomNum);
					holder.room_num.setText(roomNum + "");
					holder.jia_room_num.setImageResource(R.drawable.booking_icon_increase);
					holder.jian_room_num.setImageResource(R.drawable.booking_icon_cut_back1);
				} else {
					holder.jian_room_num.setImageResource(R.drawable.booking_icon_cut_back);
				}
				// As with plus, the host is told the count even when it stayed at 1.
				if (context instanceof BookingWriteActivity) {
					((BookingWriteActivity) context).JiaRoomNum(position, roomNum,	holder.start_room_time.getText().toString(),holder.end_room_time.getText().toString());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView jia_room_num;
		private ImageView jian_room_num;
		private TextView room_num;
		private TextView start_room_time;
		private TextView end_room_time;
		private TextView New_room_num;
	}

	/**
	 * Stores the text only; DateUtils.stringToDate parses it again on every bind.
	 */
	public void setRoomDate(String date) {
		this.date = date;
	}

	/**
	 * Lowering the maximum does not cut counts already stored in roomNums; it only limits later
	 * plus taps.
	 */
	public void setMaxNum(int MaxNum) {
		this.NumMax = MaxNum;
	}

	public void SetRoomNum(int RoomNum) {
		this.RoomNum = RoomNum;
	}

	public void SetBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

}
