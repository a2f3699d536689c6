/*
 * Feeds a list view with one row per image folder, showing the folder's first image, its name and
 * its photo count in parentheses. Rows are inflated from photo_dir_list_item and recycled through
 * a ViewHolder kept in the view's tag. Each bind asks ImageLoader3 to load the folder's first
 * image path into the row's ImageView.
 */
package com.lanvilor.cits.view.photoDirectory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;

import java.util.List;

public class PhotoDirListAdapter extends BaseAdapter {
	private Context context;
	private List<ImageFloder> imageFloders;
	
	public PhotoDirListAdapter(Context context, List<ImageFloder> imageFloders) {
		super();
		this.context = context;
		this.imageFloders = imageFloders;
	}

	@Override
	public int getCount() {
		return imageFloders.size();
	}

	@Override
	public Object getItem(int position) {
		return imageFloders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list the given convertView is returned as it came, which may be null.
		if(imageFloders.size()>0){
			ViewHolder viewHolder;
			if(convertView==null){
				// Inflated with a null parent, so the layout params on the item layout's root are
				// not applied from the list.
				convertView=LayoutInflater.from(context).inflate(R.layout.photo_dir_list_item, null);
				viewHolder=new ViewHolder();
				viewHolder.firstImage=(ImageView) convertView.findViewById(R.id.dir_item_image);
				viewHolder.floderName=(TextView) convertView.findViewById(R.id.dir_item_name);
				viewHolder.photoCount=(TextView) convertView.findViewById(R.id.dir_item_count);
				// Storing the holder as the tag lets recycled rows skip the three findViewById
				// lookups.
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			// Runs on every bind, recycled rows included, so a reused row is pointed at this
			// position's image path.
			ImageLoader3.getInstance(3, ImageLoader3.Type.LIFO).loadImage(imageFloders.get(position).getFirstImagePath(), viewHolder.firstImage);
			
			viewHolder.floderName.setText(imageFloders.get(position).getName());
			// The count is wrapped in parentheses, e.g. 12 is shown as "(12)".
			viewHolder.photoCount.setText("("+imageFloders.get(position).getCount()+")");
		}
		
		return convertView;
	}
	
	static class ViewHolder{
		public ImageView firstImage;
		public TextView floderName;
		public TextView photoCount;
	}

}
