/*
 * Supplies rows for an AdapterView from a list of SearchScenicEntity results, reusing the
 * scenic_list_item layout and the same ViewHolder recycling as the scenic list adapter. Each
 * getView call resets the integral label, both flag icons and all five stars before setting them
 * from the entity at that position. Unlike the Product list, the service and draw flags arrive as
 * strings and are parsed inside try blocks, and the three counts are shown as plain numbers.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.bean.SearchScenicEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewScenicSearchListAdapter extends BaseAdapter {

	/**
	 * Held by reference and read on every call; it must not be null.
	 */
	private List<SearchScenicEntity> list;

	private Context mContext;

	/**
	 * Built once in the constructor and reused for every image load.
	 */
	private DisplayImageOptions options;

	public NewScenicSearchListAdapter(Context context, List<SearchScenicEntity> list) {
		this.mContext = context;
		this.list = list;
		options = ImageUtils.config1(mContext, 0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflate and look up the child views only when there is no recycled row; the holder is
		// stored as the row's tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.scenic_list_item, null);
			viewHolder.textView_scenicName = (TextView) convertView
					.findViewById(R.id.textView_scenicName);
			viewHolder.textView_fanquan = (TextView) convertView
					.findViewById(R.id.textView_fanquan);
			viewHolder.imageView_car_service = (ImageView) convertView
					.findViewById(R.id.imageView_car_service);
			viewHolder.imageView_scenic_draw = (ImageView) convertView
					.findViewById(R.id.imageView_scenic_draw);
			viewHolder.imageView_scenicPic = (ImageView) convertView
					.findViewById(R.id.imageView_scenicPic);
			viewHolder.fen1 = (ImageView) convertView.findViewById(R.id.scenic_start1);
			viewHolder.fen2 = (ImageView) convertView.findViewById(R.id.scenic_start2);
			viewHolder.fen3 = (ImageView) convertView.findViewById(R.id.scenic_start3);
			viewHolder.fen4 = (ImageView) convertView.findViewById(R.id.scenic_start4);
			viewHolder.fen5 = (ImageView) convertView.findViewById(R.id.scenic_start5);
			viewHolder.textView_comment_count = (TextView) convertView.findViewById(R.id.textView_comment_count);
			viewHolder.textView_browse_count = (TextView) convertView
					.findViewById(R.id.textView_browse_count);
			viewHolder.textView_sale_count=(TextView) convertView.findViewById(R.id.textView_sale_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The picture is requested on every bind, recycled rows included.
		ImageLoader.getInstance().displayImage(list.get(position).getProduct_pic(),
				viewHolder.imageView_scenicPic, options);
		viewHolder.textView_scenicName.setText(list.get(position).getScenic_name());
		
		// Hidden first so a recycled row never shows the previous entity's label.
		viewHolder.textView_fanquan.setVisibility(View.GONE);
		String str= list.get(position).getGive_integral();
		// A null or empty value, or exactly "0" or "0.00", keeps the label hidden; any other
		// string, such as "0.0", is shown through the subproduct_items template as HTML.
		if (StringUtils.isNotEmpty(str) && !"0".equals(str) && !"0.00".equals(str)) {
			str = String.format(mContext.getString(R.string.subproduct_items), str);
			viewHolder.textView_fanquan.setVisibility(View.VISIBLE);
			viewHolder.textView_fanquan.setText(Html.fromHtml(str));
		}
		viewHolder.imageView_car_service.setVisibility(View.GONE);
		// Car service and draw flags arrive as strings. A flag that does not parse as an int
		// leaves its icon hidden.
		try {
			if (Integer.parseInt(list.get(position).getCar_service()) == 1) {
				viewHolder.imageView_car_service.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
		}
		// Reset for the same recycling reason; a positive parsed value such as "2" shows the icon,
		// while "0", a negative number or unparsable text keeps it hidden.
		viewHolder.imageView_scenic_draw.setVisibility(View.GONE);
		try {
			if(Integer.parseInt(list.get(position).getScenic_draw())>0){
				viewHolder.imageView_scenic_draw.setVisibility(View.VISIBLE);
			}
		} catch (NumberFormatException e) {
		}
		// The counts are shown exactly as given, with no ten-thousand abbreviation, so 12345
		// appears as "12345".
		viewHolder.textView_comment_count.setText(String.valueOf(list.get(position).getComment_count()));
		viewHolder.textView_browse_count.setText(String.valueOf(list.get(position).getBrowse_count()));
		viewHolder.textView_sale_count.setText(String.valueOf(list.get(position).getSale_count()));
		
		//设置星级
		viewHolder.fen1.setImageResource(R.drawable.xingxing);
		viewHolder.fen2.setImageResource(R.drawable.xingxing);
		viewHolder.fen3.setImageResource(R.drawable.xingxing);
		viewHolder.fen4.setImageResource(R.drawable.xingxing);
		viewHolder.fen5.setImageResource(R.drawable.xingxing);
		// A missing or non-numeric level falls back to 1, so such a result still shows one
		// switched star; all five stars were reset just above.
		int level = 1;
		try {
			level =Integer.valueOf(list.get(position).getLevel());
		} catch (NumberFormatException e) {
			level = 1;
		}
		// Levels outside 1 to 5 leave all five stars in their reset image.
		switch (level) {
		case 1:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 2:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 3:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen3.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 4:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen3.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen4.setImageResource(R.drawable.xingxingbutouming);
			break;
		case 5:
			viewHolder.fen1.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen2.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen3.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen4.setImageResource(R.drawable.xingxingbutouming);
			viewHolder.fen5.setImageResource(R.drawable.xingxingbutouming);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Child views of one inflated row, found once and kept as that row's tag.
	 */
	class ViewHolder {
		ImageView imageView_car_service, imageView_scenic_draw;
		TextView textView_fanquan,textView_scenicName,textView_comment_count
				,textView_browse_count,textView_sale_count;
		ImageView imageView_scenicPic;
		ImageView fen1, fen2, fen3, fen4,fen5;
	}
}
