/*
 * Lists departure dates for a day tour with their adult and child prices, and returns the one the
 * user picks. The "date_price" extra fills one single-choice row per DatePrice. The row whose day
 * equals "selected_date" is checked in advance. A tap sends result code 10 with the day, both
 * prices and the sub-product id, then closes the screen. Back closes the screen without a result.
 */
package com.lanvilor.cits.short_tour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.short_tour.entity.DatePrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 一日游团期选择：列出 date_price 中的团期及成人、儿童价，selected_date 为当前选中；
 * 选中后以结果码10返回 date、adult_price、children_price、product_id（团期的子产品id）
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<DatePrice> datePrices;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calender_new_layout);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setVisibility(View.VISIBLE);
		title.setText("选择出发日期");

		// A missing extra becomes an empty list, so the loop and the adapter still work and the
		// screen shows no rows.
		datePrices = getIntent().getParcelableArrayListExtra("date_price");
		if (datePrices == null) {
			datePrices = new ArrayList<DatePrice>();
		}
		String selectedDate = getIntent().getStringExtra("selected_date");
		List<String> items = new ArrayList<String>();
		// A value of -1 means no day matched. If several entries share the selected day, the last
		// one is checked.
		int selected = -1;
		for (int i = 0; i < datePrices.size(); i++) {
			DatePrice price = datePrices.get(i);
			// Each row reads day, adult price and child price separated by spaces, so day D with
			// prices 100 and 50 gives "D    成人￥100    儿童￥50".
			items.add(price.getDay() + "    成人￥" + price.getAdult_price() + "    儿童￥" + price.getChildren_price());
			// The equals call is made on the entry's day, so a null selected_date simply never
			// matches, but an entry with a null day throws.
			if (price.getDay().equals(selectedDate)) {
				selected = i;
			}
		}
		ListView dateLV = (ListView) findViewById(R.id.lv_calender_date);
		// Single-choice mode is what makes setItemChecked draw the preselected radio button.
		dateLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dateLV.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, items));
		if (selected >= 0) {
			dateLV.setItemChecked(selected, true);
		}
		dateLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position can index datePrices directly because items was built in the same
				// order, one row per entry.
				DatePrice price = datePrices.get(position);
				Intent intent = new Intent();
				intent.putExtra("date", price.getDay());
				intent.putExtra("adult_price", price.getAdult_price());
				intent.putExtra("children_price", price.getChildren_price());
				intent.putExtra("product_id", price.getSub_product_id());
				// Callers must test for result code 10 rather than RESULT_OK to read date,
				// adult_price, children_price and product_id.
				setResult(10, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// Finishing without setResult gives the caller RESULT_CANCELED and no data.
			finish();
			break;
		default:
			break;
		}
	}
}
