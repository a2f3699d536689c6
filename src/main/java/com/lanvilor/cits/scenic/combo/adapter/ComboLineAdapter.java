/*
 * Binds ComboOnlineEntity items to combo_line_item rows showing the name, the yuan price and the
 * order number. Recycled rows are reused through a ViewHolder stored in the view's tag.
 */
package com.lanvilor.cits.scenic.combo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.combo.entity.ComboOnlineEntity;

import java.util.List;

public class ComboLineAdapter extends BaseAdapter{

	/**
	 * The list is held by reference, not copied, so changes the caller makes to it show after the
	 * list view is refreshed.
	 */
	private List<ComboOnlineEntity> comboList;
	
	private Context mContext;
	
	public ComboLineAdapter(Context context,List<ComboOnlineEntity> comboList){
		this.comboList = comboList;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return comboList.size();
	}

	@Override
	public Object getItem(int position) {
		return comboList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the root layout parameters of the item layout are
			// not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.combo_line_item, null);
			viewHolder.textView_sub_name = (TextView) convertView.findViewById(R.id.textView_sub_name1);
			viewHolder.textView_sub_num = (TextView) convertView.findViewById(R.id.textView_sub_num);
			viewHolder.textView_sub_price = (TextView) convertView.findViewById(R.id.textView_sub_price);
			convertView.setTag(viewHolder);
	 }else{
			viewHolder = (ViewHolder)convertView.getTag();
		} 
	 viewHolder.textView_sub_name.setText(comboList.get(position).getLineName());
	 viewHolder.textView_sub_price.setText("￥"+comboList.get(position).getLinePrice());
	 // ExpenseDetailDialogActivity fills in the order number before binding. If it is unset,
	 // setText receives null and the cell shows empty text.
	 viewHolder.textView_sub_num.setText(comboList.get(position).getOrderNum());
	 return convertView;
	
	}
	
	class ViewHolder{
		 TextView textView_sub_name,textView_sub_price,textView_sub_num;

	}
	

}
