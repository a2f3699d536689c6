/*
 * Shows a fixed list of ten document type names and returns the tapped one to the caller. The
 * entry equal to the incoming "carType" extra is drawn in green. A tap puts the name in a
 * "carType" extra with result code 0 and finishes, and CommUserAddActivity reads it back in
 * onActivityResult.
 */
package com.lanvilor.cits.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

import java.util.ArrayList;
import java.util.List;

public class CarTypeSelectActivity extends BaseActivity {
	
	private String carType;
	private ListView lv_cartype;
	/**
	 * Row order here is the position order the adapter shows, so a clicked position indexes
	 * straight back into this list.
	 */
	private List list = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type_select);
		setTopTitle(getString(R.string.title_activity_car_type_select));
		intent = getIntent();
		carType = intent.getStringExtra("carType"); 
		
		list.add("身份证");
		list.add("护照");
		list.add("驾照");
		list.add("军人证");
		list.add("回乡证");
		list.add("港澳通行证");
		list.add("台胞证");
		list.add("国际海员证");
		list.add("大陆居民往来台湾通行证");
		list.add("其他");
		
		CartypeAdapter adapter = new CartypeAdapter(context);
		lv_cartype = (ListView) findViewById(R.id.lv_cartype);
		lv_cartype.setAdapter(adapter);
		lv_cartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String s = (String) list.get(arg2);
				intent = new Intent();
				intent.putExtra("carType", s);
				setResult(0, intent);
				finish();
			}
		});
	}
	
	class CartypeAdapter extends BaseAdapter {
		private Context mContext;
		public CartypeAdapter(Context context) {
			this.mContext = context;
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so the green colour set for a match cannot
			// carry over to another row.
			View view = LayoutInflater.from(mContext).inflate(R.layout.activity_cartype_items, null);
			String tg = (String) list.get(position);
			TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
			tv_text.setText(tg);
			// If no "carType" extra was passed, carType is null and no row is highlighted.
			if(tg.equals(carType)) {
				tv_text.setTextColor(context.getResources().getColor(R.color.green_font));
			}
			return view;
		}
		
	}
}
