/*
 * Shows the travellers of a combo order as list rows, each with a name, an ID card number and a
 * phone. getView inflates the row layout only when no view is offered for reuse. It keeps that
 * row's three TextViews in a ViewHolder stored as the view's tag, and a reused view gets its
 * holder back from the tag. The list passed in is kept as is, not copied.
 */
package com.lanvilor.cits.scenic.combo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.combo.entity.ChuHangRenEntity;

import java.util.List;

/**
 * 组合订单详情中的出行人：姓名、证件号、手机
 */
public class ComboListOrderChuHangRenAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChuHangRenEntity> renList;

	public ComboListOrderChuHangRenAdapter(Context ct, List<ChuHangRenEntity> renList) {
		this.renList = renList;
		this.mContext = ct;
	}

	@Override
	public int getCount() {
		// The row count follows the list size, so the list must not be null.
		return renList.size();
	}

	@Override
	public Object getItem(int position) {
		return renList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_order_info_ren_item, null);
			viewHolder.tv_ren_name = (TextView) convertView.findViewById(R.id.tv_ren_name);
			viewHolder.tv_ren_card = (TextView) convertView.findViewById(R.id.tv_ren_card);
			viewHolder.tv_ren_phone = (TextView) convertView.findViewById(R.id.tv_ren_phone);
			// The tag is the only place the holder is kept, so every view reused here must have
			// been inflated by this method.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call, so a reused view never keeps text from the row
		// it showed before.
		ChuHangRenEntity ren = renList.get(position);
		viewHolder.tv_ren_name.setText(ren.getName());
		viewHolder.tv_ren_card.setText(ren.getIDCardNo());
		viewHolder.tv_ren_phone.setText(ren.getPhone());
		return convertView;
	}

	class ViewHolder {
		TextView tv_ren_name, tv_ren_card, tv_ren_phone;
	}
}
