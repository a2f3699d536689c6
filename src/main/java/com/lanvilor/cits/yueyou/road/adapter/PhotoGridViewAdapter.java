/*
 * Shows a grid of images from a directory and lets the user toggle each one's selection by tapping
 * it. Each image is addressed as dirPath + "/" + name. That same full path is the key in the
 * public mSelectedImage list, which getView reads to restore selected marks and the click handler
 * adds to or removes from.
 */
package com.lanvilor.cits.yueyou.road.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.view.photoDirectory.ImageLoader3;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridViewAdapter extends BaseAdapter {
	/**
	 * Public and replaceable through setmSelectedImage, so callers can read or preset the
	 * selection. Entries must use the full dirPath + "/" + name form to match.
	 */
	public ArrayList<String> mSelectedImage = new ArrayList<String>();
	private Context context;
	private List<String> photoUrls;
	private String dirPath;
	
	public PhotoGridViewAdapter(Context context,List<String> photoUrls,String dirPath){
		this.context = context;
		this.photoUrls = photoUrls;
		this.dirPath = dirPath;
	}

	@Override
	public int getCount() {
		return photoUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return photoUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (photoUrls.size() > 0){
			ViewHolder viewHolder;
			if (convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.photo_gridview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo_gridview_item_image);
				viewHolder.isSelected = (ImageButton) convertView.findViewById(R.id.photo_gridview_item_select);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ImageView photo = viewHolder.photo;
			final ImageButton isSelected = viewHolder.isSelected;
			// The cell is reset to the placeholder, the unselected mark and no filter before
			// loading. This keeps a recycled cell from showing the previous image or its
			// selection.
			photo.setImageResource(R.drawable.no_picture);
			isSelected.setImageResource(R.drawable.unselected);
			
			// 获取ImageLoader实例
			ImageLoader3 imageLoader = ImageLoader3.getInstance(3,ImageLoader3.Type.LIFO);
			// The loader instance is fetched on each bind and fills this cell's ImageView from the
			// full path.
			imageLoader.loadImage(dirPath + "/" + photoUrls.get(position), photo);
			photo.setColorFilter(null);
			photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap toggles. A path already in the list is removed and the tint cleared;
					// otherwise it is added, marked selected and dimmed with a semi-transparent
					// black filter.
					if (mSelectedImage.contains(dirPath + "/" + photoUrls.get(position))){
						mSelectedImage.remove(dirPath + "/"
								+ photoUrls.get(position));
						isSelected.setImageResource(R.drawable.unselected);
						photo.setColorFilter(null);

					} else{
						mSelectedImage.add(dirPath + "/" + photoUrls.get(position));
						isSelected.setImageResource(R.drawable.selected);
						photo.setColorFilter(Color.parseColor("#77000000"));

					}
				}
			});
			
		
			// Reapplies the selected look, after the reset above, for paths already chosen.
			if (mSelectedImage.contains(dirPath + "/" + photoUrls.get(position))){
				isSelected.setImageResource(R.drawable.selected);
				photo.setColorFilter(Color.parseColor("#77000000"));
			}

		}
		return convertView;

	}
	
	public ArrayList<String> getmSelectedImage() {
		return mSelectedImage;
	}

	public void setmSelectedImage(ArrayList<String> mSelectedImage) {
		this.mSelectedImage = mSelectedImage;
	}
	
	static class ViewHolder {
		public ImageView photo;
		public ImageButton isSelected;
	}
	
}
