/*
 * Shows a fixed array of photo paths as a grid of square cells, loading each image by joining
 * MyConstant.IMG_SERVER_IP with the path and showing R.drawable.head until it arrives. The
 * constructor computes one cell size from the screen width, and every inflated cell reuses it. The
 * context must be a BaseActivity, because the constructor casts it to one to read the window
 * manager and call dip2px.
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

import com.weltavo.utils.BitmapManager;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.util.MyConstant;

public class TuCaoListPhotoGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] photoUrls;
	private ImageLoader imageLoad;
	private int width;// 屏幕宽度
	private AbsListView.LayoutParams param;

	public TuCaoListPhotoGridViewAdapter(Context context, String[] photoUrls) {
		this.photoUrls = photoUrls;
		mInflater = LayoutInflater.from(context);
		imageLoad = new ImageLoader(context);
		WindowManager wm = ((BaseActivity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		// Each side is the screen width minus 50 dp, split into three columns. For example, on a
		// screen 1080 px wide where dip2px(50) returns 150, each cell is (1080 - 150) / 3 = 310 px
		// square.
		param = new AbsListView.LayoutParams(
				(width - ((BaseActivity) context).dip2px(50)) / 3,
				(width - ((BaseActivity) context).dip2px(50)) / 3);// 需要在这里加入父Gridview的Padding和每个item间的水平间距
	}

	@Override
	public int getCount() {
		return photoUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return photoUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (photoUrls.length > 0) {
			// A cell is inflated and given its holder only when no recycled view is offered. A
			// recycled view gets its ImageView back from the tag and skips the findViewById
			// lookup.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tucao_photo_gridview_item, null);
				convertView.setLayoutParams(param);
				holder = new ViewHolder();

				holder.photo = (ImageView) convertView
						.findViewById(R.id.photo_iv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BitmapManager.INSTANCE.loadBitmap(MyConstant.IMG_SERVER_IP
					+ photoUrls[position], holder.photo, R.drawable.head, true);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView photo;
	}
}
