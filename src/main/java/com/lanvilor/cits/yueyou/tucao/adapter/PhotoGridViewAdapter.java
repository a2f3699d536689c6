/*
 * Supplies square cells for a three-column photo grid, one per URL, loading each image through an
 * ImageLoader the caller shares in. The cell size is computed once in the constructor from the
 * screen width, which requires the Context to be a BaseActivity.
 */
package com.lanvilor.cits.yueyou.tucao.adapter;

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

import java.util.ArrayList;

/**
 * 土槽详情中，图片九宫格适配器
 */
@SuppressWarnings("deprecation")
public class PhotoGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	/**
	 * The caller's list is held directly, so later changes show after the grid is refreshed.
	 */
	private ArrayList<String> photoUrls;
	
	private ImageLoader imageLoader;

	private AbsListView.LayoutParams param;

	private int width;

	public PhotoGridViewAdapter(Context context, ArrayList<String> photoUrls,ImageLoader imageLoader) {
		this.photoUrls = photoUrls;
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		WindowManager wm = ((BaseActivity)context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Display.getWidth is deprecated, which is why the class suppresses deprecation warnings.
		width = display.getWidth();
		// The screen width minus 40dp is split into three equal sides. For example, if dip2px(40f)
		// returns 120 on a 1080px-wide screen, each cell is (1080 - 120) / 3 = 320px square.
		param = new AbsListView.LayoutParams((width - ((BaseActivity)context).dip2px(40f))/3, (width - ((BaseActivity)context).dip2px(40f))/3);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (photoUrls.size() > 0) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tucao_photo_gridview_item, null);
				// The shared params are applied only on inflation; recycled cells already carry
				// them.
				convertView.setLayoutParams(param);
				viewHolder = new ViewHolder();
				viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo_iv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The URL is re-bound on every call, so a recycled cell shows the image for its new
			// position.
			imageLoader.displayImage(photoUrls.get(position), viewHolder.photo, R.drawable.head);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView photo;
	}
}
