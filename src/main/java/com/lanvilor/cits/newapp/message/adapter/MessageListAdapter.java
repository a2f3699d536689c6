/*
 * Shows one row per message of any kind, all in the single message_item layout. getView builds or
 * reuses a ViewHolder kept in the view's tag. It chooses title and icon from message_type, shows
 * the iv_weidu image when status is "0", and sets time and text. The list passed in is kept by
 * reference and read on each call.
 */
package com.lanvilor.cits.newapp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.message.bean.MessageEntity;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private List<MessageEntity> messageList;
	private LayoutInflater inflater;

	public MessageListAdapter(Context context, List<MessageEntity> messageList) {
		this.context = context;
		this.messageList = messageList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions, so row 3 has id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null root, the ListView supplies default layout params when it adds the view.
			convertView = inflater.inflate(R.layout.message_item, null);
			viewHolder.headImg = ((ImageView) convertView
					.findViewById(R.id.avatar));
			viewHolder.name = ((TextView) convertView.findViewById(R.id.name));
			viewHolder.time = ((TextView) convertView.findViewById(R.id.time));
			viewHolder.noReadCount = ((TextView) convertView
					.findViewById(R.id.unread_msg_number));
			viewHolder.content = ((TextView) convertView
					.findViewById(R.id.message));
			viewHolder.iv_weidu = (ImageView) convertView
					.findViewById(R.id.iv_weidu);
			// Caching the looked-up views in the tag means a recycled view needs no findViewById
			// calls.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Types "0", "1" and "2" map to order, event and coupon titles and icons. The literal goes
		// first, so a null type matches no branch. A type outside these three leaves the title and
		// icon the view already had, which for a recycled view is the last row it showed.
		if ("0".equals(messageList.get(position).getMessage_type())) {
			viewHolder.name.setText("订单消息");
			viewHolder.headImg.setImageResource(R.drawable.news_icon_orders);
		} else if ("1".equals(messageList.get(position).getMessage_type())) {
			viewHolder.name.setText("活动消息");
			viewHolder.headImg.setImageResource(R.drawable.news_icon_event);
		} else if ("2".equals(messageList.get(position).getMessage_type())) {
			viewHolder.name.setText("优惠券消息");
			viewHolder.headImg.setImageResource(R.drawable.news_icon_preferential);
		}

		viewHolder.time.setText(messageList.get(position).getCreate_date());

		// Status "0" shows the iv_weidu image; any other value, null included, hides it with GONE
		// so it takes no space.
		if ("0".equals(messageList.get(position).getStatus())) {
			viewHolder.iv_weidu.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_weidu.setVisibility(View.GONE);
		}

		viewHolder.content.setText(messageList.get(position)
				.getMessage_context());
		return convertView;
	}

	/**
	 * Static, so holders keep no link to the adapter; noReadCount is filled but never written to.
	 */
	static class ViewHolder {
		ImageView headImg;
		TextView name;
		TextView time;
		TextView content;
		TextView noReadCount;
		ImageView iv_weidu;
	}

}
