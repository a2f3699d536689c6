/*
 * Supplies label views for a list of checked scenic search results, each showing the spot's name
 * from the checked_scenic_label_item layout. Views are recycled through a ViewHolder kept in the
 * tag. A result whose name is the empty string has its container hidden rather than shown.
 */
package com.lanvilor.cits.yueyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;

import java.util.List;

public class ScenicCheckedListAdapter extends CustomAdapter {
	private List<ScenicSearchResult> scenicList;
	private LayoutInflater inflater;

	public ScenicCheckedListAdapter(Context context, List<ScenicSearchResult> scenicList) {
		super();
		this.scenicList = scenicList;
		// The inflater is fetched once from the context's system service and reused for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return scenicList.size();
	}

	@Override
	public Object getItem(int position) {
		return scenicList.get(position);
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
			convertView = inflater.inflate(R.layout.checked_scenic_label_item, null);
			viewHolder.containerLL = (LinearLayout) convertView.findViewById(R.id.ll_parent_container);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_scenic_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// "".equals(...) is false for a null name, so a null name takes the visible branch instead
		// of being hidden.
		if ("".equals(scenicList.get(position).getScenic_spot_name())) {
			viewHolder.containerLL.setVisibility(View.GONE);
		} else {
			// Visibility is set in both branches because a recycled view may still be hidden from
			// an earlier empty-name row.
			viewHolder.containerLL.setVisibility(View.VISIBLE);
			viewHolder.name.setText(scenicList.get(position).getScenic_spot_name());
		}
		return convertView;
	}

	static class ViewHolder {
		LinearLayout containerLL;
		TextView name;
	}
}
