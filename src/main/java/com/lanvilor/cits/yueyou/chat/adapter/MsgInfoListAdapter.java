/*
 * Adapts messages in one category to rows showing the sender's avatar and name, the time, a
 * colored HTML action line and the content. Tapping the avatar or the name opens OtherInfoActivity
 * with that sender's id, photo, name and sex. Rows are recycled through a ViewHolder, so listeners
 * and every field are rebound on each call.
 */
package com.lanvilor.cits.yueyou.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.activity.OtherInfoActivity;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.yueyou.chat.entity.MessageContent;
import com.lanvilor.cits.yueyou.chat.entity.MessageInfo;

import java.util.List;

public class MsgInfoListAdapter extends BaseAdapter{

	private Context context;
	
	private ImageLoader imageLoad;
	
	/**
	 * The caller's list is held by reference; the click listeners read it at tap time by position.
	 */
	private List<MessageInfo> msgInfoList;
	
	private LayoutInflater inflater;
	
	public MsgInfoListAdapter(Context context,List<MessageInfo> msgInfoList) {
	
		this.context = context;
		this.msgInfoList = msgInfoList;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Each adapter owns its own ImageLoader for the avatars.
		imageLoad = new ImageLoader(context);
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
		
		if(convertView==null){
			
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_info_list_item, null);
			
			viewHolder.headImg = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.action = (TextView) convertView.findViewById(R.id.tv_action);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(viewHolder);
		} else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind so that a recycled row opens the profile for its
		// current position, not an earlier one.
		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("memberId", msgInfoList.get(position).getMember_id());
				intent.putExtra("head_url", msgInfoList.get(position).getMember_photo());
				intent.putExtra("name", msgInfoList.get(position).getMember_name());
				intent.putExtra("sex", msgInfoList.get(position).getSex());
				intent.setClass(context, OtherInfoActivity.class);
				context.startActivity(intent);
			}
		});
		
		// The avatar passes the same extras as the name click above.
		viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("memberId", msgInfoList.get(position).getMember_id());
				intent.putExtra("head_url", msgInfoList.get(position).getMember_photo());
				intent.putExtra("name", msgInfoList.get(position).getMember_name());
				intent.putExtra("sex", msgInfoList.get(position).getSex());
				intent.setClass(context, OtherInfoActivity.class);
				context.startActivity(intent);
			}
		});
		
		MessageContent messageConent = msgInfoList.get(position).getMessage_info();

		// An HTML fragment naming the target object for object types "1" to "3"; any other value
		// leaves it empty, so the action line ends right after its verb phrase.
		String type = "";
		
		if("1".equals(messageConent.getObject_type())){
			
			type = "<B><font color=\"#f37a71\">约你</B>";
		}else if("2".equals(messageConent.getObject_type())){
			
			type = "<B><font color=\"#666666\">在路上</B>";
		}else if("3".equals(messageConent.getObject_type())){
			
			type = "<B><font color=\"#666666\">吐槽</B>";
		}
		
		// Sex "0" uses the girl placeholder; any other value, including null, uses the boy
		// placeholder.
		if("0".equals(msgInfoList.get(position).getSex()))
			imageLoad.displayImage(msgInfoList.get(position).getMember_photo(), viewHolder.headImg, R.drawable.defalt_girl);
		else
			imageLoad.displayImage(msgInfoList.get(position).getMember_photo(), viewHolder.headImg, R.drawable.defalt_boy);
		
		viewHolder.name.setText(msgInfoList.get(position).getMember_name());
		
		viewHolder.time.setText(CommonUtil.parseTime(messageConent.getCreate_date()));
		
		// Type "1" always appends the object-type-"1" fragment, whatever the object type is. Types
		// outside "1", "4", "5" and "6" leave the action text from the recycled row.
		if("1".equals(messageConent.getMessage_type())){
			viewHolder.action.setText(Html.fromHtml("<font color=\"#5b99ee\">报名</font><font color=\"#666666\">了你的</font>"+"<B><font color=\"#f37a71\">约你</B>"));
		}else if("4".equals(messageConent.getMessage_type())){
			viewHolder.action.setText(Html.fromHtml("<font color=\"#4dddf1\">赞</font><font color=\"#666666\">了你的</font>"+type));
		}else if("5".equals(messageConent.getMessage_type())){
			viewHolder.action.setText(Html.fromHtml("<font color=\"#40dd99\">评论</font><font color=\"#666666\">了你的</font>"+type));
		}else if("6".equals(messageConent.getMessage_type())){
			viewHolder.action.setText(Html.fromHtml("<font color=\"#9866f2\">收藏</font><font color=\"#666666\">了你的</font>"+type));
		}
		
		// The content is plain text, unlike the action line, which is parsed as HTML.
		viewHolder.content.setText(messageConent.getMessage_context());
		
        return convertView;
	}
	
	static class ViewHolder {
		
		ImageView headImg;
		TextView name;
		TextView time;
		TextView action;
		TextView content;
	}
}
