/*
 * Shows a paged, pull-to-refresh list of information items, filtered by a city, scenic code or
 * guide id from the launching intent. When no city is passed, it falls back to the shared
 * BaseActivity.cityName. onRefresh empties the shared rows and PageHolder and starts the runnable,
 * threadRun posts message 100 or 101, and success appends the page through getItem. Tapping the
 * city label opens CityChooseActivity, whose returned name replaces the city, clears scenicCode
 * and refetches. Tapping a row opens CityInfoDetailActivity for that item's id.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.BitmapManager;
import com.weltavo.utils.DateUtils;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.utils.StringTool;
import com.weltavo.view.XListView;
import com.weltavo.vo.Information;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.PageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class CityInfoActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	private XListView mListView;
	private Handler mHandler;
	private TourAdapter simpleAdapter;
	ArrayList simpleItems = new ArrayList();
	private PageHolder pageHolder = new PageHolder();
	@InjectView(R.id.btn_tour_select) private TextView btn_tour_select;
	/**
	 * Shadows the static BaseActivity.cityName. Set from the intent, the fallback, the popup or
	 * the chooser result, it is sent as the city filter only while scenicCode is empty.
	 */
	private String cityName;
	private String scenicCode;
	private String guidesId;
	private PopupWindow popupWindow;
	/**
	 * Added once, when the first page with rows arrives. Staying non-null keeps later pages from
	 * adding a second footer.
	 */
	private View footerBlank;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_info);
		setTopTitle("城市资讯");
		intent = getIntent();
		scenicCode = intent.getStringExtra("scenicCode");
		cityName = intent.getStringExtra("cityName");
		guidesId = intent.getStringExtra("guidesId");
		// A missing or empty extra falls back to the shared name. If that is empty too, the label
		// keeps its layout text and no city filter is sent.
		if(StringUtils.isEmpty(cityName)){
			cityName=BaseActivity.cityName;
		}
		if(StringUtils.isNotEmpty(cityName)){
			TextView tv = (TextView)findViewById(R.id.btn_tour_select);
			// The name goes through Html.fromHtml, so any markup in it is interpreted rather than
			// shown as text.
			tv.setText(Html.fromHtml(cityName));
		}
		OnClickUtils onClickUtils = new OnClickUtils(context);
		onClickUtils.bottomOnClick(2);
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		btn_tour_select.setOnClickListener(this);
		mListView.setXListViewListener(this);
		// This runs before the adapter below is created, which is why onRefresh null-checks
		// simpleAdapter.
		onRefresh();
		mHandler = new Handler();
		simpleAdapter = new TourAdapter(this);
		mListView.setAdapter(simpleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Information information = (Information) simpleItems.get(position);
				intent = new Intent();
				intent.setClass(context, CityInfoDetailActivity.class);
				intent.putExtra("informationId", information.getInformationId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Drops a list of three fixed names below v. Picking one sets cityName, enables pull-to-load
	 * and refetches.
	 */
	private void showCity(View v) {
		final List<String> list = new ArrayList<String>();
		list.add("北京");
		list.add("天津");
		list.add("上海");
		final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
		final ListView listView = new ListView(this);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(getResources().getColor(R.color.write));
		// Converts 130 dp to pixels for the popup width; for example, at density 2.0 that gives
		// 260 px. The height is v's height times the item count, e.g. a 40 px view gives 120 px.
		float fontSize2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130.0f, getResources().getDisplayMetrics());
		int height = (int) ((Math.ceil(fontSize2)) * 1.0);
		popupWindow = new PopupWindow((View) listView, height, v.getHeight() * list.size());
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// Setting a background drawable lets the outside-touch setting above take effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cityName = list.get(position);
				popupWindow.dismiss();
				mListView.setPullLoadEnable(true);
				onRefresh();
			}
		});
	}

	/**
	 * Appends the last page, adds the footer once and enables pull-to-load once the total reaches
	 * one page size. It calls setState whenever the last page was null or empty, for example when
	 * a second page returns no rows.
	 */
	private void getItem() {
		if (pageHolder.getDataList() != null && pageHolder.getDataList().size() > 0) {
			simpleItems.addAll(pageHolder.getDataList());
			if (footerBlank == null) {
				footerBlank = getLayoutInflater().inflate(R.layout.footer_blank, null);
				mListView.addFooterView(footerBlank);
			}
		}
		if (simpleItems.size() >= pageHolder.getPageSize()) {
			mListView.setPullLoadEnable(true);
		}
		if(pageHolder.getDataList()==null||pageHolder.getDataList().size()==0){
			mListView.setState();
		}
	}

	@Override
	protected void success() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		getItem();
		if (pageHolder.getPageNumber() == 1) {
			mListView.setAdapter(simpleAdapter);
		} else {
			simpleAdapter.notifyDataSetChanged();
		}
		super.success();
	}

	@Override
	public void onRefresh() {
		// Rows are cleared before the request so the list empties at once, and a fresh PageHolder
		// restarts paging.
		simpleItems.clear();
		if (simpleAdapter != null) {
			simpleAdapter.notifyDataSetChanged();
		}
		pageHolder = new PageHolder();
		new Thread(runnable).start();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page only when the last one had rows. Otherwise it stops the load-more
		// indicator after 100 ms and calls setState.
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
					mListView.setState();
				}
			}, 100);
		}
	}

	@Override
	public void threadRun() throws Exception {
		map = new HashMap();
		map.put("pageSize", pageHolder.getPageSize());
		if (pageHolder.getPageNumber() == 0) {
			pageHolder.setPageNumber(1);
		}
		map.put("pageIndex", pageHolder.getPageNumber());
		// memberId is always sent, so the inherited user must be non-null by the time this runs.
		map.put("memberId", user.getMemberId());
		if(StringUtils.isNotEmpty(guidesId)){
			map.put("guidesId",guidesId);
		}
		// scenicCode takes priority, so while it is non-empty the city is not sent. The chooser
		// result clears it so the city applies again. guidesId is added independently of both.
		if(StringUtils.isNotEmpty(scenicCode)){
			map.put("scenicCode", scenicCode);
		}else{
			if (StringUtils.isNotEmpty(cityName)) {
				map.put("city", cityName);
			}
		}
		
		JsonModel jsonModel = jsonTools.getJsonModelForJson(INFORMATIONLIST, map, new TypeToken<List<Information>>() {
		}.getType());
		if (jsonModel.getCode() == 0) {
			Message msg = new Message();
			List<Information> list = (List<Information>) jsonModel.getExt();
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

	class TourAdapter extends BaseAdapter {
		private Context mContext;

		public TourAdapter(Context context) {
			mContext = context;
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

		/**
		 * Each call inflates a fresh row. Date, title and source are filled at once, and the
		 * content is shortened after layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.activity_cityinfo_items, null);
			Information tg = (Information) simpleItems.get(position);
			TextView tvNumber = (TextView) view.findViewById(R.id.number);
			TextView tvName = (TextView) view.findViewById(R.id.tour_title);
			TextView tour_sourse = (TextView) view.findViewById(R.id.tour_sourse);
			final TextView tour_content = (TextView) view.findViewById(R.id.tour_content);
			tvNumber.setText(DateUtils.dateToStr(tg.getUpdDate()));
			tvName.setText(tg.getInformationName());
			tour_sourse.setText(tg.getInformationSource());
			if(StringUtils.isNotEmpty(tg.getInformationContent())){
				tour_content.setText(StringTool.htmlToText(tg.getInformationContent()));
				// After the first layout the listener removes itself. If the plain text wraps past
				// two lines, it cuts at the end of line two minus two characters and adds "...";
				// for example, a second line ending at index 80 keeps characters 0 to 77.
				final ViewTreeObserver observer = tour_content.getViewTreeObserver();
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver obs = tour_content.getViewTreeObserver();
						obs.removeGlobalOnLayoutListener(this);
						int lineCount = tour_content.getLineCount();
						if (lineCount > 2) {
							int lineEndIndex = tour_content.getLayout().getLineEnd(1);
							String text = tour_content.getText().subSequence(0, lineEndIndex - 2) + "...";
							tour_content.setText(text);
						}
					}
				});
			}
			ImageView img = (ImageView) view.findViewById(R.id.imageView);
			// Without a picture address, the ImageView keeps the image from the row layout.
			if(StringUtils.isNotEmpty(tg.getInformationPic())){
				BitmapManager.INSTANCE.loadBitmap(tg.getInformationPic(), img, R.drawable.photo001,true);
			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tour_select:
			intent = new Intent();
			intent.setClass(context, CityChooseActivity.class);
			// pageType "2" becomes the type filter of the chooser's request, and request code 1
			// brings the chosen name back here.
			intent.putExtra("pageType", "2");
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned data replaces the city and clears scenicCode, so the next request filters
		// by city. The result code is not checked.
		if(data!=null){
			cityName = data.getStringExtra("cityName");
			scenicCode="";
			mListView.setPullLoadEnable(false);
			onRefresh();
			((TextView)findViewById(R.id.btn_tour_select)).setText(Html.fromHtml(cityName));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
