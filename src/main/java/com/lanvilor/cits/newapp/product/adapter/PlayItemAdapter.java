/*
 * Lists PlayCommonEntity items as short text rows: type code "1" gives a day label in
 * play_win_item1, and every other code gives the item name in play_win_item2. getItemViewType
 * picks the type, and getView uses it to inflate or recover the row's tagged ViewHolder and then
 * set its text. TYPE_2 and TYPE_3 share one layout but remain separate view types, so a recycled
 * row of one is never handed to the other.
 */
package com.lanvilor.cits.newapp.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.bean.PlayCommonEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PlayItemAdapter extends BaseAdapter {
	List<PlayCommonEntity> ls;
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	final int VIEW_TYPE = 3;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	TextView tex;
	public PlayItemAdapter(Context context, List<PlayCommonEntity> ls) {
		this.ls = ls;
		mContext = context;
		roundOptions = ImageUtils.config(mContext, 6);
	}
	private DisplayImageOptions roundOptions;
	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0.
		return 0;
	}
	
	// 选择第一层adapter的类型是哪一种，未知类型时按TYPE_2处理
		@Override
		public int getItemViewType(int position) {
			// The result must fall within 0..VIEW_TYPE-1. Codes other than "1", "2" and "3" fall
			// back to TYPE_2, and getItemType must not be null.
			int type = TYPE_2;
			if (ls.get(position).getItemType().equals("1")) {
				return TYPE_1;
			}
			if (ls.get(position).getItemType().equals("2")) {
				return TYPE_2;
			}
			if (ls.get(position).getItemType().equals("3")) {
				return TYPE_3;
			}
			return type;
		}

		// 选择ViewType的数目
		@Override
		public int getViewTypeCount() {
			// Three pools, matching the three values getItemViewType can return.
			return VIEW_TYPE;
		}
		
		public class ViewHolder1 {
			TextView item1_tv;
		}
		public class ViewHolder2 {
			TextView tv_play_win_item;
		}
		public class ViewHolder3 {
			TextView tv_play_win_item;
		}
		//notifyDataSetChanged  一变化就变化
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder1 view1 = null;
			ViewHolder2 view2 = null;
			ViewHolder3 view3 = null;
			int type = getItemViewType(position);
			if(convertView==null){
				inflater = LayoutInflater.from(mContext);
				// With no recycled view, the layout is inflated against the parent without
				// attaching it; TYPE_3 also uses play_win_item2, but with its own holder class.
				switch (type) {
				case TYPE_1:
					convertView = inflater.inflate(R.layout.play_win_item1, parent,
							false);
					view1 = new ViewHolder1();
					view1.item1_tv = (TextView) convertView
							.findViewById(R.id.item1_tv);
					convertView.setTag(view1);
					break;

				case TYPE_2:
					convertView = inflater.inflate(R.layout.play_win_item2, parent,
							false);
					view2 = new ViewHolder2();
					view2.tv_play_win_item = (TextView) convertView
							.findViewById(R.id.tv_play_win_item);
					convertView.setTag(view2);
					break;
				
				case TYPE_3:
					convertView = inflater.inflate(R.layout.play_win_item2, parent,
							false);
					view3 = new ViewHolder3();
					view3.tv_play_win_item = (TextView) convertView
							.findViewById(R.id.tv_play_win_item);
					convertView.setTag(view3);
					break;
				}
			}else{
				// The recycled row comes from this type's pool, so the tag holds the holder class
				// stored at inflation; the separate TYPE_2 and TYPE_3 pools keep ViewHolder2 and
				// ViewHolder3 from being cast into each other.
				switch (type) {
				case TYPE_1:
					view1 = (ViewHolder1) convertView.getTag();
					break;

				case TYPE_2:
					view2 = (ViewHolder2) convertView.getTag();
					break;
					
				case TYPE_3:
					view3 = (ViewHolder3) convertView.getTag();
					break;
				}
			}
			switch (type) {
			case TYPE_1:
				// Day rows show "Day" plus the day number, so 4 becomes "Day4"; the play name is
				// not shown.
				view1.item1_tv.setText("Day"+ls.get(position).getDayNum());
				break;
			case TYPE_2:
				// Both name row types show only getPlayName.
				view2.tv_play_win_item.setText(ls.get(position).getPlayName());
				break;
				
			case TYPE_3:
				view3.tv_play_win_item.setText(ls.get(position).getPlayName());
				break;
			}
			return convertView;
			
			
		}
		
}
