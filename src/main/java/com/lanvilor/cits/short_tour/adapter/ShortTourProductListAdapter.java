/*
 * Binds one-day-tour products to rows of the product list screen. Each row shows a title picture,
 * the name prefixed by the tour language in brackets, a star row, an optional lowest price and an
 * optional bonus-points label. It uses the same row layout and ViewHolder pattern as the scenic
 * adapter: child views come back from the row tag, and the stars, price and points views are set
 * again on each bind. The list screen passes its own productList, so appended pages appear after
 * notifyDataSetChanged without a new adapter.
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
import com.lanvilor.cits.short_tour.entity.ShortTourBaseInfoEntity;

import java.util.List;

/**
 * 一日游产品列表适配器
 * @ClassName: ShortTourProductListAdapter
 */
public class ShortTourProductListAdapter extends BaseAdapter{

	/**
	 * Same instance as the list screen's productList; getCount reflects its size at each layout
	 * pass.
	 */
	private List<ShortTourBaseInfoEntity> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ShortTourProductListAdapter(Context context, List<ShortTourBaseInfoEntity> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// Row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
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
			viewHolder.onLinePayImg = (ImageView)convertView.findViewById(R.id.iv_online_pay);
			viewHolder.arrivePayImg = (ImageView)convertView.findViewById(R.id.iv_arrive_pay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		imageLoader.displayImage(list.get(position).getProduct_title_pics(), viewHolder.productPic, R.drawable.default_image);
		// The language is wrapped in full-width brackets before the name; language X and name Y
		// render as 【X】Y.
		viewHolder.productName.setText("【"+list.get(position).getLanguage()+"】"+list.get(position).getProduct_name());
		viewHolder.levelArea.setVisibility(View.VISIBLE);
		// Stars are cleared first so the fill below always starts from five empty stars on
		// recycled rows.
		viewHolder.level1.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level2.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level3.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level4.setImageResource(R.drawable.icon_start_emp);
		viewHolder.level5.setImageResource(R.drawable.icon_start_emp);
		// The switch value is the constant 3, so only the third case runs: every row shows stars 1
		// to 3 filled and 4 to 5 empty, whatever the product.
		switch (3) {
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
		//是否显示有最低售价
		if ("0".equals(list.get(position).getLow_selling_price())) {
			// Only the string "0" hides the price; an empty string still shows the price area,
			// while the points check below hides on both "0" and empty.
			viewHolder.priceArea.setVisibility(View.GONE);
		} else{
			viewHolder.priceArea.setVisibility(View.VISIBLE);
			viewHolder.priceTV.setText(list.get(position).getLow_selling_price());
		}
		//是否显示有赠送积分
		if ("0".equals(list.get(position).getGive_integral()) || "".equals(list.get(position).getGive_integral())) {
			viewHolder.fanTV.setVisibility(View.GONE);
		} else{
			viewHolder.fanTV.setVisibility(View.VISIBLE);
			// subproduct_items is a format pattern that gets the points value, converted to a
			// string, as its argument.
			String content = String.format(context.getString(R.string.subproduct_items), list.get(position).getGive_integral()+"");
			viewHolder.fanTV.setText(content);
		}
		return convertView;
	}
	
	/**
	 * Child views looked up once per inflated row and stored in its tag for reuse.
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
		ImageView onLinePayImg;// 在线付
		ImageView arrivePayImg;// 到付
	}
}
