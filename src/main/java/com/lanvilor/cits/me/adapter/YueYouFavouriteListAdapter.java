/*
 * Backs the user's favourites list of FavouriteEntity items of several kinds, told apart by the
 * string code from getCollect_type. Each row shows the title, an icon for codes "2", "3" and "4",
 * and, in edit state, a tick that flips the entity's checked flag. Tapping the title builds an
 * intent with "isInternet" and "message_id", picks a detail activity from the same code, adding
 * "spotCode" for "5" or "hotelId" and "scenicId" for "9", and starts it only when a target was
 * chosen.
 */
package com.lanvilor.cits.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelInfoActivity;
import com.lanvilor.cits.me.entity.FavouriteEntity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.yueyou.road.activity.OnTheRoadInfoActivity;
import com.lanvilor.cits.yueyou.tucao.activity.TuCaoInfoActivity;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiInfoActivity;

import java.util.List;

/**
 * 悦游收藏
 */
public class YueYouFavouriteListAdapter extends BaseAdapter {
	
	// 上下文对象
	private Context context;
	// 收藏列表
	private List<FavouriteEntity> favouriteList;
	// 真实渲染视图
	private LayoutInflater inflater;
	// 是否是编辑状态
	private boolean isEditState;

	/**
	 * The list is shared by reference, so checked flags set by the ticks are visible to its owner;
	 * isEditState cannot change after construction.
	 */
	public YueYouFavouriteListAdapter(Context context, List<FavouriteEntity> favouriteList, boolean isEditState) {
		this.context = context;
		this.favouriteList = favouriteList;
		this.isEditState = isEditState;
		
		// 获取视图渲染工具inflater
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return favouriteList.size();
	}

	@Override
	public Object getItem(int position) {
		return favouriteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// 如果convertView为空则创建新的，如果不为空表示这个View是当前正在滚动过程中的View
		if(convertView == null){
			viewHolder = new ViewHolder();
			
			//创建视图
			convertView = inflater.inflate(R.layout.yue_you_favourite_list_item, null);
			
			// view中控件的初始化
			viewHolder.img = (ImageView) convertView.findViewById(R.id.favourite_img);
			viewHolder.title = (TextView) convertView.findViewById(R.id.favourite_title);
			viewHolder.isChecked = (ImageView) convertView.findViewById(R.id.is_checked_img);
			
			// Storing the holder as the tag is what lets recycled rows skip the findViewById
			// lookups in the else branch.
			convertView.setTag(viewHolder);
		}else{
			// 通过tag找回缓存的View对象
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 设置data
		if("2".equals(favouriteList.get(position).getCollect_type())){
			// 悦匿
			viewHolder.img.setVisibility(View.VISIBLE);
			// Only codes "2", "3" and "4" get an icon; every other code, including "5" and "9",
			// which do open a screen, hides it. Each branch sets visibility itself because the row
			// may be recycled from another type.
			viewHolder.img.setBackgroundResource(R.drawable.my_dating);
		}else if ("3".equals(favouriteList.get(position).getCollect_type())){
			// 路上
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.img.setBackgroundResource(R.drawable.my_way);
		}else if ("4".equals(favouriteList.get(position).getCollect_type())){
			// 吐槽
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.img.setBackgroundResource(R.drawable.my_com);
		}else {
			// 其他类型不显示图标
			viewHolder.img.setVisibility(View.GONE);
		}
		// The title is both the label and the only tap target that opens the item.
		viewHolder.title.setText(favouriteList.get(position).getCollect_title());
		viewHolder.title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// These two extras go on every intent whatever the type; e.g. a type "5" item ends
				// up carrying its message id twice, as "message_id" and as "spotCode".
				intent.putExtra("isInternet", true);
				intent.putExtra("message_id", favouriteList.get(position).getMessage_id());
				
				// Type codes are compared as strings. "0" and any code not listed here set no
				// target class, so nothing is opened.
				if("2".equals(favouriteList.get(position).getCollect_type())){
					// 悦匿
					intent.setClass(context, YueNiInfoActivity.class);
				}else if ("3".equals(favouriteList.get(position).getCollect_type())){
					// 路上
					intent.setClass(context, OnTheRoadInfoActivity.class);
				}else if ("4".equals(favouriteList.get(position).getCollect_type())){
					// 吐槽
					intent.setClass(context, TuCaoInfoActivity.class);
				}else if("0".equals(favouriteList.get(position).getCollect_type())){
					// 不设置跳转目标
				}else if("5".equals(favouriteList.get(position).getCollect_type())){
					// 景点
					intent.putExtra("spotCode", favouriteList.get(position).getMessage_id());
					intent.setClass(context, VacationLandDetailActivity.class);
				}else if("9".equals(favouriteList.get(position).getCollect_type())){
					// 酒店
					intent.putExtra("hotelId", favouriteList.get(position).getMessage_id());
					// For type "9" the detail screen receives the collected content under
					// "scenicId" alongside the hotel id, so both fields of the entity feed this
					// screen.
					intent.putExtra("scenicId", favouriteList.get(position).getCollect_content());
					intent.setClass(context, HotelInfoActivity.class);
				}
				// setClass fills in the component, so it stays null only when no branch above
				// chose a class, e.g. type "0" or "7"; skipping startActivity then avoids firing
				// an intent with no target.
				if(intent.getComponent() != null){
					context.startActivity(intent);
				}
			}
		});
		
		// 是否展现出选择框
		if(isEditState){
			viewHolder.isChecked.setVisibility(View.VISIBLE);
			// 是否被选中
			if(favouriteList.get(position).isChecked()){
				viewHolder.isChecked.setImageResource(R.drawable.my_sel_1);
			}else {
				viewHolder.isChecked.setImageResource(R.drawable.my_sel);
			}
			
			// A final copy of the holder lets the tick handler change this row's image at once
			// without calling notifyDataSetChanged.
			final ViewHolder holder = viewHolder;
			
			viewHolder.isChecked.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reading the flag at click time keeps the image and the entity in step even
					// after the row was recycled and bound again.
					if(favouriteList.get(position).isChecked()){
						// 如果被选中，则取消选中，设置背景为未选中
						favouriteList.get(position).setChecked(false);
						holder.isChecked.setImageResource(R.drawable.my_sel);
					}else {
						// 如果未选中，则设置选中，设置背景为选中
						favouriteList.get(position).setChecked(true);
						holder.isChecked.setImageResource(R.drawable.my_sel_1);
					}
				}
			});
			
		}else {
			// Outside edit state the tick is hidden; any listener left from an earlier bind cannot
			// be tapped while the view is gone.
			viewHolder.isChecked.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 存放View
	 */
	static class ViewHolder{
		ImageView img;// 选项图片
		TextView title;// 收藏标题
		ImageView isChecked;// 是否被选中
	}

}
