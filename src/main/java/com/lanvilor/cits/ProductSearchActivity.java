/*
 * Edits product search filters (theme, level, price range and a sell flag) and returns them to the
 * caller with result code 2. The fields are first filled from the launching intent's extras. The
 * theme and level rows open SelectActivity with request codes 1 and 2, and onActivityResult writes
 * the chosen Theme back into the matching view. For level it also keeps the Theme's code in
 * levels, and that code, not the shown label, is what gets returned. threadRun fetches a theme
 * list into list and posts message 100 or 101 to handler. success() shows list in a popup whose
 * row clicks overwrite the theme text.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.vo.Theme;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class ProductSearchActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.theme)
	private TextView theme;
	@InjectView(R.id.level)
	private TextView level;
	@InjectView(R.id.pricefrom)
	private EditText pricefrom;
	@InjectView(R.id.priceto)
	private EditText priceto;
	@InjectView(R.id.sellEnableFlag)
	private CheckBox sellEnableFlag;
	private View view;
	private List list;
	private PopupWindow popupWindow;
	/**
	 * Holds the level value sent back to the caller. It starts as the incoming "level" extra, is
	 * replaced by getThemeCode on a level pick, and may be null if neither happened.
	 */
	private String levels;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_search);
		
		intent = getIntent();
		if(intent  != null){
			String t = intent.getStringExtra("theme");
			if(StringUtils.isNotEmpty(t)){
				theme.setText(t);
			}
			levels = intent.getStringExtra("level");
			if(StringUtils.isNotEmpty(levels)){
				// The label is the raw incoming value with a suffix appended, e.g. an incoming "5"
				// displays as "5A级别".
				level.setText(levels + "A级别");
			}
			if(StringUtils.isNotEmpty(intent.getStringExtra("priceFrom"))){
				pricefrom.setText(intent.getStringExtra("priceFrom"));
			}
			
			String selFlag = intent.getStringExtra("sellEnableFlag");
			// Only the exact string "1" checks the box; null or any other value leaves it
			// unchecked, matching the "1" or "" that btn_search writes back.
			if("1".equals(selFlag)){
				sellEnableFlag.setChecked(true);
			}
			
			if(StringUtils.isNotEmpty(intent.getStringExtra("priceTo"))){
				priceto.setText(intent.getStringExtra("priceTo"));
			}
		}
		
		setTopTitle(getString(R.string.title_activity_product_search));
		findViewById(R.id.rl_search_theme).setOnClickListener(this);
		findViewById(R.id.rl_search_level).setOnClickListener(this);
		findViewById(R.id.rl_search_price).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no returned intent, neither the views nor levels change.
		if(data != null){
			Theme t = (Theme) data.getSerializableExtra("theme");
			// The request codes match those passed in onClick. Code 1 only updates the theme text,
			// while code 2 also stores the Theme's code so the caller gets the code rather than
			// the label.
			if(requestCode == 1){
				theme.setText(t.toString());
			}else if(requestCode == 2){
				level.setText(t.toString());
				levels = t.getThemeCode();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search_theme:
			intent = new Intent();
			intent.putExtra("title", "主题");
			// The request code travels both as the "requestcode" extra and as the
			// startActivityForResult code, so SelectActivity can know which list it serves.
			intent.putExtra("requestcode", 1);
			intent.setClass(context, SelectActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_search_level:
			intent = new Intent();
			intent.putExtra("title", "5A级别");
			intent.putExtra("requestcode", 2);
			intent.setClass(context, SelectActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_search:
			intent = new Intent();
			// Theme is returned as its displayed text, unlike level, which is returned as the
			// stored levels value.
			String themes = theme.getText().toString();
			// The value "不限" is sent as an empty string. The same rule is applied to levels below,
			// where equals on the constant also tolerates a null levels.
			if("不限".equals(themes)){
				themes = "";
			}
			if("不限".equals(levels)){
				levels = "";
			}
			intent.putExtra("theme", themes);
			intent.putExtra("level", levels);
			// Prices are passed as raw text, empty when the field is blank; no numeric check
			// happens here.
			intent.putExtra("priceFrom", pricefrom.getText().toString());
			intent.putExtra("priceTo", priceto.getText().toString());
			String flag = "";
			if(sellEnableFlag.isChecked()){
				flag = "1";
			}
			intent.putExtra("sellEnableFlag", flag);
			// Result code 2 tells the caller this is a search result, after which the screen
			// closes.
			setResult(2, intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void threadRun() throws Exception {
		// The THEMELIST request is sent with an empty parameter map. The TypeToken makes jsonTools
		// parse the ext payload as a List of Theme.
		map = new HashMap<String, String>();
		JsonModel jsonModel = jsonTools.getJsonModelForJson(THEMELIST,map, new TypeToken<List<Theme>>(){}.getType());
		if(jsonModel.getCode() == 0){
			Message msg = new Message();
			// When ext is null, list keeps its earlier value, yet message 100 is still posted.
			if(jsonModel.getExt() != null){
				list = (List) jsonModel.getExt();
			}
			msg.what = 100;
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 101;
			// On a non-zero code, the server text travels in msg.obj with what set to 101.
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
		super.threadRun();
	}
	@Override
	protected void success() {
		showThem();
		super.success();
	}
	
	private void showThem(){
		// Each row shows the toString of the matching element of list.
		ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		
		listView.setBackgroundColor(getResources().getColor(R.color.write));
		// The width is 230 dp converted to pixels and rounded up, e.g. at density 2.0 it is 460
		// px.
		int width2 = (int) ((200 + 30) * 1.0);
		int width = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width2, getResources().getDisplayMetrics())) ;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int totalHeight = 0;
			// measure(0,0) measures each row with an unspecified size in both directions. Summing
			// those heights makes the popup just tall enough for every row without scrolling.
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0,0);
				totalHeight += listItem.getMeasuredHeight();
			}

			popupWindow = new PopupWindow(listView, width, totalHeight);
			// Focusable plus outside-touchable plus a non-null background lets a touch outside the
			// popup, or back, dismiss it.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The theme view only supplies the window; the popup is centred in that window.
			popupWindow.showAtLocation(theme, Gravity.CENTER, 0, 0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A pick replaces only the theme text; levels is left unchanged.
					Object obj = list.get(position);
					theme.setText(obj.toString());
					popupWindow.dismiss();
				}
			});
			
		}
	}
	
}
