/*
 * Binds a list of theme entities to rows of the theme_list_item layout for an AdapterView. Each
 * row shows the theme name, English name and product count, plus a picture whose height is scaled
 * from the screen width and which is loaded asynchronously by Universal Image Loader. Views are
 * inflated once per recycled row and cached in a ViewHolder kept in the row's tag.
 */
package com.lanvilor.cits.newapp.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.theme.entity.ThemeEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThemeListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ThemeEntity> themes;
	private DisplayImageOptions roundOptions;
	private WindowManager wm;

	public ThemeListAdapter(Context mContext, List<ThemeEntity> themes,WindowManager mWm) {
		super();
		this.mContext = mContext;
		this.themes = themes;
		wm = mWm;
		// Display options are built once here and shared by every row's image load instead of
		// being rebuilt per getView call.
		roundOptions = ImageUtils.config(mContext,0);
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views looked up only when there is no recycled view;
		// otherwise the holder stored in the tag is reused, which avoids repeated findViewById
		// calls.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.theme_list_item, null);
			viewHolder.iv_theme_list = (ImageView) convertView
					.findViewById(R.id.iv_theme_list);
			viewHolder.tv_theme_name = (TextView) convertView
					.findViewById(R.id.tv_theme_name);
			viewHolder.tv_theme_sub_name = (TextView) convertView
					.findViewById(R.id.tv_theme_sub_name);
			viewHolder.tv_product_count = (TextView) convertView
					.findViewById(R.id.tv_product_count);
			viewHolder.rl_theme_list = (RelativeLayout) convertView.findViewById(R.id.rl_theme_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_theme_name.setText(themes.get(position).getThemeName());
		viewHolder.tv_theme_sub_name.setText(themes.get(position).getThemeEngName());
		// The count string is followed by a fixed label, so an empty count shows the label alone.
		viewHolder.tv_product_count.setText(themes.get(position).getProductCount()+"个产品");
		int theme_isset_width = wm.getDefaultDisplay().getWidth();
		// The picture keeps a 710:412 aspect ratio at full screen width. For example, a width of
		// 1080 gives 1080*412/710 = 626 after integer division. The multiplication happens first
		// so that precision is not lost.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(theme_isset_width, theme_isset_width*412/710);
		viewHolder.iv_theme_list.setLayoutParams(param);
		ImageLoader.getInstance().displayImage(
				themes.get(position).getListPic(),
				viewHolder.iv_theme_list,roundOptions);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_theme_list;
		TextView tv_theme_name;
		TextView tv_theme_sub_name;
		TextView tv_product_count;
		RelativeLayout rl_theme_list;
	}

}
