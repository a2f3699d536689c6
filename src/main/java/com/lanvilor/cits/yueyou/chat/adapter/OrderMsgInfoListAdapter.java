/*
 * Binds MessageInfo items to rows of title, formatted time and text, reading only each item's
 * nested message_info. Rows are reused through a ViewHolder stored in the row's tag.
 */
package com.lanvilor.cits.yueyou.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.yueyou.chat.entity.MessageContent;
import com.lanvilor.cits.yueyou.chat.entity.MessageInfo;

import java.util.List;

/**
 * 系统通知、订单消息的列表：标题、时间、内容
 */
public class OrderMsgInfoListAdapter extends BaseAdapter {

	private List<MessageInfo> msgInfoList;

	private LayoutInflater inflater;

	public OrderMsgInfoListAdapter(Context context, List<MessageInfo> msgInfoList) {
		this.msgInfoList = msgInfoList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return msgInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgInfoList.get(position);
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
			// Inflated with a null parent, so the layout parameters on the item layout's root are
			// not applied.
			convertView = inflater.inflate(R.layout.order_msg_info_list_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
			// The holder is tagged on the first inflate, so reused rows skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageContent messageConent = msgInfoList.get(position).getMessage_info();
		// Type "7" gets the system notice title; every other type, "8" included, gets the order
		// reminder title.
		if ("7".equals(messageConent.getMessage_type())) {
			viewHolder.title.setText("系统通知");
		} else {
			viewHolder.title.setText("订单提醒");
		}
		// create_date is passed through CommonUtil.parseTime before it is shown.
		viewHolder.time.setText(CommonUtil.parseTime(messageConent.getCreate_date()));
		viewHolder.content.setText(messageConent.getMessage_context());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView time;
		TextView content;
	}
}
