/*
 * Shows each joined member's photo in a grid cell, using a female or male placeholder chosen by
 * the member's sex code. getView reuses a recycled cell through a ViewHolder kept in the view's
 * tag, then hands the photo URL and placeholder to the ImageLoader created in the constructor.
 */
package com.lanvilor.cits.yueyou.yueni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.yueyou.yueni.entity.JoinedMember;

import java.util.List;

public class CirclePhotoGridViewAdapter extends BaseAdapter {

	private List<JoinedMember> joinedMembers;
	private LayoutInflater mInflater;
	
	private ImageLoader imageLoad;
	
	private Context context;
	
	public CirclePhotoGridViewAdapter(Context context, List<JoinedMember> joinedMembers){
		this.context = context;
		this.joinedMembers = joinedMembers;
		mInflater = LayoutInflater.from(context);
		imageLoad = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return joinedMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return joinedMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the list is empty, since the whole binding block below is skipped and
		// convertView is returned as it arrived.
		ViewHolder viewHolder = null;
		if(joinedMembers.size() > 0){
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.circle_photo_gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo_iv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Only the exact string "0" selects the girl placeholder; any other value, including
			// null (the literal-first equals never throws), selects the boy one.
			if("0".equals(joinedMembers.get(position).getSex())){
				imageLoad.displayImage(joinedMembers.get(position).getPhoto(), viewHolder.photo, R.drawable.defalt_girl);
			}else{
				imageLoad.displayImage(joinedMembers.get(position).getPhoto(), viewHolder.photo, R.drawable.defalt_boy);
			}
		}
		
		
	
		return convertView;
	}
	
	
	static class ViewHolder {
		public ImageView photo;
	}
	
}
