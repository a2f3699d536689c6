/*
 * Shows destination words from the hot-search response, one search_city_item row per word, with
 * the word's name in city_name_tv_id. getView reuses recycled rows and keeps the TextView in a
 * tag-held ViewHolder, so only newly inflated rows pay for findViewById.
 */
package com.lanvilor.cits.newapp.serach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.serach.entity.SearchListBean.ResultBean.HotSearchWordsBean;

import java.util.List;

/**
 * 搜索页：目的地的词
 */
public class SearchCityAdapter extends BaseAdapter {
	private List<HotSearchWordsBean> list;
	private LayoutInflater inflater;

	public SearchCityAdapter(List<HotSearchWordsBean> list, Context context) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is held by reference and never copied; its size is the row count, so a null
		// list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = inflater.inflate(R.layout.search_city_item, null);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.city_name_tv_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call because a recycled row still shows the word it last held.
		viewHolder.name_tv.setText(list.get(position).getWordsName());
		return convertView;
	}

	class ViewHolder {
		TextView name_tv;
	}
}
