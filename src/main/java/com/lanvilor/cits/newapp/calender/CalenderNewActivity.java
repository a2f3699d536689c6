/*
 * Lets the user pick a travel date. onCreate reads a date-to-price map and an optional start date
 * from the intent, then lists each date from the start onward with its price. The tapped date is
 * returned as tripDate with result code 100. dates runs parallel to the displayed rows, so one
 * list position indexes both. The back button finishes without setting a result, which leaves it
 * canceled.
 */
package com.lanvilor.cits.newapp.calender;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.destination.entity.SerializableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 出行日期选择：列出可售日期及当天价格，选中后以结果码100返回 tripDate
 */
public class CalenderNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Same order and length as the adapter's items, so the position in onItemClick maps straight
	 * to a date.
	 */
	private List<String> dates = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calender_new_layout);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("选择出行日期");

		String dateTiemStart = getIntent().getStringExtra("dateTiemStart");
		SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("map");
		// 按日期排序，早于起始日期的不显示
		Map<String, String> priceMap = new TreeMap<String, String>();
		// A missing wrapper or a null inner map leaves an empty list instead of failing.
		if (serializableMap != null && serializableMap.getMap() != null) {
			priceMap.putAll(serializableMap.getMap());
		}
		List<String> items = new ArrayList<String>();
		for (Map.Entry<String, String> entry : priceMap.entrySet()) {
			// Keys are compared as strings, which matches calendar order only when every key uses
			// the same zero-padded layout. The start date itself is included, and a null start
			// shows every date.
			if (dateTiemStart == null || entry.getKey().compareTo(dateTiemStart) >= 0) {
				dates.add(entry.getKey());
				// The price string is shown exactly as it arrived in the map.
				items.add(entry.getKey() + "    ￥" + entry.getValue());
			}
		}
		ListView lv_calender = (ListView) findViewById(R.id.lv_calender_date);
		lv_calender.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		lv_calender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("tripDate", dates.get(position));
				// The code is 100 rather than RESULT_OK, so the caller must test for 100.
				setResult(100, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
