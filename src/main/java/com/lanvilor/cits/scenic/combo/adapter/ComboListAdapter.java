/*
 * Lists combos with name and price, and each row offers two actions. The bookings icon opens
 * DetailedDescriptionDialogActivity with the combo's booking notice. The order icon opens
 * ComboOrderWriteActivity when a user is logged in, and otherwise hands over to the host
 * activity's login flow. Listeners are attached again on every bind, so a recycled row always acts
 * for the position it currently shows.
 */
package com.lanvilor.cits.scenic.combo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.combo.ComboOrderWriteActivity;
import com.lanvilor.cits.scenic.combo.DetailedDescriptionDialogActivity;
import com.lanvilor.cits.scenic.combo.entity.ComboEntity;

import java.util.List;

public class ComboListAdapter extends BaseAdapter {

	private List<ComboEntity> comboList;

	private Context mContext;

	private String member_id;

	/**
	 * The context must be a BaseActivity, because the bookings click casts it to Activity and the
	 * order click casts it to BaseActivity.
	 */
	public ComboListAdapter(Context context, List<ComboEntity> comboList,
			String member_id, boolean loginStat) {
		this.comboList = comboList;
		this.mContext = context;
		this.member_id = member_id;

	}

	@Override
	public int getCount() {
		return comboList.size();
	}

	@Override
	public Object getItem(int position) {
		return comboList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.combo_list_item, null);
			viewHolder.textView_sub_product_name = (TextView) convertView
					.findViewById(R.id.textView_sub_product_name);
			viewHolder.imageView_ticket_bookings = (ImageView) convertView
					.findViewById(R.id.imageView_ticket_bookings);
			viewHolder.imageView_combo_order = (ImageView) convertView
					.findViewById(R.id.imageView_combo_order);
			viewHolder.textView_fan = (TextView) convertView
					.findViewById(R.id.textView_fan);
			viewHolder.textView_sales_price = (TextView) convertView
					.findViewById(R.id.textView_sales_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView_sub_product_name.setText(comboList.get(position)
				.getComboName());
		viewHolder.textView_sales_price.setText(comboList.get(position)
				.getComboPrice());
		// The listener reads comboList when clicked, using the captured final position, and opens
		// the notice with the activity_open enter animation.
		viewHolder.imageView_ticket_bookings
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("product_notice", comboList.get(
								position).getComboBookings());
						intent.setClass(mContext,
								DetailedDescriptionDialogActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(
								R.anim.activity_open, 0);
					}
				});
		viewHolder.imageView_combo_order
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// loginStat is a static flag on BaseActivity, read at click time rather
						// than when the adapter was built. When it is false, loginFilterMethod is
						// called with an empty string and the host's intent field.
						if (BaseActivity.loginStat) {// 已经登录
							Intent intent = new Intent();
							// The order form gets the combo id and the same booking notice that
							// the bookings icon shows.
							intent.putExtra("combo_id", comboList.get(position)
									.getComboId());
							intent.putExtra("product_notice", comboList.get(
									position).getComboBookings());
							intent.setClass(mContext,
									ComboOrderWriteActivity.class);
							mContext.startActivity(intent);
						} else {// 未登录
							((BaseActivity) mContext).loginFilterMethod("",
									((BaseActivity) mContext).intent);
						}

					}
				});

		return convertView;

	}

	class ViewHolder {
		TextView textView_sub_product_name, textView_fan, textView_sales_price;

		ImageView imageView_ticket_bookings, imageView_combo_order;
	}
}
