/*
 * Backs the user's footprint list of OnTheRoadEntity posts: each row shows the post's creation
 * date, text, comment and praise counts, and up to three of its photos in a nested grid. Tapping a
 * row's click area opens OnTheRoadInfoActivity with a bundle carrying the row position and the
 * entity. Views are recycled through a ViewHolder stored as the row's tag, so every bind rewrites
 * each text field, the click listener and the grid's visibility.
 */
package com.lanvilor.cits.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.view.MyLinearlayout;
import com.lanvilor.cits.yueyou.road.activity.OnTheRoadInfoActivity;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadEntity;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoListPhotoGridViewAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 我的足迹listView
 */
public class MineFootListAdapter extends BaseAdapter {
	
	// 上下文对象
	private Context context;
	// 真实渲染视图
	private LayoutInflater inflater;
	// 数据列表
	private List<OnTheRoadEntity> onTheRoadList;
	
	/**
	 * The list is held by reference; the owner must call notifyDataSetChanged after editing it for
	 * the rows to match.
	 */
	public MineFootListAdapter(Context context, List<OnTheRoadEntity> onTheRoadList){
		this.context = context;
		this.onTheRoadList = onTheRoadList;
		
		// 获取视图渲染工具inflater
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return onTheRoadList.size();
	}

	@Override
	public Object getItem(int position) {
		return onTheRoadList.get(position);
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
			convertView = inflater.inflate(R.layout.mine_foot_list_item, null);
			
			// view中控件的初始化
			viewHolder.clickArea = (MyLinearlayout) convertView.findViewById(R.id.list_item_click_area);
			viewHolder.releaseTime = (TextView) convertView.findViewById(R.id.release_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tucao_content);
			viewHolder.disscussCount = (TextView) convertView.findViewById(R.id.discuss_count);
			viewHolder.loveCount = (TextView) convertView.findViewById(R.id.love_count);
			viewHolder.pictures = (GridView) convertView.findViewById(R.id.photo_gridView);
			
			// Storing the holder as the tag is what lets the else branch skip the findViewById
			// lookups on recycled rows.
			convertView.setTag(viewHolder);
		}else{
			// 通过tag找回缓存的View对象
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 设置data
		
		// 设置点击事件
		viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 初始化意图
				Intent intent = new Intent();
				
				// The position goes along with the entity so the detail screen knows which row it
				// came from; both come from the final parameter captured at bind time.
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// The cast needs OnTheRoadEntity to implement Serializable, or the tap throws
				// ClassCastException.
				bundle.putSerializable("onTheRoadEntity", (Serializable) onTheRoadList.get(position));
				
				intent.putExtras(bundle);
				
				intent.setClass(context, OnTheRoadInfoActivity.class);
				
				context.startActivity(intent);
				
			}
		});
		
		// 设置发布时间
		viewHolder.releaseTime.setText(onTheRoadList.get(position).getCreate_date());
		// 设置内容
		viewHolder.content.setText(onTheRoadList.get(position).getMessage_content());
		// 设置评论数
		viewHolder.disscussCount.setText(onTheRoadList.get(position).getComment_amount());
		// 设置赞数
		viewHolder.loveCount.setText(onTheRoadList.get(position).getPraise_amount());
		
		// 设置图片资源
		//判断是否有图片
	   	if (onTheRoadList.get(position).getPhotos() != null && !"".equals(onTheRoadList.get(position).getPhotos())) {
	   		// Reached only when the photo string is neither null nor empty; the grid must be shown
	   		// again here because a recycled row may have hidden it.
	   		viewHolder.pictures.setVisibility(View.VISIBLE);
			
			//截取图片地址
			String[] photos;
			// Splitting on commas gives one path per photo, e.g. "a,b,c,d" yields four entries, of
			// which only the first three are kept below; trailing commas add no entries because
			// split drops trailing empty strings.
			String[] tempPhotos = onTheRoadList.get(position).getPhotos().split(",");
			//判断图片个数
			if (tempPhotos.length > 3) {
				photos = new String[3];
				for (int i = 0; i < 3; i++) {
					photos[i] = tempPhotos[i];
				}
			} else {
				// Three or fewer paths are used as they are, so "a" alone gives a one-photo grid.
				photos = tempPhotos;
			}
			//图片网格适配器
			TuCaoListPhotoGridViewAdapter adapter = new TuCaoListPhotoGridViewAdapter(context, photos);
			// A fresh grid adapter is set on each bind, so a recycled row never keeps the previous
			// post's photos.
			viewHolder.pictures.setAdapter(adapter);
	   	} else {
	   		// Posts without photos collapse the grid so the row reserves no space for it.
	   		viewHolder.pictures.setVisibility(View.GONE);
	   	}
		
		return convertView;
	}
	
	/**
	 * 创建静态内部类，存放View
	 */
	static class ViewHolder{
		MyLinearlayout clickArea;// 设置点击事件的区域
		TextView releaseTime;// 发布时间
		TextView content;// 内容
		GridView pictures;// 图片布局
		TextView disscussCount;// 评论数
		TextView loveCount;// 赞数
	}

}
