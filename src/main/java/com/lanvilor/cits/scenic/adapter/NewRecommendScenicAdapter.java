/*
 * Binds Product entries to recommend_list_item2 rows showing the name, star rating, picture,
 * address, rebate label, two badge icons and the distance in kilometres. getCount returns the
 * count given at construction, so the list must hold at least that many products. Rows are
 * recycled through a ViewHolder kept in the view's tag. The star icons and both badges are reset
 * on every bind.
 */
package com.lanvilor.cits.scenic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavo.vo.Product;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewRecommendScenicAdapter extends BaseAdapter {
	private List<Product> list;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Returned by getCount as the number of rows, independent of list.size().
	 */
	private int count;

	public NewRecommendScenicAdapter(Context mContext, List<Product> list,
			int count) {
		this.mContext = mContext;
		this.list = list;
		options = ImageUtils.config(mContext, 8);
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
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
		ViewHolder holder = null;
		// A row is inflated and its views are looked up only once. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recommend_list_item2, null);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tour_title);
			holder.tour_title_city = (TextView) convertView
					.findViewById(R.id.tour_title_city);
			holder.iv_ticket_img = (ImageView) convertView
					.findViewById(R.id.image_item);
			holder.fen1 = (ImageView) convertView
					.findViewById(R.id.tour_start1);
			holder.fen2 = (ImageView) convertView
					.findViewById(R.id.tour_start2);
			holder.fen3 = (ImageView) convertView
					.findViewById(R.id.tour_start3);
			holder.fen4 = (ImageView) convertView
					.findViewById(R.id.tour_start4);
			holder.fen5 = (ImageView) convertView
					.findViewById(R.id.tour_start5);
			holder.textView_fanquan = (TextView) convertView
					.findViewById(R.id.textView_fanquan);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.imageView_car_service = (ImageView) convertView
					.findViewById(R.id.imageView_car_service);
			holder.imageView_scenic_draw = (ImageView) convertView
					.findViewById(R.id.imageView_scenic_draw);
			holder.textView_distance = (TextView) convertView
					.findViewById(R.id.textView_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Fetched once and used for every field below.
		Product tg = list.get(position);
		holder.tv_name.setText(tg.getProductName());
		holder.fen1.setImageResource(R.drawable.icon_start_emp);
		holder.fen2.setImageResource(R.drawable.icon_start_emp);
		holder.fen3.setImageResource(R.drawable.icon_start_emp);
		holder.fen4.setImageResource(R.drawable.icon_start_emp);
		holder.fen5.setImageResource(R.drawable.icon_start_emp);

		// The default is 0, so an unparsable level shows five empty stars, while GuideAdapter's
		// default shows one. Values outside 1-5 also leave all five stars empty.
		int fen = 0;
		try {
			fen = Integer.valueOf(tg.getScenicLevel());
		} catch(NumberFormatException e) {
			
		}
		switch (fen) {
		case 1:
			holder.fen1.setImageResource(R.drawable.icon_start_all);
			break;
		case 2:
			holder.fen1.setImageResource(R.drawable.icon_start_all);
			holder.fen2.setImageResource(R.drawable.icon_start_all);
			break;
		case 3:
			holder.fen1.setImageResource(R.drawable.icon_start_all);
			holder.fen2.setImageResource(R.drawable.icon_start_all);
			holder.fen3.setImageResource(R.drawable.icon_start_all);
			break;
		case 4:
			holder.fen1.setImageResource(R.drawable.icon_start_all);
			holder.fen2.setImageResource(R.drawable.icon_start_all);
			holder.fen3.setImageResource(R.drawable.icon_start_all);
			holder.fen4.setImageResource(R.drawable.icon_start_all);
			break;
		case 5:
			holder.fen1.setImageResource(R.drawable.icon_start_all);
			holder.fen2.setImageResource(R.drawable.icon_start_all);
			holder.fen3.setImageResource(R.drawable.icon_start_all);
			holder.fen4.setImageResource(R.drawable.icon_start_all);
			holder.fen5.setImageResource(R.drawable.icon_start_all);
			break;
		}
		if (StringUtils.isNotEmpty(tg.getProductPic())) {
			ImageLoader.getInstance().displayImage(tg.getProductPic(),
					holder.iv_ticket_img, options);
		}
		if (StringUtils.isNotEmpty(tg.getAddress())) {
			holder.tv_address.setText(tg.getAddress());
		}
		
		// An empty string hides the rebate label, as does any value that parses to 0, so "00"
		// hides it too. "5" shows 返￥5. The empty check runs first, so parseInt is never reached
		// for "".
		if (tg.getGiveIntegral().equals("") || Integer.parseInt(tg.getGiveIntegral()) == 0) {
			holder.textView_fanquan.setVisibility(View.GONE);
			
		} else {
			holder.textView_fanquan.setVisibility(View.VISIBLE);
			holder.textView_fanquan.setText(String.format("返￥%s", tg.getGiveIntegral()));
		}
		
		holder.imageView_car_service.setVisibility(View.GONE);
		// Car_service and Scenic_draw are ints on Product, so no parsing is needed: 1 shows the
		// car badge, and any positive count shows the draw badge.
		if (tg.getCar_service() == 1) {
			// 是，切电瓶车租赁不为0
			holder.imageView_car_service.setVisibility(View.VISIBLE);
		}
		
		holder.imageView_scenic_draw.setVisibility(View.GONE);
		if (tg.getScenic_draw() > 0) {
			holder.imageView_scenic_draw.setVisibility(View.VISIBLE);
		}
		// 距离以米为单位，统一显示为公里
		int temp = Integer.parseInt(tg.getDistance());
		// 2500 m gives 2 + 5 * 0.1 = 2.5km, and 450 m gives 4 * 0.1 + 5 * 0.01 = 0.45km. Integer
		// division drops the lower digits, so 1590 m shows 1.5km.
		if (temp >= 1000) {
			float distance = (float) ((temp / 1000) + (temp % 1000) / 100
					* 0.1);
			holder.textView_distance.setText(String.valueOf(distance) + "km");
		} else if (temp >= 100 && temp < 1000) {
			float distance = (float) ((temp / 100) * 0.1 + (temp % 100) / 10
					* 0.01);
			holder.textView_distance.setText(String.valueOf(distance) + "km");
		} else if (temp >= 0 && temp < 100) {
			// Under 100 m: 45 m gives 0.045 km. A negative distance matches no branch and sets no
			// text.
			float distance = (float) (temp * 0.001);
			holder.textView_distance.setText(String.valueOf(distance) + "km");
		}
		return convertView;
	}

	/**
	 * Child views of one row, found once when the row is inflated.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tour_title_city;
		ImageView iv_ticket_img;
		ImageView fen1, fen2, fen3, fen4, fen5;
		TextView tv_address;
		TextView tv_product_pay;
		TextView textView_fanquan;
		TextView textView_distance;
		ImageView imageView_car_service;
		ImageView imageView_scenic_draw;
	}
}
