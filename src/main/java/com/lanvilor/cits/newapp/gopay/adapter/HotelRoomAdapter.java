/*
 * Backs the hotel stays on the booking form. Each row shows a check-in date, a check-out date and
 * a room count that the user can raise or lower. The dates come from the start date given to
 * setRoomDate plus each entry's trip day and nights. Counts are kept in roomNums by position, with
 * RoomNum as the fallback. Each plus or minus tap reports the position, the count and both shown
 * dates to BookingWriteActivity, so the context passed in must be that activity.
 */
package com.lanvilor.cits.newapp.gopay.adapter;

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
import com.lanvilor.cits.newapp.gopay.entity.HotelRoomEntity;
import com.lanvilor.cits.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 填写预订单的添加酒店房间的适配器
 */
public class HotelRoomAdapter extends BaseAdapter {
	private List<HotelRoomEntity> list;//入住日期列表
	private Context context;//上下文对象
	private LayoutInflater inflater;//布局资源对象

	private String date;//入住开始时间
	/**
	 * Upper limit checked by the plus button; setMaxNum replaces it.
	 */
	private int NumMax = 10;//最多可加减的单个入住日房间数量
	/**
	 * Count shown for any position that has no entry in roomNums, so SetRoomNum only affects rows
	 * the user has never adjusted.
	 */
	private int RoomNum = 1;//单个入住日的房间数量
	/**
	 * Holds the count for each row because the count TextView is reused for other positions when
	 * the list scrolls, so the view alone cannot keep per-row values.
	 */
	private final SparseIntArray roomNums = new SparseIntArray();//每个位置的房间数量

	public HotelRoomAdapter(List<HotelRoomEntity> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {//获取入住日 列表的条目数
		return list.size();
	}

	@Override
	public Object getItem(int position) {//获取入住日 列表的指定位置的对象
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder h;//入住日对应的房间样式cell的 管理对象
		if (convertView == null) {//如果列表项的布局资源对象为null
			h = new ViewHolder();
			convertView = inflater.inflate(//则将layout_hotil_room_item 填充成布局资源
					R.layout.layout_hotil_room_item, parent, false);
			//初始化布局资源对象中的控件资源
			h.jia_room_num = (ImageView) convertView.findViewById(R.id.jia_room_num_id);
			h.jian_room_num = (ImageView) convertView.findViewById(R.id.jian_room_num_id);
			h.room_num = (TextView) convertView.findViewById(R.id.text_jia_jian_room_id);
			h.start_room_time = (TextView) convertView.findViewById(R.id.start_room_times);
			h.end_room_time = (TextView) convertView.findViewById(R.id.end_rooms_times);
			h.New_room_num = (TextView) convertView.findViewById(R.id.room_num_id);
			//将h存储在布局资源对象中
			convertView.setTag(h);
		} else {
			//否则则在布局资源对象中取出ViewHolder
			h = (ViewHolder) convertView.getTag();
		}
		h.New_room_num.setText("(" + list.get(position).getProductCount() + "间)");//房间数
		if (date != null) {
			// The offsets passed to getNextDayStr are tripDay-1 and tripDay-1+nights: tripDay 1
			// with 2 nights gives 0 and 2, and tripDay 3 with 1 night gives 2 and 3. While date is
			// null, these views keep their earlier text.
			Date curDate = DateUtils.stringToDate(date);
			//获取第NextDate天后的日期 
			//将项目中的几号入住 几号离店的定制显示实现
			h.start_room_time.setText(DateUtils.getNextDayStr(curDate,
					list.get(position).getTripDay()-1));
			h.end_room_time.setText(DateUtils.getNextDayStr(curDate,
					list.get(position).getTripDay()-1 + list.get(position).getNights()));
		}
		h.room_num.setText(roomNums.get(position, RoomNum) + "");
		final ViewHolder holder =h;
		// Listeners are set again on every getView call so that they capture this row's position,
		// not the position the recycled view first showed.
		h.jia_room_num.setOnClickListener(new View.OnClickListener() {//房间数量加按钮点击事件
			@Override
			public void onClick(View v) {
				String str = holder.room_num.getText().toString();//当前房间数量
				// The count is parsed back from the label text, so that text must stay a plain
				// integer.
				int vlaue = Integer.valueOf(str);
				// With NumMax 10, a count of 9 becomes 10 and is stored. A further tap leaves it
				// at 10, swaps only the plus icon and still reports 10 to the activity.
				if (vlaue < NumMax) {//房间数量最多NumMax个
					vlaue++;
					roomNums.put(position, vlaue);
				holder.jian_room_num.setImageResource(R.drawable.booking_icon_cut_back1);
					holder.room_num.setText(vlaue + "");
				} else {
					//超过最大值后背景置为最大值
					h.jia_room_num.setImageResource(R.drawable.booking_icon_increase1);
				}
				//将改变的房间数量回调传递
				((BookingWriteActivity) context).JiaRoomNum(position, vlaue,
						h.start_room_time.getText().toString(), h.end_room_time
								.getText().toString());
			}
		});
		h.jian_room_num.setOnClickListener(new View.OnClickListener() {//房间数量减按钮点击事件
			@Override
			public void onClick(View v) {
				String str = holder.room_num.getText().toString();
				int vlaue = Integer.valueOf(str);
				// The floor is 1: from 2 the count drops to 1 and both icons are reset. At 1 only
				// the minus icon changes, and the activity still receives 1.
				if (vlaue > 1) {//房间数量不能小于1
					vlaue--;
					roomNums.put(position, vlaue);
					holder.room_num.setText(vlaue + "");
					holder.jia_room_num.setImageResource(R.drawable.booking_icon_increase);
					holder.jian_room_num.setImageResource(R.drawable.booking_icon_cut_back1);
				} else {
					//小于最小值后背景置为1
					holder.jian_room_num.setImageResource(R.drawable.booking_icon_cut_back);
				}
				//将改变的房间数量回调传递
				((BookingWriteActivity) context).JiaRoomNum(position, vlaue,
						holder.start_room_time.getText().toString(),
						holder.end_room_time.getText().toString());
			}
		});

		return convertView;
	}
	/**
	 * 设置开始时间
	 * @param date
	 */
	public void setRoomDate(String date) {
		// Takes effect on the next getView call for each row, and must be in a format that
		// DateUtils.stringToDate accepts.
		this.date = date;
	}

	/**
	 * 设置最大值
	 * @param MaxNum
	 */
	public void setMaxNum(int MaxNum) {
		this.NumMax = MaxNum;
	}

	/**
	 * 设置房间数量
	 * @param RoomNum
	 */
	public void SetRoomNum(int RoomNum) {
		this.RoomNum = RoomNum;
	}
	/**
	 * 单元格+-操作项
	 */
	class ViewHolder {
		private ImageView jia_room_num;
		private ImageView jian_room_num;
		private TextView room_num;
		private TextView start_room_time, end_room_time;

		private TextView New_room_num;
	}
}
