/*
 * Supplies a grid of hotel picture URLs, loading each into a square cell through ImageLoader. The
 * constructor computes the cell size once from the screen width, and getView applies it to each
 * newly inflated cell.
 */
package com.lanvilor.cits.hotel.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;

import java.util.List;

public class HotelPicListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> hotelPics;
	private ImageLoader imageLoad;
	private AbsListView.LayoutParams param;

	public HotelPicListAdapter(Context context, List<String> hotelPics) {
		this.context = context;
		this.hotelPics = hotelPics;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoad = new ImageLoader(context);
		// The context is cast to BaseActivity for the window manager and dip2px, so a context of
		// any other type throws ClassCastException here.
		WindowManager wm = ((BaseActivity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		int sreenWidth = display.getWidth();
		// Each cell is a third of the screen width after removing 30dp. If the width is 1080 px
		// and dip2px(30) returns 90, each cell is 330×330.
		param = new AbsListView.LayoutParams((sreenWidth - ((BaseActivity) context).dip2px(30.0F)) / 3,
				(sreenWidth - ((BaseActivity) context).dip2px(30.0F)) / 3);
	}

	@Override
	public int getCount() {
		return hotelPics.size();
	}

	@Override
	public Object getItem(int position) {
		return hotelPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tucao_photo_gridview_item, null);
			// The layout params go only on newly inflated cells, since recycled cells already
			// carry them.
			convertView.setLayoutParams(param);
			viewHolder.hotelPic = (ImageView) convertView.findViewById(R.id.photo_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		imageLoad.displayImage(hotelPics.get(position), viewHolder.hotelPic, R.drawable.default_image);

		return convertView;
	}

	static class ViewHolder {
		ImageView hotelPic;
	}
}
