/*
 * Supplies an array of label strings to the CustomAdapter from com.custom.vg.list, one row per
 * label, each row inflated from product_label_list_item with its text set in label_name. The array
 * is kept as given, and its length is the item count.
 */
package com.lanvilor.cits.short_tour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.lanvilor.cits.R;

/**
 * 一日游详情的标签（自动换行排列）
 */
public class LabelListAdapter extends CustomAdapter {

	private String[] labels;
	private LayoutInflater inflater;

	public LabelListAdapter(Context context, String[] labels) {
		this.labels = labels;
		// The inflater is looked up once here and then reused for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null label array throws here, so callers must pass at least an empty array.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the index into the array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a null convertView causes inflation. A reused view has its label_name found
			// again and its text replaced on every call.
			convertView = inflater.inflate(R.layout.product_label_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.label_name)).setText(labels[position]);
		return convertView;
	}
}
