/*
 * Adapts a list of per-category message summaries to rows that each show a category label and
 * icon, the time, an unread badge and the latest text. Inflated rows are reused through a
 * ViewHolder stored in the view tag, so every bound field must be set on each call.
 */
package com.lanvilor.cits.yueyou.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.yueyou.chat.entity.MyMessage;

import java.util.List;

public class DifferentUnitMsgListAdapter extends BaseAdapter{

	private Context context;

	private ImageLoader imageLoad;

	/**
	 * The caller's list is held by reference, so changes to it appear after notifyDataSetChanged.
	 */
	private List<MyMessage> messageList;
	
	private LayoutInflater inflater;
	
	public DifferentUnitMsgListAdapter(Context context,List<MyMessage> messageList) {
	
		this.context = context;

		this.messageList = messageList;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		if(convertView==null){
			
			viewHolder = new ViewHolder();
			
			// Inflating with a null parent skips the parent's layout params for the row root.
			convertView = inflater.inflate(R.layout.row_chat_history, null);
			
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.noReadCount = (TextView) convertView.findViewById(R.id.unread_msg_number);
			viewHolder.content = (TextView) convertView.findViewById(R.id.message);

			convertView.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only types "1" and "3" to "8" set a label and icon. Any other type keeps whatever the
		// recycled row last showed, or the layout defaults.
		if("1".equals(messageList.get(position).getMessage_type())){
			viewHolder.name.setText("约你");
			viewHolder.headImg.setImageResource(R.drawable.msg_yueni_logo);
		} else if("3".equals(messageList.get(position).getMessage_type())){
			viewHolder.name.setText("粉丝");
			viewHolder.headImg.setImageResource(R.drawable.msg_fans_logo);
		}else if("4".equals(messageList.get(position).getMessage_type())){
			viewHolder.name.setText("赞");
			viewHolder.headImg.setImageResource(R.drawable.msg_zan_logo);
		}else if("5".equals(messageList.get(position).getMessage_type())){
			viewHolder.name.setText("评论");
			viewHolder.headImg.setImageResource(R.drawable.msg_disscuss_logo);
		}else if("6".equals(messageList.get(position).getMessage_type())){
			viewHolder.name.setText("收藏");
			viewHolder.headImg.setImageResource(R.drawable.msg_favourite_logo);
		}else if("7".equals(messageList.get(position).getMessage_type())){
			viewHolder.name.setText("系统通知");
			viewHolder.headImg.setImageResource(R.drawable.msg_system_nofif_logo);
		}else if("8".equals(messageList.get(position).getMessage_type())){
			viewHolder.name.setText("订单");
			viewHolder.headImg.setImageResource(R.drawable.msg_order_logo);
		}
		
		// The row time is create_date formatted by CommonUtil.parseTime.
		viewHolder.time.setText(CommonUtil.parseTime(messageList.get(position).getCreate_date()));
		
		// The badge needs status "0" and a positive count. For example, status "0" with count 3
		// shows "3", while status "1" with count 3 hides it.
		if("0".equals(messageList.get(position).getStatus()) && messageList.get(position).getCount()>0){
			// recycled rows may have been hidden before
			viewHolder.noReadCount.setVisibility(View.VISIBLE);
			viewHolder.noReadCount.setText(messageList.get(position).getCount()+"");
		}else
			viewHolder.noReadCount.setVisibility(View.GONE);

		viewHolder.content.setText(messageList.get(position).getMessage_context());
        
        return convertView;
	}
	
	static class ViewHolder {
		ImageView headImg;
		TextView name;
		TextView time;
		TextView noReadCount;
		TextView content;
	}
}
