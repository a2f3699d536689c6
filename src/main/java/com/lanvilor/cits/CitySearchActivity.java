package com.lanvilor.cits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.weltavo.vo.CityInfo;
import com.weltavo.vo.CitySearch;

/**
 * 城市搜索：按城市名查 CITYLIST（带上城市选择页的筛选条件和国内/国外），点中的城市名以 "cityName" 返回。
 */
public class CitySearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_city_search;
	private CitySearch citySearch;
	private List<String> cityNames = new ArrayList<String>();
	private List<CityInfo> found;
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_search);
		setTopTitle("搜索城市");
		citySearch = (CitySearch) getIntent().getSerializableExtra("citySearch");
		et_city_search = (EditText) findViewById(R.id.et_city_search);
		findViewById(R.id.btn_city_search).setOnClickListener(this);
		ListView lv = (ListView) findViewById(R.id.lv_city_search);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cityNames);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("cityName", cityNames.get(position));
				setResult(1, data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (et_city_search.getText().toString().trim().length() == 0) {
			toast("请输入城市名称");
			return;
		}
		inintProgressDialog();
		new Thread(runnable).start();
	}

	@Override
	public void threadRun() throws Exception {
		map = new Gson().fromJson(new Gson().toJson(citySearch), HashMap.class);
		map.put("pageSize", 20);
		map.put("pageIndex", 1);
		map.put("cityName", et_city_search.getText().toString().trim());
		map.put("inOutSideFlag", getIntent().getStringExtra("inOutSideFlag"));
		JsonModel jsonModel = jsonTools.getJsonModelForJson(CITYLIST, map, new TypeToken<List<CityInfo>>() {
		}.getType());
		Message msg = new Message();
		if (jsonModel.getCode() == 0) {
			// the shown list changes on the main thread, in success()
			found = (List<CityInfo>) jsonModel.getExt();
			msg.what = 100;
		} else {
			msg.what = 101;
			msg.obj = jsonModel.getText();
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void success() {
		cityNames.clear();
		for (CityInfo city : found) {
			cityNames.add(city.getCityName());
		}
		adapter.notifyDataSetChanged();
		if (cityNames.isEmpty()) {
			toast("未查到相关城市");
		}
		super.success();
	}
}
