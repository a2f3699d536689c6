/*
 * Binds FindEntity items to list rows that each show a picture and a title. getView inflates a row
 * only when the list has none to recycle; it caches the row's views in a ViewHolder stored as the
 * row's tag, and reuses them on later calls. Picture loading goes through the adapter's own
 * ImageLoader, with strategy_bg as the placeholder.
 */
package com.lanvilor.cits.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.entity.FindEntity;
import com.lanvilor.cits.imageload.ImageLoader;

import java.util.List;

public class GuideListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FindEntity> guides;
	private ImageLoader imageLoader;

	/**
	 * The guides list is kept by reference, and each adapter creates its own ImageLoader from the
	 * given context.
	 */
	public GuideListAdapter(Context context, List<FindEntity> guides) {
		this.guides = guides;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return guides.size();
	}

	@Override
	public Object getItem(int position) {
		return guides.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a row inflates it and stores its views in the tag. Later calls read
		// them back with getTag, which avoids findViewById on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_guide_list_item, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.guide_pic);
			holder.guideName = (TextView) convertView.findViewById(R.id.guide_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only null is skipped, and FindEntity starts these fields as "", so an empty string still
		// reaches displayImage and setText. When a field is null, the view keeps what it already
		// held, which for a recycled row is the previous item's content.
		if (guides.get(position).getFind_pic() != null) {
			imageLoader.displayImage(guides.get(position).getFind_pic(),holder.pic, R.drawable.strategy_bg);
		}
		if (guides.get(position).getFind_title() != null) {
			// Shadow with radius 2, offset 1 px right and 1 px down, in opaque dark grey. It is
			// set again on every bind.
			holder.guideName.setShadowLayer(2, 1, 1, 0xff333333);
			holder.guideName.setText(guides.get(position).getFind_title());
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView pic;
		TextView guideName;
	}

}
