/*
 * Shows event messages from a list of MessageEntity in a ListView. The first row is built from
 * message_item with the event icon, and each later row from message_info_item with the blue icon.
 * In getView, getItemViewType picks the type. A new view gets its child views looked up into a
 * holder kept in its tag, and a recycled view gives its holder back. Title, time and message text
 * are then written from the entity at that position.
 */
package com.lanvilor.cits.newapp.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.message.bean.MessageEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class EventMsgInfoListAdapter extends BaseAdapter {

	/**
	 * Held by reference from the caller; the row count and each row's data are read from it on
	 * every call.
	 */
	private List<MessageEntity> ls;
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	TextView tex;
	/**
	 * Feeds getViewTypeCount, which returns 2 + 1 = 3.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private DisplayImageOptions roundOptions;
	public EventMsgInfoListAdapter(Context c, List<MessageEntity> list) {
		this.ls = list;
		this.mContext = c;
		roundOptions = ImageUtils.config(mContext, 6);
	}

	public int getCount() {
		return ls.size();
	}

	public Object getItem(int arg0) {
		return ls.get(arg0);
	}

	/**
	 * Returns 0 for every position, so ids are the same for all rows.
	 */
	public long getItemId(int arg0) {
		return 0;
	}

	// 希望哪个位置不一样就返回对应的值。0-VIEW_TYPE之间
	public int getItemViewType(int position) {
		// Position 0 maps to TYPE_1 and positions 1 to size-1 map to TYPE_2; for a 4-item list
		// that gives 0, 1, 1, 1. Only position == ls.size() reaches the last branch, which returns
		// the position unchanged.
		if (position == 0) {
			return TYPE_1;
		} else if (position != ls.size()) {
			return TYPE_2;
		} else {
			return position;
		}
	}

	// 返回视图个数
	public int getViewTypeCount() {
		// Each reported type gets its own recycle pool, which keeps first-row and later-row views
		// apart.
		return VIEW_TYPE + 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// 获取到对应的type
		int type = getItemViewType(position);

		// Without a recycled view of this type, the layout is inflated and a holder is built for
		// it.
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);// 加载布局填充器
			// 根据不同的类型，来初始化控件
			switch (type) {
			case TYPE_1:
				// Inflating against parent without attaching gives the view the parent's layout
				// params; the ListView adds it itself.
				convertView = inflater.inflate(R.layout.message_item, parent,false);
				holder1 = new ViewHolder1();
				holder1.headImg = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder1.name = (TextView) convertView
						.findViewById(R.id.name);
				holder1.time = (TextView) convertView
						.findViewById(R.id.time);
				holder1.noReadCount = (TextView) convertView
						.findViewById(R.id.unread_msg_number);
				holder1.content = (TextView) convertView
						.findViewById(R.id.message);
				
				
				// The holder stays in the tag so reuse avoids repeated findViewById calls.
				convertView.setTag(holder1);

				break;
			case TYPE_2:
				convertView = inflater.inflate(R.layout.message_info_item, parent,false);
				holder2 = new ViewHolder2();
				holder2.headImg = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder2.name = (TextView) convertView
						.findViewById(R.id.name);
				holder2.time = (TextView) convertView
						.findViewById(R.id.time);
				holder2.noReadCount = (TextView) convertView
						.findViewById(R.id.unread_msg_number);
				holder2.content = (TextView) convertView
						.findViewById(R.id.message);
				convertView.setTag(holder2);

				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				// The tag holds a ViewHolder1 here because views in this type's pool were all
				// tagged that way when inflated.
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}

		// noReadCount is looked up but not written; only title, icon, time and text change per
		// row.
		switch (type) {
		case TYPE_1:
			holder1.name.setText("活动");
			holder1.headImg.setImageResource(R.drawable.news_icon_event);
			holder1.time.setText(ls.get(position).getCreate_date());
			holder1.content.setText(ls.get(position).getMessage_context());
			
			break;
		case TYPE_2:
			holder2.name.setText("活动");
			// Later rows differ from the first only in layout and in this icon; the title is the
			// same.
			holder2.headImg.setImageResource(R.drawable.news_icon_blue);
			holder2.time.setText(ls.get(position).getCreate_date());
			holder2.content.setText(ls.get(position).getMessage_context());
			
			break;
		}
		return convertView;
	}

	/**
	 * Holder for a first-row view, with the same fields as ViewHolder2.
	 */
	public class ViewHolder1 {
		ImageView headImg;
		TextView name;
		TextView time; 
		TextView noReadCount;
		TextView content;
	}

	public class ViewHolder2 {
		ImageView headImg;
		TextView name;
		TextView time; 
		TextView noReadCount;
		TextView content;
	}
}
