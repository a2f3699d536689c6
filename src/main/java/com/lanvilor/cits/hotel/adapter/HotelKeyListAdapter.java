/*
 * Shows an array of keyword strings in a ListView, one text row per element, reusing recycled rows
 * and setting only their text.
 */
package com.lanvilor.cits.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;

/**
 * 酒店关键词搜索历史
 */
public class HotelKeyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * There is no setter, so showing different keys means a new adapter or changing this array in
	 * place before notifyDataSetChanged.
	 */
	private String[] keys;

	public HotelKeyListAdapter(Context context, String[] keys) {
		this.keys = keys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_key_list_item, null);
		}
		TextView keyTV = (TextView) convertView.findViewById(R.id.tv_key);
		keyTV.setText(keys[position]);
		return convertView;
	}
}
