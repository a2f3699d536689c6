/*
 * Turns a list of scenic spots into label views for the custom flow list shown inside each feed
 * row. Views are recycled through a ViewHolder in the tag, and every bind resets the delete icon,
 * background, text color and name. An entry with an empty spot code, such as the destination
 * placeholder added by YueNiListAdapter, gets the tab1 background and 0xff666666 text; any other
 * entry gets tab2 and 0xff1e9682.
 */
package com.lanvilor.cits.yueyou.yueni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;

import java.util.List;

public class YueNiListScenicListAdapter extends CustomAdapter {

	private List<ScenicSearchResult> scenicList;
	
	private LayoutInflater inflater;
	
	public YueNiListScenicListAdapter(Context context, List<ScenicSearchResult> scenicList){
		this.scenicList = scenicList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.checked_scenic_label_item, null);
			viewHolder.containerLL = (LinearLayout) convertView.findViewById(R.id.ll_parent_container);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_scenic_name);
			viewHolder.deleteIV = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The label layout carries a delete icon that this read-only list never shows, so it is
		// hidden on every bind.
		viewHolder.deleteIV.setVisibility(View.GONE);
		
		// The literal-first equals means a null spot code takes the else branch and is styled like
		// a real scenic spot.
		if("".equals(scenicList.get(position).getScenic_spot_code())){
			viewHolder.containerLL.setBackgroundResource(R.drawable.tab1);
			viewHolder.name.setTextColor(0xff666666);
		}else{
			viewHolder.containerLL.setBackgroundResource(R.drawable.tab2);
			viewHolder.name.setTextColor(0xff1e9682);
		}
		
		viewHolder.name.setText(scenicList.get(position).getScenic_spot_name());
		
		return convertView;
	}

	static class ViewHolder {
		LinearLayout containerLL;
		TextView name;
		ImageView deleteIV;
	}
}
