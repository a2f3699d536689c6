/*
 * Binds a list of search results to list rows, one row per SearchScenicEntity, and reuses inflated
 * rows through a ViewHolder kept in the view's tag. Each entity's type code picks which one of
 * four fields (name, address, city or sub-product name) goes through TextUtilTools.highlight with
 * highlightWord. The other fields are shown as plain text. getView also paints a five-icon star
 * rating from the level, loads the picture through the shared ImageLoader, and toggles the points
 * label and two badge icons. Views that are shown only in some cases are reset first, because a
 * recycled row still carries the previous item's content.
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
import com.lanvilor.cits.scenic.utils.TextUtilTools;
import com.lanvilor.cits.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GuideAdapter extends BaseAdapter {
	/**
	 * Held by reference. getCount reads its size on each call, so changes made to the caller's
	 * list appear once the list view refreshes.
	 */
	private List<SearchScenicEntity> list;
	private Context mContext;
	private DisplayImageOptions options;
	private String keyWord1;
	/**
	 * Text passed to TextUtilTools.highlight for whichever field the item's type selects.
	 */
	private String highlightWord;

	public GuideAdapter(Context mContext, String keyWord,
			List<SearchScenicEntity> list, String highlightWord) {
		this.mContext = mContext;
		// Built once per adapter and reused for every image load. The 8 is passed to
		// ImageUtils.config as given.
		options = ImageUtils.config(mContext, 8);
		this.keyWord1 = keyWord;
		this.list = list;
		this.highlightWord = highlightWord;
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
		// The row position serves as the id, so an id follows the position, not the item, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its child views are looked up only once. A recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_items, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tour_title);
			holder.tour_title_city = (TextView) convertView.findViewById(R.id.tour_title_city);
			holder.iv_ticket_img = (ImageView) convertView.findViewById(R.id.image_item);
			holder.fen1 = (ImageView) convertView.findViewById(R.id.tour_start1);
			holder.fen2 = (ImageView) convertView.findViewById(R.id.tour_start2);
			holder.fen3 = (ImageView) convertView.findViewById(R.id.tour_start3);
			holder.fen4 = (ImageView) convertView.findViewById(R.id.tour_start4);
			holder.fen5 = (ImageView) convertView.findViewById(R.id.tour_start5);
			holder.tv_fanquan = (TextView) convertView.findViewById(R.id.tv_fanquan);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.imageView_car_service = (ImageView) convertView
					.findViewById(R.id.imageView_car_service);
			holder.imageView_scenic_draw = (ImageView) convertView
					.findViewById(R.id.imageView_scenic_draw);
			holder.textView_extra = (TextView) convertView.findViewById(R.id.textView_extra);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Type "1" highlights the name, "2" the address, "3" the city and "4" the sub-product
		// name, so at most one of these fields is highlighted per row.
		if (list.get(position).getType().equals("1")) {
			holder.tv_name.setText(TextUtilTools.highlight(list.get(position)
					.getScenic_name(), highlightWord));
		} else {
			holder.tv_name.setText(list.get(position).getScenic_name());
		}
		// Cleared first so that a recycled row shows no previous address when this item has none.
		holder.tv_address.setText("");
		if (list.get(position).getType().equals("2")) {
			if (StringUtils.isNotEmpty(list.get(position).getAddress())) {
				holder.tv_address.setText(TextUtilTools.highlight(list.get(position)
						.getAddress(), highlightWord));
			}
		} else {
			if (StringUtils.isNotEmpty(list.get(position).getAddress())) {
				holder.tv_address.setText(list.get(position).getAddress());
			}
		}
		if (list.get(position).getType().equals("3")) {
			holder.tour_title_city.setText(TextUtilTools.highlight(list.get(position)
					.getCity_name(), highlightWord));
		} else {
			holder.tour_title_city.setText(list.get(position).getCity_name());
		}
		if (list.get(position).getType().equals("4")) {
			holder.textView_extra.setText(TextUtilTools.highlight(list.get(position)
					.getSub_product_name(), highlightWord));
		} else {
			holder.textView_extra.setText(list.get(position).getSub_product_name());
		}

		// All five stars are set to empty before filling, since a recycled row may still show a
		// higher rating.
		holder.fen1.setImageResource(R.drawable.icon_start_emp);
		holder.fen2.setImageResource(R.drawable.icon_start_emp);
		holder.fen3.setImageResource(R.drawable.icon_start_emp);
		holder.fen4.setImageResource(R.drawable.icon_start_emp);
		holder.fen5.setImageResource(R.drawable.icon_start_emp);

		// An unparsable level keeps the default 1 and shows one filled star. A number outside 1-5,
		// such as 0 or 6, matches no case and leaves all five empty.
		int fen = 1;
		try {
			fen = Integer.valueOf(list.get(position).getLevel());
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
		if (StringUtils.isNotEmpty(list.get(position).getProduct_pic())) {
			ImageLoader.getInstance().displayImage(
					list.get(position).getProduct_pic(), holder.iv_ticket_img,
					options);
		} else {
			// With no picture, any pending load into this recycled ImageView is cancelled so that
			// an earlier item's image cannot arrive later. Then the view is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_ticket_img);
			holder.iv_ticket_img.setImageDrawable(null);
		}

		// The points label stays hidden unless the value is non-empty and is neither "0" nor
		// "0.00". For example, "5" is formatted into the subproduct_items string and rendered as
		// HTML, while "0.0" is still shown.
		holder.tv_fanquan.setVisibility(View.GONE);
		String str = list.get(position).getGive_integral();
		if (StringUtils.isNotEmpty(str)) {
			if (!"0".equals(str) && !"0.00".equals(str)) {
				str = String.format(
						mContext.getString(R.string.subproduct_items), 
						str);
				holder.tv_fanquan.setVisibility(View.VISIBLE);
				holder.tv_fanquan.setText(Html.fromHtml(str));
			}
		}
		
		// The car-service badge shows only when the flag is exactly "1".
		holder.imageView_car_service.setVisibility(View.GONE);
		if (list.get(position).getCar_service().equals("1")) {
			// 是，切电瓶车租赁不为0
			holder.imageView_car_service.setVisibility(View.VISIBLE);
		}
		
		holder.imageView_scenic_draw.setVisibility(View.GONE);
		// The scenic-draw badge shows when the value parses to a positive integer.
		if (Integer.parseInt(list.get(position).getScenic_draw()) > 0) {
			holder.imageView_scenic_draw.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tour_title_city;
		ImageView iv_ticket_img;
		ImageView fen1, fen2, fen3, fen4, fen5;
		TextView tv_address;
		TextView tv_product_pay;
		TextView tv_fanquan;
		TextView textView_extra;
		ImageView imageView_car_service;
		ImageView imageView_scenic_draw;
	}
}
