/*
 * Backs the read-only ticket rows of the scenic-spot booking form, each showing a use date and the
 * ticket count from its ScenicTicketEntity. The use date is the travel date set through
 * setRoomDate, shifted by the entry's trip day. Inflated row views are reused through a ViewHolder
 * kept in the view's tag.
 */
package com.lanvilor.cits.newapp.gopay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.gopay.entity.ScenicTicketEntity;
import com.lanvilor.cits.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 填写景区门票预订的时候填写购买票数的适配器
 */
public class ScenicTicketsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;//布局资源对象
	private List<ScenicTicketEntity> list = new ArrayList<ScenicTicketEntity>();//门票数量输入的列表
	/**
	 * Starts empty, and getView treats empty the same as null by skipping the date, so the date
	 * view keeps its earlier text.
	 */
	private String date = "";//出行时间
	private int TicketNum = 1;//门票数量

	public ScenicTicketsAdapter(Context context, List<ScenicTicketEntity> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;//获取门票数量输入格ViewHolder 管理数据
		if (convertView == null) {//如果是首次列表
			h = new ViewHolder();
			convertView = inflater.inflate(//将item填充为布局资源
					R.layout.scenic_ticket_layout_item, parent, false);
			h.ticketUserTime = (TextView) convertView.findViewById(R.id.ticket_user_times);
			h.ticket_num_tv = (TextView) convertView.findViewById(R.id.ticket_num_number_id);
			//将控件资源与对应ViewHolder再关联 
			convertView.setTag(h);
		} else {
			//否则直接取出ViewHolder
			h = (ViewHolder) convertView.getTag();
		}
		//将使用日期与ViewHolder关联 
		if(date!=null&&date.length()>0){
			// Here the offset given to getNextDayStr is the trip day itself, not tripDay-1 as for
			// hotel rows: tripDay 1 gives offset 1 and tripDay 3 gives offset 3.
			Date curDate = DateUtils.stringToDate(date);
			//获取第NextDate天后的日期
			h.ticketUserTime.setText(DateUtils.getNextDayStr(curDate,list.get(position).getTripDay()));
		}
		// The count shown comes from the entity's product count, not from TicketNum.
		h.ticket_num_tv.setText("("+list.get(position).getProductCount()+"张)");

		return convertView;
	}

	class ViewHolder {
		private TextView ticketUserTime;//时间
		private TextView ticket_num_tv;//张数
	}

	/**
	 * 设置出行时间
	 * @param date
	 */
	public void setRoomDate(String date) {
		this.date = date;
	}

	/**
	 * 设置门票数量
	 * @param ticketNum
	 */
	public void SetTicketNum(int ticketNum){
		this.TicketNum = ticketNum;
	}
}
