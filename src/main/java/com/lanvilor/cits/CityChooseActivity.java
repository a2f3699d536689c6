/*
 * Shows a paged, pull-to-refresh list of cities fetched for the filters read from the launching
 * intent, narrowed by a region flag picked in a radio group, and hands the tapped city back to the
 * caller. onRefresh empties the shared rows, replaces the PageHolder and starts the inherited
 * runnable on a new thread. threadRun builds the request from the filters, the current page and
 * inOutSideFlag, then posts message 100 after storing the page in pageHolder, or 101 with the
 * server text. success and faild stop the list indicators and either rebind the adapter for page 1
 * or notify it for later pages.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.weltavo.vo.CityInfo;
import com.weltavo.vo.CitySearch;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.PageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

/**
 * Lists cities page by page for the filters passed in the launching intent. Tapping a row returns
 * that city's name under "cityName" and the shown region under "inOutSideFlag" with result code 1.
 */
public class CityChooseActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	@InjectView(R.id.rg_tour_detail) private RadioGroup rg_tour_detail;
	private CityAdapter simpleAdapter;
	/**
	 * Rows from every loaded page. Both the adapter and the item-click handler index into it by
	 * position, so it must be cleared whenever paging restarts.
	 */
	ArrayList simpleItems = new ArrayList();
	private XListView mListView;
	/**
	 * Paging state for the current query. Each refresh replaces it, and threadRun turns its
	 * starting page number 0 into 1.
	 */
	private PageHolder pageHolder = new PageHolder();
	private String type;
	private String theme;
	private String searchKey;
	private String orderKey;
	private String level;
	private String priceTo;
	private String priceFrom;
	private String sellEnableFlag;
	/**
	 * Sent with every request and returned with the chosen city. Only the radio group changes it,
	 * to "0" or "1".
	 */
	private String inOutSideFlag = "0"; //国内
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_choose);
		// intent is an inherited field that is later reused for the result and search intents, so
		// after a tap or search it no longer holds the launching intent.
		intent = getIntent();
		type = intent.getStringExtra("pageType");
		theme = intent.getStringExtra("theme");
		searchKey = intent.getStringExtra("searchKey");
		orderKey = intent.getStringExtra("orderKey");
		priceFrom = intent.getStringExtra("priceFrom");
		level = intent.getStringExtra("level");
		priceTo = intent.getStringExtra("priceTo");
		sellEnableFlag = intent.getStringExtra("sellEnableFlag");
		setTopTitle("选择城市");
		findViewById(R.id.btn_home_search).setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		simpleAdapter = new CityAdapter(context);
		mListView.setAdapter(simpleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityInfo tg = (CityInfo) simpleItems.get(position);
				intent = new Intent();
				intent.putExtra("cityName", tg.getCityName());
				intent.putExtra("inOutSideFlag", inOutSideFlag);
				// Result code 1 plus the "cityName" and "inOutSideFlag" extras is what this screen hands back.
				setResult(1, intent);
				finish();
			}
		});
		rg_tour_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The isChecked test makes the callback act only for the button that became
				// checked.
				RadioButton rb = (RadioButton) findViewById(checkedId);
				if (rb.isChecked()) {
					switch (checkedId) {
					case R.id.rb_tw:
						inOutSideFlag = "0"; //国内
						break;
					case R.id.rb_cw:
						inOutSideFlag = "1"; //国外
						break;
					}
					// Clearing here empties the screen before the dialog shows. onRefresh then
					// clears again and restarts paging for the new region.
					simpleItems.clear();
					simpleAdapter.notifyDataSetChanged();
					inintProgressDialog();
					onRefresh();
				}
			}
		});
		inintProgressDialog();
		onRefresh();
	}

	/**
	 * Appends the page last stored in pageHolder and enables pull-to-load once the total reaches
	 * one page size. For example, with a page size of 10, a first page of 10 rows enables loading
	 * more, but a first page of 7 leaves it off. Nothing here turns it off again.
	 */
	private void getItem() {
		if (pageHolder.getDataList() != null && pageHolder.getDataList().size() > 0) {
			simpleItems.addAll(pageHolder.getDataList());
		}
		if (simpleItems.size() >= pageHolder.getPageSize()) {
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	protected void success() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		getItem();
		// Page 1 rebinds the adapter so the list starts from the top. Later pages only notify it,
		// so the scroll position is kept.
		if (pageHolder.getPageNumber() == 1) {
			mListView.setAdapter(simpleAdapter);
		} else {
			simpleAdapter.notifyDataSetChanged();
		}
		super.success();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Relays the name chosen in CitySearchActivity to this screen's caller, on the intent that
		// opened the search (it carries the region searched). The screen finishes even when no data
		// comes back.
		if (data != null) {
			cityName = data.getStringExtra("cityName");
			intent.putExtra("cityName", cityName);
			setResult(1, intent);
		}
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		// Pull-to-load stays off until getItem sees a full page again.
		mListView.setPullLoadEnable(false);
		simpleItems.clear();
		simpleAdapter.notifyDataSetChanged();
		pageHolder = new PageHolder();
		new Thread(runnable).start();
	}

	@Override
	public void faild() {
		// Mirrors success without appending rows, so the list keeps what was loaded before the
		// failed page.
		if (pageHolder.getPageNumber() == 1) {
			mListView.setAdapter(simpleAdapter);
		} else {
			simpleAdapter.notifyDataSetChanged();
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		super.faild();
	}

	@Override
	public void threadRun() throws Exception {
		// Runs off the UI thread, so it only builds the request and reports back through handler
		// messages.
		map = new HashMap();
		map.put("pageSize", pageHolder.getPageSize());
		// A fresh holder reports page 0, so the first request is always sent as page 1.
		if (pageHolder.getPageNumber() == 0) {
			pageHolder.setPageNumber(1);
		}
		map.put("pageIndex", pageHolder.getPageNumber());
		map.put("type", type);
		map.put("inOutSideFlag", inOutSideFlag);
		if (StringUtils.isNotEmpty(theme)) {
			map.put("theme", theme);
		}
		if (StringUtils.isNotEmpty(searchKey)) {
			map.put("searchKey", searchKey);
		}
		if (StringUtils.isNotEmpty(orderKey)) {
			map.put("orderKey", orderKey);
		}
		// These four filters are put in the map even when null, unlike theme, searchKey and
		// orderKey above.
		map.put("priceTo", priceTo);
		map.put("priceFrom", priceFrom);
		map.put("sellEnableFlag", sellEnableFlag);
		map.put("level", level);
		JsonModel jsonModel = jsonTools.getJsonModelForJson(CITYLIST, map, new TypeToken<List<CityInfo>>() {
		}.getType());
		if (jsonModel.getCode() == 0) {
			Message msg = new Message();
			List<CityInfo> list = (List<CityInfo>) jsonModel.getExt();
			pageHolder.setDataList(list);
			msg.what = 100;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 101;
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onLoadMore() {
		// Moves on only when the last page returned rows; for example, after page 2 returned rows
		// it requests page 3. Otherwise it just stops the load-more indicator after 100 ms, and
		// getItem appends nothing because that page is empty.
		if (pageHolder.getDataList() != null && pageHolder.getDataList().size() > 0) {
			pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);
			new Thread(runnable).start();
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getItem();
					simpleAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
				}
			}, 100);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_search:
			// Passes the current filters and region to the search screen with request code 1, and
			// onActivityResult relays the answer.
			intent = new Intent();
			CitySearch citySearch = new CitySearch();
			citySearch.setType(type);
			citySearch.setTheme(theme);
			citySearch.setSearchKey(searchKey);
			citySearch.setPriceFrom(priceFrom);
			citySearch.setPriceTo(priceTo);
			citySearch.setSellEnableFlag(sellEnableFlag);
			intent.setClass(context, CitySearchActivity.class);
			intent.putExtra("citySearch", citySearch);
			intent.putExtra("inOutSideFlag", inOutSideFlag);
			startActivityForResult(intent,1);
			break;
		default:
			break;
		}
	}

	class CityAdapter extends BaseAdapter {
		private Context context;

		public CityAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return simpleItems.size();
		}

		@Override
		public Object getItem(int position) {
			return simpleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row. Odd positions (1, 3, 5…) get the alternate
			// background.
			View view = LayoutInflater.from(context).inflate(R.layout.activity_city_items, null);
			TextView tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
			TextView tv_city_tj = (TextView) view.findViewById(R.id.tv_city_tj);
			CityInfo tg = (CityInfo) simpleItems.get(position);
			tv_city_name.setText(tg.getCityName());
			tv_city_tj.setText(tg.getCount());
			if (position % 2 == 1) {
				view.setBackgroundColor(context.getResources().getColor(R.color.citybg));
			}
			return view;
		}
	}
}
