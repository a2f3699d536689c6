/*
 * Adapts scenic search results to the platform's single-text row layout, one name per row.
 */
package com.lanvilor.cits.yueyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;

import java.util.List;

/**
 * 目的地关键字搜索结果（景点）列表
 */
public class ScenicSearchListAdapter extends BaseAdapter {

	private List<ScenicSearchResult> scenicList;
	private LayoutInflater inflater;

	public ScenicSearchListAdapter(Context context, List<ScenicSearchResult> scenicList) {
		this.scenicList = scenicList;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			// Rows use the built-in simple_list_item_1 layout and are reused through convertView.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		// 有城市名时显示“城市 景点”
		ScenicSearchResult scenic = scenicList.get(position);
		// Only an empty city_scenic_name falls back to the spot name; any other value is shown as
		// it is.
		name.setText("".equals(scenic.getCity_scenic_name()) ? scenic.getScenic_spot_name() : scenic.getCity_scenic_name());
		// Fixed opaque dark grey text, set on every bind so reused rows keep it.
		name.setTextColor(0xff333333);
		return convertView;
	}
}
