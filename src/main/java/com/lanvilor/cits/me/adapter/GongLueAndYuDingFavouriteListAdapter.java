/*
 * Shows a list of Favourites rows with only the title visible, and tapping a title opens a detail
 * screen picked by the favourite's type. In edit mode each row also shows a check image that
 * toggles the item's checked flag. The flag is written straight into the caller's list elements,
 * so whoever holds that list can read the selection afterwards.
 */
package com.lanvilor.cits.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavo.vo.Favourites;
import com.lanvilor.cits.R;
import com.lanvilor.cits.TicketDetailActivity;
import com.lanvilor.cits.TourDetailActivity;

import java.util.List;

public class GongLueAndYuDingFavouriteListAdapter extends BaseAdapter {

	/**
	 * This is the caller's own list object, kept without a copy, so getCount, getView and both
	 * click handlers always read its current contents.
	 */
	private List<Favourites> favouriteList;
	private Context context;
	private LayoutInflater inflater;
	// 是否处于编辑状态
	private boolean isEditState;

	public GongLueAndYuDingFavouriteListAdapter(Context context,
			List<Favourites> favouriteList, boolean isEditArea) {
		this.context = context;
		this.favouriteList = favouriteList;
		// This class has no setter for the mode, so it stays fixed for the adapter's lifetime and
		// switching modes means building a new adapter.
		this.isEditState = isEditArea;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return favouriteList.size();
	}

	@Override
	public Object getItem(int position) {
		return favouriteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Views are looked up only when a row is first inflated, and recycled rows bring their
		// holder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yue_you_favourite_list_item,
					null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.favourite_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.favourite_title);
			holder.isChecked = (ImageView) convertView
					.findViewById(R.id.is_checked_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 不显示图片
		holder.img.setVisibility(View.GONE);
		holder.title.setText(favouriteList.get(position).getFavouriteName());

		// The listener is rebuilt on every bind, so a recycled row opens the item at its current
		// position, not the one it first showed.
		holder.title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Favourites tg = favouriteList.get(position);
				Intent intent = new Intent();
				// Type "1" opens TourDetailActivity with guidesId. Any other value opens
				// TicketDetailActivity with productType fixed at "1", and so does null, because
				// the constant is the receiver of equals.
				if ("1".equals(tg.getFavouriteType())) {
					// 跳转到攻略详情页面
					intent.putExtra("guidesId", tg.getFavouriteConId());
					intent.setClass(context, TourDetailActivity.class);
				} else {
					// 跳转到预定详情页面
					// 1 门票
					intent.putExtra("productId", tg.getFavouriteConId());
					intent.putExtra("productType", "1");
					intent.setClass(context, TicketDetailActivity.class);
				}
				context.startActivity(intent);
			}
		});
		// Both branches set visibility and image explicitly, because a recycled row keeps whatever
		// state its last item left.
		if (isEditState) {
			holder.isChecked.setVisibility(View.VISIBLE);
			if (favouriteList.get(position).isChecked()) {
				holder.isChecked.setImageResource(R.drawable.my_sel_1);
			} else {
				holder.isChecked.setImageResource(R.drawable.my_sel);
			}
			holder.isChecked.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This flips the flag on the data item and repaints only this row's holder,
					// which the closure captures as final, so no notifyDataSetChanged is needed.
					if (favouriteList.get(position).isChecked()) {
						favouriteList.get(position).setChecked(false);
						holder.isChecked
								.setImageResource(R.drawable.my_sel);
					} else {
						favouriteList.get(position).setChecked(true);
						holder.isChecked
								.setImageResource(R.drawable.my_sel_1);
					}
				}
			});
		} else {
			holder.isChecked.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		// 图片
		ImageView img;
		// 标题
		TextView title;
		// 是否选中
		ImageView isChecked;
	}

}
