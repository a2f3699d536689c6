/*
 * Feeds a GridView with one ImageView per photo path, loading each image through the app's
 * ImageLoader from MyConstant.IMG_SERVER_IP followed by the path, with R.drawable.head as the
 * third argument. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.lanvilor.cits.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.util.MyConstant;

/**
 * 长方形的图片网格
 */
public class RectanglePhotoGridViewAdapter extends BaseAdapter {
	// 视图渲染工具
	private LayoutInflater mInflater;
	// 图片资源
	private String[] photos;
	// 图片下载工具
	private ImageLoader imageLoader;
	
	
	/**
	 * The array is kept by reference and must not be null, since getCount reads its length; each
	 * adapter builds its own ImageLoader.
	 */
	public RectanglePhotoGridViewAdapter(Context context, String[] photos){
		this.photos = photos;
		
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return photos.length;
	}

	@Override
	public Object getItem(int position) {
		return photos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (photos.length > 0) {
			
			ViewHolder viewHolder;
			
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rectangle_photo_gridview_item, null);
				
				viewHolder = new ViewHolder();
				
				viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo_iv);
				
				convertView.setTag(viewHolder);
			} else {
				// A recycled cell reuses its holder, and the load call below replaces the image it
				// showed for an earlier position.
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// 设置照片地址
			imageLoader.displayImage(MyConstant.IMG_SERVER_IP + photos[position], viewHolder.photo, R.drawable.head);
			
		}
		
		return convertView;
	}
	
	/**
	 * view中存储的变量
	 */
	static class ViewHolder{
		public ImageView photo;//照片
	}

}
