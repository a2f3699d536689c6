/*
 * Backs a list of favourited guides: each row shows the guide's name, and tapping the name opens
 * GuideInfoActivity with that guide entity passed as the "guideEntity" extra. When the adapter is
 * built in edit state, each row also shows a tick image. Tapping the tick flips the entity's own
 * checked flag, so the selection lives in the shared list and can be read by whoever holds that
 * list once the user finishes choosing.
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
import com.lanvilor.cits.guide.activity.GuideInfoActivity;
import com.lanvilor.cits.guide.entity.GuideEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 导游收藏
 */
public class GuideFavouriteListAdapter extends BaseAdapter {
	
	// 上下文对象
	private Context context;
	// 收藏列表
	private List<GuideEntity> favouriteList;
	// 真实渲染视图
	private LayoutInflater inflater;
	// 是否是编辑状态
	private boolean isEditState;

	/**
	 * The list is kept by reference, not copied, so the owner's later changes show after
	 * notifyDataSetChanged; isEditState is fixed here, so switching modes needs a new adapter.
	 */
	public GuideFavouriteListAdapter(Context context, List<GuideEntity> favouriteList, boolean isEditState) {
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
			
			convertView.setTag(viewHolder);
		}else{
			// 通过tag找回缓存的View对象
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 设置data
		
		
		viewHolder.img.setVisibility(View.GONE);
		// The leading image was hidden just above for every guide row, so only the name and, in
		// edit state, the tick are ever visible.
		viewHolder.title.setText(favouriteList.get(position).getGuides_name());
		// A new listener is attached on every bind so that a recycled row opens the guide at its
		// current position, not the one it first showed.
		viewHolder.title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// The cast needs GuideEntity to implement Serializable; otherwise the tap throws
				// ClassCastException.
				intent.putExtra("guideEntity", (Serializable) favouriteList.get(position));
				
				intent.setClass(context, GuideInfoActivity.class);
				
				context.startActivity(intent);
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
			
			// A final copy of the holder lets the click handler change this row's tick image at
			// once without a full list refresh.
			final ViewHolder holder = viewHolder;
			
			viewHolder.isChecked.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is read from the entity at click time, so the tick flips from
					// whatever state scrolling and rebinding left; e.g. a row checked earlier
					// turns unchecked on the next tap.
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
			// Outside edit state the tick is hidden; a listener from an earlier bind may stay
			// attached but cannot be tapped while the view is gone.
			viewHolder.isChecked.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 存放View
	 */
	static class ViewHolder{
		ImageView img;// 选项图片
		TextView title;// 导游名字
		ImageView isChecked;// 是否被选中
	}

}
