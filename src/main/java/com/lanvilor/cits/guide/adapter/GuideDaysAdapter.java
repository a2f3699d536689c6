/*
 * Adapts a list of Day objects into equal-sized cells that each show a day number in grey. The
 * constructor works out one cell size from the display width and keeps it in param, and getView
 * applies that size to every cell it builds. The Context passed in must be a BaseActivity, because
 * the constructor casts to it to reach the window manager and dip2px.
 */
package com.lanvilor.cits.guide.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.entity.Day;

import java.util.List;

public class GuideDaysAdapter extends BaseAdapter{
	private List<Day> days;
	private LayoutInflater inflater;
	/**
	 * Computed once in the constructor and shared by every cell, so a later change in display
	 * width only takes effect when a new adapter is built.
	 */
	private AbsListView.LayoutParams param;
	
	/**
	 * The list is kept by reference rather than copied, so getCount and getView always read its
	 * current contents. A Context that is not a BaseActivity throws ClassCastException at the cast
	 * below.
	 */
	public GuideDaysAdapter(Context context,List<Day> days){
		this.days = days;
		inflater = (LayoutInflater)context.getSystemService(Context
				.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = ((BaseActivity)context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Worked example: with a 1080 px display and dip2px(50) returning 150, each cell is (1080
		// - 150) / 4 = 232 px wide and 150 px tall; the integer division drops the remainder.
		int width = display.getWidth();
		// four day cells share the screen width minus a 50dp margin
		param = new AbsListView.LayoutParams((width - ((BaseActivity)context).dip2px(50))/4, 
				((BaseActivity)context).dip2px(50));
		
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an id follows the slot, not the Day, when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates its own cell, sizes it with the shared param, and fills it from the
		// Day at this position.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.guide_list_day_item, null);
		view.setLayoutParams(param);
		holder.dayNum = (TextView)view.findViewById(R.id.tv_day_num);
		view.setTag(holder);
		holder.dayNum.setText(days.get(position).getDayNum());
        // Opaque grey in ARGB form: alpha ff, with bb for each of red, green and blue.
        holder.dayNum.setTextColor(0xffbbbbbb);
		return view;
	}
	static class ViewHolder {
		TextView dayNum;
	}

}
