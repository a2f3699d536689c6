package com.lanvilor.cits.newapp.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.destination.entity.DestictionThemeEntity;

import java.util.List;

/**
 * 切换主题弹窗里的主题格子
 */
public class PoPwindowCityAdapter extends BaseAdapter {
	private List<DestictionThemeEntity> list;
	private LayoutInflater inflater;

	public PoPwindowCityAdapter(List<DestictionThemeEntity> list, Context context) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.theme_pop_city_list_item, null);
			viewHolder.city_name = (TextView) convertView.findViewById(R.id.city_name_tv_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.city_name.setText(list.get(position).getThemeName());
		return convertView;
	}

	class ViewHolder {
		TextView city_name;
	}
}
