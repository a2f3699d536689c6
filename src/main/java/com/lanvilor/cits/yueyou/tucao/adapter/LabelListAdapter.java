/*
 * Shows a list of LabelEntity items in an adapter view, one row per label with its name and a
 * check-mark image that appears only when the label is checked. The adapter keeps the caller's
 * list by reference, so calling setChecked on an item and then refreshing the view is enough to
 * move the marks. getView reuses recycled rows through a ViewHolder stored in the row's tag.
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
 * 标签选择对话框的标签列表，选中的显示对号
 */
public class LabelListAdapter extends BaseAdapter {

	private List<LabelEntity> labels;
	private LayoutInflater inflater;

	public LabelListAdapter(Context context, List<LabelEntity> labels) {
		this.labels = labels;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids shift whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.label_grid_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.label_name);
			viewHolder.check = (ImageView) convertView.findViewById(R.id.label_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(labels.get(position).getLabel_name());
		// Both branches must run on every bind because a recycled row may still carry the previous
		// label's visibility; GONE also frees the image's space.
		viewHolder.check.setVisibility(labels.get(position).isChecked() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView check;
	}
}
