/*
 * Binds scenic-spot entries to rows with a picture, a name, a five-star level, an optional sale
 * price and an optional bonus-points label. getView inflates the row layout only for new views and
 * keeps the child views in a ViewHolder tag. On every bind it resets all five stars to empty and
 * then fills as many as the entry's level. Pictures go through an ImageLoader made per adapter,
 * with a default drawable passed for each image.
 */
package com.lanvilor.cits.short_tour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.short_tour.entity.ScenicEntity;

import java.util.List;

/**
 * 景区列表适配器
 * @ClassName: ScenicListAdapter
 */
public class ScenicListAdapter extends BaseAdapter{

	/**
	 * Held by reference as passed in; every adapter call reads its current contents.
	 */
	private List<ScenicEntity> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ScenicListAdapter(Context context, List<ScenicEntity> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader per adapter instance, built from the same context as the inflater.
		imageLoader = new ImageLoader(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The row layout is the same one the one-day-tour product adapter inflates, so both
			// adapters look up the same view ids.
			convertView = inflater.inflate(R.layout.short_tour_product_list_item, null);
			viewHolder.productPic = (ImageView)convertView.findViewById(R.id.iv_product_pic);
			viewHolder.productName = (TextView)convertView.findViewById(R.id.tv_product_name);
			viewHolder.levelArea = (LinearLayout)convertView.findViewById(R.id.star_level_area);
			viewHolder.level1 = (ImageView)convertView.findViewById(R.id.tour_start1);
			viewHolder.level2 = (ImageView)convertView.findViewById(R.id.tour_start2);
			viewHolder.level3 = (ImageView)convertView.findViewById(R.id.tour_start3);
			viewHolder.level4 = (ImageView)convertView.findViewById(R.id.tour_start4);
			viewHolder.level5 = (ImageView)convertView.findViewById(R.id.tour_start5);
			viewHolder.priceArea = (LinearLayout)convertView.findViewById(R.id.ll_price);
			viewHolder.priceTV = (TextView)convertView.findViewById(R.id.tv_price);
			viewHolder.fanTV = (TextView)convertView.findViewById(R.id.tv_fanquan);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		imageLoader.displayImage(list.get(position).getProduct_pic(), viewHolder.productPic, R.drawable.default_image);
		viewHolder.productName.setText(list.get(position).getScenic_spot_name());
		viewHolder.levelArea.setVisibility(View.VISIBLE);
		// All five stars are reset first because a recycled row may still show the previous
		// entry's stars.
		viewHolder.level1.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level2.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level3.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level4.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level5.setImageResource(R.drawable.icon_start_emp);
		// The level chooses how many leading stars are filled: level 3 fills stars 1 to 3 and
		// leaves 4 and 5 empty; 0, negatives or values above 5 leave all five empty.
		switch (list.get(position).getLevel()) {
		case 1:
			viewHolder.level1.setImageResource(R.drawable.icon_start_all);
			break;
		case 2:
			viewHolder.level1.setImageResource(R.drawable.icon_start_all);
			viewHolder.level2.setImageResource(R.drawable.icon_start_all);
			break;
		case 3:
			viewHolder.level1.setImageResource(R.drawable.icon_start_all);
			viewHolder.level2.setImageResource(R.drawable.icon_start_all);
			viewHolder.level3.setImageResource(R.drawable.icon_start_all);
			break;
		case 4:
			viewHolder.level1.setImageResource(R.drawable.icon_start_all);
			viewHolder.level2.setImageResource(R.drawable.icon_start_all);
			viewHolder.level3.setImageResource(R.drawable.icon_start_all);
			viewHolder.level4.setImageResource(R.drawable.icon_start_all);
			break;
		case 5:
			viewHolder.level1.setImageResource(R.drawable.icon_start_all);
			viewHolder.level2.setImageResource(R.drawable.icon_start_all);
			viewHolder.level3.setImageResource(R.drawable.icon_start_all);
			viewHolder.level4.setImageResource(R.drawable.icon_start_all);
			viewHolder.level5.setImageResource(R.drawable.icon_start_all);
			break;
		default:
			break;
		}
		//是否显示有价格
		if ("0".equals(list.get(position).getSales_price())) {
			// Only the exact string "0" hides the price; unlike the combo adapter, an empty string
			// still shows the price area.
			viewHolder.priceArea.setVisibility(View.GONE);
		} else{
			viewHolder.priceArea.setVisibility(View.VISIBLE);
			viewHolder.priceTV.setText(list.get(position).getSales_price());
		}
		//是否显示有赠送积分
		if ("0".equals(list.get(position).getGive_integral())) {
			viewHolder.fanTV.setVisibility(View.GONE);
		} else{
			viewHolder.fanTV.setVisibility(View.VISIBLE);
			// The points value is turned into a string with + "" and substituted into the
			// subproduct_items format resource.
			String content = String.format(context.getString(R.string.subproduct_items), list.get(position).getGive_integral()+"");
			viewHolder.fanTV.setText(content);
		}
		return convertView;
	}
	
	/**
	 * Caches child views per row so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView productPic;
		TextView productName;
		LinearLayout levelArea;
		ImageView level1;
		ImageView level2;
		ImageView level3;
		ImageView level4;
		ImageView level5;
		LinearLayout priceArea;
		TextView priceTV;
		TextView fanTV;// 返券额（积分）
	}
}
