/*
 * Lists the selected labels, one row per LabelEntity, showing the label's name and a delete icon
 * whose visibility follows the entity's isDelete flag. Rows are recycled through a ViewHolder kept
 * in the row's tag.
 */
package com.lanvilor.cits.yueyou.tucao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.tucao.entity.LabelEntity;

import java.util.List;

/**
 * 已选土槽标签列表
 */
public class SelectedLabelListAdapter extends BaseAdapter {

	/**
	 * The list is held as given, so the caller's edits appear after the list is refreshed.
	 */
	private List<LabelEntity> labels;
	private LayoutInflater inflater;
	private Context context;

	public SelectedLabelListAdapter(Context context, List<LabelEntity> labels) {
		this.context = context;
		this.labels = labels;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (labels.size() > 0) {

			ViewHolder viewHolder = null;
			// A new row is inflated without a parent and its two views are cached in the tag.
			// Recycled rows reuse the cached holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.tucao_label_selected_list_item, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.label_name);
				viewHolder.delete = (ImageView) convertView
						.findViewById(R.id.label_del);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.name.setText(labels.get(position).getLabel_name());
			// Visibility is set in both branches. A recycled row that last showed a deletable
			// label would otherwise keep its icon visible.
			if (labels.get(position).isDelete()) {
				viewHolder.delete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.delete.setVisibility(View.GONE);
			}

		}

		// When the list is empty, convertView is returned untouched.
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		ImageView delete;
	}

}
