/*
 * Lets the user edit the photos chosen for a post that is being released. Each PhotoEntity is
 * either one of two marker entries, "photo" or "camera", which show fixed picker icons, or a
 * server path that ImageLoader loads. The list passed to the constructor is the same object this
 * adapter changes, so a removal from a cell's delete button is also seen by the caller. After each
 * removal, CommonUtil.setGridViewHeight resizes the given GridView to the new count, and then the
 * grid is redrawn.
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
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.tucao.entity.PhotoEntity;

import java.util.List;

public class TuCaoReleasePhotoGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PhotoEntity> photoUrls;
	private ImageLoader imageLoad;
	private int width;// 屏幕宽度
	private AbsListView.LayoutParams param;
	private GridView gridView;
	private Context context;

	public TuCaoReleasePhotoGridViewAdapter(Context context,
			List<PhotoEntity> photoUrls, GridView gridView) {
		this.context = context;
		this.photoUrls = photoUrls;
		mInflater = LayoutInflater.from(context);
		imageLoad = new ImageLoader(context);
		this.gridView = gridView;

		WindowManager wm = ((BaseActivity) context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		// Cells are squares of (screen width - 30 dp) / 3. This leaves a smaller margin than the
		// 50 dp used by the list grid.
		param = new AbsListView.LayoutParams(
				(width - ((BaseActivity) context).dip2px(30)) / 3,
				(width - ((BaseActivity) context).dip2px(30)) / 3);// 需要在这里加入父Gridview的Padding和每个item间的水平间距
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
		ViewHolder holder;
		if (photoUrls.size() > 0) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tucao_photo_gridview_item, null);
				convertView.setLayoutParams(param);
				holder = new ViewHolder();

				holder.photo = (ImageView) convertView
						.findViewById(R.id.photo_iv);
				holder.deleState = (ImageView) convertView
						.findViewById(R.id.iv_dele);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is replaced on every bind because cells are recycled, so each one
			// removes the entry at the position it is now showing.
			holder.deleState.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The entry is removed first so that setGridViewHeight gets the reduced size.
					// notifyDataSetChanged then rebinds the cells, which shifts every later
					// position down by one.
					photoUrls.remove(position);
					CommonUtil.setGridViewHeight(gridView, context,
							photoUrls.size());
					notifyDataSetChanged();
				}
			});

			// Both branches set visibility, because a recycled cell would otherwise keep the
			// delete button state of the entry it showed before.
			if (photoUrls.get(position).isDele()) {
				holder.deleState.setVisibility(View.VISIBLE);
			} else {
				holder.deleState.setVisibility(View.GONE);
			}

			// The literal is compared against the URL, so a null URL matches neither marker and
			// falls through to the server load.
			if ("photo".equals(photoUrls.get(position).getUrl())) {
				holder.photo.setImageResource(R.drawable.com_picture);
			} else if ("camera".equals(photoUrls.get(position).getUrl())) {
				holder.photo.setImageResource(R.drawable.com_camera);
			} else {
				imageLoad.displayImage(MyConstant.IMG_SERVER_IP
						+ photoUrls.get(position).getUrl(), holder.photo,
						R.drawable.head);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView photo;// 照片
		public ImageView deleState;// 照片删除按钮
	}
}
