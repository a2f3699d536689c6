/*
 * Lets the user type a hotel search keyword or pick one from saved history, and hands the chosen
 * keyword back to the calling activity as extra "key" with result code 3. The history is a single
 * comma-joined string, newest first, kept in private shared preferences under "search_history".
 * init loads it into the searchHistory field. The clear footer, the item clicks, onClick and
 * checkKeyIsExist all read or rewrite that same field. Confirming a key not yet stored prepends
 * it, keeps ten entries and saves it before finishing.
 */
package com.lanvilor.cits.hotel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelKeyListAdapter;

public class HotelKeyActivity extends BaseActivity implements OnClickListener{

	private EditText searchET;
	private LinearLayout searchHistoryArea;
	private TextView noHistoryTV;
	/**
	 * In-memory copy of the stored history; the empty string means no history and decides whether
	 * the list area or the no-history text is shown.
	 */
	private String searchHistory = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelkeyactivity);
		HOApplication.getInstance().addActivity(this);
		
		init();
	}
	
	private void init(){
		ImageView titleBackIV = (ImageView) findViewById(R.id.iv_title_back);
		titleBackIV.setOnClickListener(this);
		
		searchET = (EditText) findViewById(R.id.et_search);
		
		TextView sure = (TextView) findViewById(R.id.tv_sure);
		sure.setOnClickListener(this);
		
		searchHistoryArea = (LinearLayout) findViewById(R.id.ll_search_history_area);
		
		ListView searchHistoryLV = (ListView) findViewById(R.id.lv_search_history);
		
		noHistoryTV = (TextView) findViewById(R.id.tv_no_history);
		
		SharedPreferences sp = getSharedPreferences("Hotel_key_search_history",MODE_PRIVATE);
		searchHistory = sp.getString("search_history", "");
		System.out.println("out==========================="+searchHistory);
		// An empty stored value hides the list and shows the notice; otherwise the list is built
		// from the comma-split string.
		if("".equals(searchHistory)){
			searchHistoryArea.setVisibility(View.GONE);
			noHistoryTV.setVisibility(View.VISIBLE);
		} else {
			searchHistoryArea.setVisibility(View.VISIBLE);
			
			// footer entry that clears the stored search history
			TextView clearTV = new TextView(this);
        	clearTV.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT,ListView.LayoutParams.WRAP_CONTENT));
        	clearTV.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
        	clearTV.setTextColor(Color.parseColor("#cccccc"));
        	clearTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        	clearTV.setText("清空搜索历史");
        	clearTV.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        	clearTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_white_pressed));
        	clearTV.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					SharedPreferences sp = getSharedPreferences("Hotel_key_search_history",MODE_PRIVATE);
					Editor editor = sp.edit();
					// Writing an empty string makes the next init take the no-history branch.
					editor.putString("search_history", "");
					editor.commit();
					// The field is reset too because this screen stays open, so later duplicate
					// checks and prepends must see the cleared history.
					searchHistory = "";
					
					searchHistoryArea.setVisibility(View.GONE);
					noHistoryTV.setVisibility(View.VISIBLE);
				}
			});
        	
            // The footer is added before setAdapter because older ListView versions reject a
            // footer added after an adapter is set.
            searchHistoryLV.addFooterView(clearTV);
			searchHistoryLV.setAdapter(new HotelKeyListAdapter(this, searchHistory.split(",")));
			searchHistoryLV.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent();
					// The field is split again the same way the adapter's array was, so a row's
					// position indexes the same entry.
					intent.putExtra("key", searchHistory.split(",")[position]);
					setResult(3, intent );
					finish();
				}
			});
	
			noHistoryTV.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
			
		case R.id.tv_sure:
			String searchKey = searchET.getText().toString().trim();
			// Only keys not already in history are stored; a repeated key keeps its old place and
			// is still returned below.
			if(!checkKeyIsExist(searchKey)){
				SharedPreferences sharedPre = getSharedPreferences("Hotel_key_search_history", MODE_PRIVATE);
				if("".equals(searchHistory)){
					searchHistory = searchKey;
				} else {
					searchHistory = searchKey+","+searchHistory;
				}
				// keep only the 10 most recent keys
				String[] tempStr = searchHistory.split(",");
				// Example: with ten stored keys, prepending an eleventh gives 11 parts; the loop
				// rebuilds parts 0-9, each followed by a comma, and the substring drops the final
				// comma, so the oldest key is lost.
				if(tempStr.length>10){
					searchHistory = "";
					for(int i=0;i<10;i++){
						searchHistory += tempStr[i]+",";
					}
					searchHistory = searchHistory.substring(0,searchHistory.lastIndexOf(","));
				}
				Editor editor = sharedPre.edit();
				editor.putString("search_history", searchHistory);
				editor.commit();
			}
			
			// Both new and repeated keys reach this point and are returned to the caller with
			// result code 3.
			Intent intent = new Intent();
			intent.putExtra("key", searchKey);
			setResult(3, intent );
			finish();
		
			break;
		default:
			break;
		}
	}


	/**
	 * Exact, case-sensitive comparison against each comma-separated entry of the in-memory
	 * history, not the stored copy.
	 */
	private boolean checkKeyIsExist(String key) {
		boolean isExist = false;
		String[] keys = searchHistory.split(",");
		for (int i = 0; i < keys.length; i++) {
			if(keys[i].equals(key)){
				isExist = true;
				break;
			}
		}
		return isExist;
	}

}
