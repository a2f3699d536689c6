/*
 * Loads the search history that SearchDataActivity saved as one comma-separated string, splits it
 * into entries and shows at most mMaxMatch of them, optionally narrowed by performFiltering.
 * mOriginalValues keeps every stored entry in order. mObjects is the visible subset, rebuilt on
 * each filter call and never left empty. getCount hides the placeholder entry, so an empty result
 * shows no rows.
 */
package com.lanvilor.cits.newapp.serach.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.serach.activity.SearchDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：读取 SearchDataActivity 保存的逗号分隔的历史，最多显示 maxMatch 条
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int mMaxMatch;
	private List<SearchHistoryData> mOriginalValues = new ArrayList<SearchHistoryData>();
	/**
	 * 当前显示的历史，至少有一条（没有历史时为一条空内容）
	 */
	public List<SearchHistoryData> mObjects = new ArrayList<SearchHistoryData>();

	public SearchHistoryAdapter(int maxMatch, Context context) {
		inflater = LayoutInflater.from(context);
		mMaxMatch = maxMatch;
		SharedPreferences sp = context.getSharedPreferences(SearchDataActivity.SEARCH_HISTORY, Context.MODE_PRIVATE);
		// Splitting an empty stored value yields one empty string, which becomes a single empty
		// entry. Trailing empty pieces are dropped by split, but an empty piece in the middle, as
		// in "a,,b", stays as a blank entry.
		String[] history = sp.getString(SearchDataActivity.SEARCH_HISTORY, "").split(",");
		for (int i = 0; i < history.length; i++) {
			mOriginalValues.add(new SearchHistoryData(history[i]));
		}
		performFiltering(null);
	}

	/**
	 * 按输入的内容筛选历史
	 */
	public void performFiltering(CharSequence prefix) {
		mObjects.clear();
		// Stops once mMaxMatch rows are collected and keeps stored order, so with history "a,b,c"
		// and maxMatch 2 only a and b are shown.
		for (int i = 0; i < mOriginalValues.size() && mObjects.size() < mMaxMatch; i++) {
			SearchHistoryData data = mOriginalValues.get(i);
			// contains matches anywhere in the text, not only at the start, so "b" matches both
			// "ab" and "bc".
			if (prefix == null || data.getContent().contains(prefix)) {
				mObjects.add(data);
			}
		}
		if (mObjects.size() == 0) {
			// Keeps the at-least-one-entry rule that getCount relies on.
			mObjects.add(new SearchHistoryData(""));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 只有一条空内容时不显示
		if (mObjects.size() == 1 && mObjects.get(0).getContent().length() == 0) {
			return 0;
		}
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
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
			convertView = inflater.inflate(R.layout.search_history_item, null);
			viewHolder.content_tv = (TextView) convertView.findViewById(R.id.search_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.content_tv.setText(mObjects.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		TextView content_tv;
	}

	public static class SearchHistoryData {
		private String content;

		public SearchHistoryData(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}
	}
}
