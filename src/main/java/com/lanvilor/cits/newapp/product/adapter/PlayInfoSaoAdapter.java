/*
 * Renders the same three kinds of itinerary rows for a mixed list of PlayCommonEntity items, but
 * shows no more than the first three entries. The picture and rated rows use the
 * play_item_type_laji2 and play_item_type_laji3 layouts. getItemViewType turns each item's type
 * code into a view type, which getView uses twice: once to inflate or recover the tagged
 * ViewHolder and once to fill it. One set of image display options, built in the constructor,
 * serves both picture rows, and the card width comes from the WindowManager passed in.
 */
package com.lanvilor.cits.newapp.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.activity.SubDetailActivity;
import com.lanvilor.cits.newapp.product.bean.PlayCommonEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayInfoSaoAdapter extends BaseAdapter {
	private List<PlayCommonEntity> ls;
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	final int VIEW_TYPE = 3;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;
	TextView tex;
	WindowManager mWm;

	public PlayInfoSaoAdapter(Context context, List<PlayCommonEntity> ls,WindowManager wm) {
		mWm=wm;
		this.ls = ls;
		mContext = context;
		// Built once with the argument 6 and shared by the type-2 and type-3 pictures.
		roundOptions = ImageUtils.config2(mContext, 6);
	}
	private DisplayImageOptions roundOptions;
	

	// 最多显示3项
	@Override
	public int getCount() {
		// The cap makes a list of 5 items show 3, a list of 2 show 2 and an empty list show none,
		// so positions stay in 0..2.
		return ls.size() < 3 ? ls.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	// 选择第一层adapter的类型是哪一种，未知类型时返回position本身
	@Override
	public int getItemViewType(int position) {
		// Because getCount keeps positions in 0..2, falling back to the position still yields one
		// of the three valid types: an unknown code at position 1 is drawn as a type-2 card.
		// Without the cap, this fallback could return a type outside getViewTypeCount.
		int type = position;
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
		return VIEW_TYPE;
	}

	public class ViewHolder1 {
		TextView tv_play_item_type1_day;
		TextView tv_play_item_type1_name;
	}

	public class ViewHolder2 {
		TextView tv_play_item_type2_name;
		ImageView iv_play_item_type2;
		
		TextView tv_play_item_type2_des;
		LinearLayout ll_play_item_type2;
		
		
	}

	public class ViewHolder3 {
		TextView iv_play_item_type3_name;
		TextView iv_play_item_type3_des;
		ImageView iv_play_item_type3;
		RatingBar ratingBar_hotel_star;
	}

	// notifyDataSetChanged 一变化就变化
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 view1 = null;
		ViewHolder2 view2 = null;
		ViewHolder3 view3 = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			// With no recycled view, each layout is inflated against the parent without attaching
			// it; no default case is needed because every type here is 0, 1 or 2.
			switch (type) {
			case TYPE_1:
				convertView = inflater.inflate(R.layout.play_item_type1,
						parent, false);
				view1 = new ViewHolder1();
				view1.tv_play_item_type1_day = (TextView) convertView
						.findViewById(R.id.tv_play_item_type1_day);
				view1.tv_play_item_type1_name = (TextView) convertView
						.findViewById(R.id.tv_play_item_type1_name);
				convertView.setTag(view1);
				break;

			case TYPE_2:
				convertView = inflater.inflate(R.layout.play_item_type_laji2,
						parent, false);
				view2 = new ViewHolder2();

				view2.tv_play_item_type2_name = (TextView) convertView
						.findViewById(R.id.tv_play_item_type2_name);
				view2.iv_play_item_type2 = (ImageView) convertView
						.findViewById(R.id.iv_play_item_type2);
				view2.tv_play_item_type2_des = (TextView) convertView
						.findViewById(R.id.tv_play_item_type2_des);
				view2.ll_play_item_type2 = (LinearLayout) convertView
						.findViewById(R.id.ll_play_item_type2);
				
				convertView.setTag(view2);
				break;

			case TYPE_3:
				convertView = inflater.inflate(R.layout.play_item_type_laji3,
						parent, false);
				view3 = new ViewHolder3();
				view3.iv_play_item_type3_name = (TextView) convertView
						.findViewById(R.id.iv_play_item_type3_name);
				view3.iv_play_item_type3_des = (TextView) convertView
						.findViewById(R.id.iv_play_item_type3_des);
				view3.iv_play_item_type3 = (ImageView) convertView
						.findViewById(R.id.iv_play_item_type3);
				view3.ratingBar_hotel_star = (RatingBar) convertView
						.findViewById(R.id.ratingBar_hotel_star);
				convertView.setTag(view3);
				break;
			}
		} else {
			// A recycled row always comes from the pool for this position's type, so the tag cast
			// matches the holder stored at inflation.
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
			// "Day" is joined to the day number, so 2 becomes "Day2", and the name gets a dash
			// prefix.
			view1.tv_play_item_type1_day.setText("Day"+ls.get(position)
					.getDayNum());
			view1.tv_play_item_type1_name.setText("—— "+ls.get(position)
					.getPlayName());
			break;

		case TYPE_2:
			view2.tv_play_item_type2_name.setText(ls.get(position)
					.getPlayName());
			
			int screenWidth = mWm
					.getDefaultDisplay()
					.getWidth();
			// This uses the same 710:350 sizing as the other adapter: a 720 px screen gives 660 by
			// 660*350/710 = 325 px, and the new params carry no margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth-60, (screenWidth-60)*350/710);
			
			view2.iv_play_item_type2
					.setLayoutParams(lp);
			
			ImageLoader
			.getInstance().displayImage(ls.get(position).getPlayPic(), view2.iv_play_item_type2 ,roundOptions );
			
			view2.tv_play_item_type2_des.setText(ls.get(position)
					.getPlayDes());
			break;

		case TYPE_3:
			ImageLoader
			.getInstance().displayImage(ls.get(position).getPlayPic(), view3.iv_play_item_type3,roundOptions );
			
			view3.iv_play_item_type3_name.setText(ls.get(position)
					.getPlayName());
			view3.iv_play_item_type3_des.setText(ls.get(position)
					.getPlayDes());
			// Decimal text is truncated to whole stars, so "3.8" gives 3; text that is not a
			// number throws.
			view3.ratingBar_hotel_star.setRating((int)Double.parseDouble(ls.get(position).getPlayStart()));
			
			// The listener is reattached on each bind, so a click uses this call's position and
			// opens SubDetailActivity with that entry's play id as "hotel_id".
			view3.iv_play_item_type3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("hotel_id", ls.get(position).getPlayId());
					intent.setClass(mContext, SubDetailActivity.class);
					mContext.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}

}
