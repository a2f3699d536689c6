/*
 * Lets the user pick an ID document type from a fixed list of labels, highlighting the label
 * passed in through the carType extra. Tapping a row puts that label back into a carType extra,
 * returns it with result code 0 and closes the activity. The adapter reads the activity's list and
 * carType fields directly.
 */
package com.lanvilor.cits;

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

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 证件类型
 */
public class CarTypeSelectActivity extends BaseActivity {
	@InjectView(R.id.lv_cartype)
	private ListView lv_cartype;
	/**
	 * Raw list of label strings; a row's position in the ListView is the index into this list.
	 */
	private List list = new ArrayList();
	private String carType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_type_select);
		setTopTitle(getString(R.string.title_activity_car_type_select));
		
		intent = getIntent();
		// May be null when the caller passes no extra, in which case no row is highlighted.
		carType = intent.getStringExtra("carType");
		
		list.add("身份证");
		list.add("护照");
		list.add("驾照");
		list.add("军人证");
		list.add("回乡证");
		list.add("港澳通行证");
		list.add("台胞证");
		list.add("国际海员证");
		list.add("其他");
		CartypeAdapter adapter = new CartypeAdapter(context);
		lv_cartype.setAdapter(adapter);
		lv_cartype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row's position, so it indexes straight into list.
				String s = (String)list.get(arg2);
				intent = new Intent();
				intent.putExtra("carType", s);
				// Result code 0 is the value of Activity.RESULT_CANCELED, so the caller must read
				// the carType extra without requiring RESULT_OK.
				setResult(0, intent);
				finish();
			}
		});
	}

	/**
	 * Inner class so that it can read the enclosing list and carType without copies.
	 */
	class CartypeAdapter extends BaseAdapter{
		
		private Context mContext;
		public CartypeAdapter(Context context) {
			mContext = context;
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
		public long getItemId(int i) {
			// Every row reports id 0; selection uses the position, not this id.
			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call and the recycled view in arg1 is ignored, so no
			// stale colour can carry over between rows.
			View v = LayoutInflater.from(mContext).inflate(R.layout.activity_cartype_items, null);
			String tg = (String)list.get(position);
			TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
			tv_text.setText(tg);
			// Only the row equal to the passed-in carType gets the green text; an exact string
			// match is required.
			if(tg.equals(carType)){
				tv_text.setTextColor(context.getResources().getColor(R.color.green_font));
			}
			return v;
		}
	}
}
