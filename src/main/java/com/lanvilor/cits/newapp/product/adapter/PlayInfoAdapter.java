/*
 * Shows a mixed itinerary list in which each PlayCommonEntity picks one of three row layouts by
 * its item type code: a day header, a wide picture card, or a rated entry whose picture opens a
 * detail screen. getItemViewType maps the code to a view type. getView uses that type twice, first
 * to inflate or recover the matching ViewHolder and then to fill it, so both switches must stay in
 * step with the mapping. Pictures go through the shared Universal Image Loader instance, and the
 * card size comes from the WindowManager passed in.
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

public class PlayInfoAdapter extends BaseAdapter {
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

	public PlayInfoAdapter(Context context, List<PlayCommonEntity> ls,WindowManager wm) {
		mWm=wm;
		this.ls = ls;
		mContext = context;
		// Type-2 cards use roundOptions and type-3 rows use roundOptions2; both are built with the
		// argument 6 once per adapter, not once per row.
		roundOptions = ImageUtils.config2(mContext, 6);
		roundOptions2 = ImageUtils.configDisBg(mContext, 6);
	}
	private DisplayImageOptions roundOptions;
	private DisplayImageOptions roundOptions2;
	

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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// 选择第一层adapter的类型是哪一种，未知类型时返回IGNORE_ITEM_VIEW_TYPE
	@Override
	public int getItemViewType(int position) {
		// The returned type must stay within 0..VIEW_TYPE-1 or be IGNORE_ITEM_VIEW_TYPE. Only the
		// codes "1", "2" and "3" map into that range. getItemType must not be null, since equals is called on it.
		int type = IGNORE_ITEM_VIEW_TYPE;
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
		// This gives three recycle pools, one per layout; a fourth code needs a larger VIEW_TYPE
		// as well as new cases in both switches in getView.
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
			// With no recycled view, each layout is inflated against the parent without attaching
			// it, so its XML width and height are honoured.
			inflater = LayoutInflater.from(mContext);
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
				convertView = inflater.inflate(R.layout.play_item_type2,
						parent, false);
				view2 = new ViewHolder2();

				view2.tv_play_item_type2_name = (TextView) convertView
						.findViewById(R.id.tv_play_item_type2_name);
				view2.iv_play_item_type2 = (ImageView) convertView
						.findViewById(R.id.iv_play_item_type2);
				view2.tv_play_item_type2_des = (TextView) convertView
						.findViewById(R.id.tv_play_item_type2_des);
				convertView.setTag(view2);
				break;

			case TYPE_3:
				convertView = inflater.inflate(R.layout.play_item_type3,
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

			default:
				// An unrecognised code gets an empty View with no tag, and the bind switch below
				// has no case for it, so nothing is filled.
				convertView = new View(mContext);
				break;
			}
		} else {
			// The list only offers a recycled view of the same type as this position, so each
			// getTag cast gets the holder class that was stored at inflation.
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
			// Type 1 rows show "Day" joined to the day number (day 3 becomes "Day3") and the name
			// after a dash prefix.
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
			// The card image is the screen width minus 60 px and keeps a 710:350 ratio with
			// integer division: a 1080 px screen gives 1020 by 1020*350/710 = 502 px.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth-60, (screenWidth-60)*350/710);
			// Side margins of 30 px give back the 60 px taken off the width, so 30 + 1020 + 30
			// adds up to the 1080 px screen; the top margin is 45 px.
			lp.setMargins(30, 45, 30, 0);
			view2.iv_play_item_type2
					.setLayoutParams(lp);
			ImageLoader
			.getInstance().displayImage(ls.get(position).getPlayPic(), view2.iv_play_item_type2 ,roundOptions );
			
			view2.tv_play_item_type2_des.setText(ls.get(position)
					.getPlayDes());
			break;

		case TYPE_3:
			ImageLoader
			.getInstance().displayImage(ls.get(position).getPlayPic(), view3.iv_play_item_type3,roundOptions2 );
			view3.iv_play_item_type3_name.setText(ls.get(position)
					.getPlayName());
			view3.iv_play_item_type3_des.setText(ls.get(position)
					.getPlayDes());
			
			// getPlayStart is parsed as a decimal and truncated toward zero, so "4.5" shows 4
			// stars; null or non-numeric text throws and the row is not built.
			view3.ratingBar_hotel_star.setRating((int)Double.parseDouble(ls.get(position).getPlayStart()));
			
			// The listener is replaced on each bind, so a recycled row opens the entry for its
			// current position, not the one it was first built for.
			view3.iv_play_item_type3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// SubDetailActivity receives the entry's play id under the key "hotel_id" and
					// is started from the adapter's Context.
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
