/*
 * Supplies one image view per drawable resource id in the given array, reusing recycled views.
 */
package com.weltavo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvilor.cits.R;

public class HelpGalleryAdaper extends BaseAdapter {
	/**
	 * Both the count and each image come from this array. It is stored without copying, so later
	 * changes to the caller's array show on the next refresh.
	 */
	private int[] resId ;
	private Context context;
	
	
	
	public HelpGalleryAdaper(Context context,int[] resId){
		this.context = context;
		this.resId = resId;
	}
	
	@Override
	public int getCount() {
		return resId.length;
	}
	@Override
	public Object getItem(int position) {
		return new Integer(resId[position]);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view keeps its ImageView as the tag, so a recycled view gets it back without
		// another findViewById.
		if(convertView ==null){
			LayoutInflater inflater =(LayoutInflater) context.getSystemService("layout_inflater");
			convertView =inflater.inflate(R.layout.helpgalleryitem, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.help_image);
			convertView.setTag(imageView);
			imageView.setImageResource(resId[position]);
			return convertView;
		}else{
			ImageView imageView = (ImageView) convertView.getTag();
			imageView.setImageResource(resId[position]);
			return convertView;
		}
	}
}
