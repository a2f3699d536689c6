/*
 * Shows a list of scenic spots near a position passed in the intent extras, fetched from a server
 * on a background thread, and lets the user open a spot's detail page or switch to a map of the
 * same spots. onCreate creates MyHandler before getNearListData starts the worker thread, because
 * the thread reports its result through that handler. The handler then binds sceneryLVList to the
 * list on the main thread, or swaps in the empty layout. sceneryLVList is shared by the worker
 * thread, the handler, item clicks and the map button, which sends it on as the "simpleItems"
 * extra. The "type" extra ("1" or "2") picks the title and is forwarded to the map screen.
 */
package com.lanvilor.cits.navigation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.near.adapter.NearSceneryListAdapter;
import com.lanvilor.cits.yueyou.near.entity.NearSceneryEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundScenicListActivity extends BaseActivity {

	private XListView spotsList;
	private NearSceneryListAdapter adapter;

	/**
	 * Assigned an empty ArrayList before the worker thread starts, so item clicks and the map
	 * button see an empty list, not null, until data arrives.
	 */
	private List<NearSceneryEntity> sceneryLVList;
	private MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sound_scenic_list);
		HOApplication.getInstance().addActivity(this);
		// Must exist before getNearListData runs, since the worker thread calls sendEmptyMessage
		// on it.
		myHandler = new MyHandler();
		getNearListData();
		
		spotsList = (XListView) findViewById(R.id.listview);
		// Pull-to-refresh and load-more are both off, so the list only ever holds the single page
		// requested in getNearListData.
		spotsList.setPullLoadEnable(false);
		spotsList.setPullRefreshEnable(false);
		
		
		// Any "type" other than "1" or "2" leaves the title text as set in the layout.
		if (getIntent().getExtras().getString("type").equals("1")) {
			TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.btn_tour_select);
			textView_suggest_scenic_list_map.setText("周边景点");

		} else if (getIntent().getExtras().getString("type").equals("2")) {
			TextView textView_suggest_scenic_list_map = (TextView) findViewById(R.id.btn_tour_select);
			textView_suggest_scenic_list_map.setText("推荐景点");
		}
		findViewById(R.id.relativeLayout_btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundScenicListActivity.this.finish();
					}
				});
			
		spotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
				Intent intent = new Intent();
        		intent.putExtra("spotCode", sceneryLVList.get(position).getScenic_spot_code());
        		intent.setClass(SoundScenicListActivity.this,VacationLandDetailActivity.class);
        		startActivity(intent);
		}
     });

		findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SoundScenicListActivity.this, SoundScenicListMapActivity.class);
				Bundle bundle = new Bundle();

				bundle.putString("scenic_spot_name", getIntent().getExtras()
						.getString("scenic_spot_name"));
				bundle.putString("scenic_spot_code", getIntent().getExtras()
						.getString("scenic_spot_code"));
				bundle.putString("latitude", getIntent().getExtras()
						.getString("latitude"));
				bundle.putString("longitude", getIntent().getExtras()
						.getString("longitude"));
				if (getIntent().getExtras().getString("type").equals("1")) {
					bundle.putString("type", "1");
				} else if (getIntent().getExtras().getString("type").equals("2")) {
					bundle.putString("type", "2");
				}
				intent.putExtras(bundle);
				// The cast holds because sceneryLVList is an ArrayList. If the fetch has not
				// finished, the map screen receives an empty list.
				intent.putExtra("simpleItems", (Serializable) sceneryLVList);
				startActivity(intent);
				
			}
		});
		
	}

	/**
	 * Request fields: page_size 15, member_id empty when not logged in, position_x set to
	 * longitude and position_y to latitude from the extras, and range from rang. loginStat and
	 * user come from BaseActivity.
	 */
	private void getNearListData() {
		sceneryLVList = new ArrayList<NearSceneryEntity>();

		new Thread() {

			public void run() {

				super.run();

				try {

					Map<String, Object> map = new HashMap<String, Object>();

					map.put("page_size", "15");

					if (loginStat) {
						map.put("member_id", user.getMemberId());
					} else {
						map.put("member_id", "");
					}
					map.put("position_x",
							getIntent().getExtras().getString("longitude"));
					map.put("position_y",
							getIntent().getExtras().getString("latitude"));
					map.put("range", rang);

					DownloadStrategy dstStrategy = new DownloadStrategy();

					Type type = new TypeToken<List<NearSceneryEntity>>() {
					}.getType();

					JsonModel jsonModel = dstStrategy.getJsonModelForJson(
							MyConstant.YUEYOU_NEAR_SCENERY, map, type);

					// Only code 0 is handled. Other codes and any exception send no message, so
					// the list stays without an adapter and the empty layout stays hidden.
					if (jsonModel.getCode() == 0) {

						List<NearSceneryEntity> tempList = (List<NearSceneryEntity>) jsonModel
								.getExt();

						if (tempList.size() == 0) {

							myHandler.sendEmptyMessage(MyHandler.NO_NEAR_SCENERY_DATA);

						} else {
							// Clearing first means the shared list holds exactly the fetched page.
							sceneryLVList.clear();
							sceneryLVList.addAll(tempList);
							myHandler.sendEmptyMessage(MyHandler.GET_NEAR_SCENERY_SUCCESS);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			};

		}.start();
	}

	/**
	 * Created on the main thread in onCreate, so handleMessage runs on the main looper and may
	 * touch views.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_NEAR_SCENERY_SUCCESS = 1;
		public static final int GET_NEAR_SCENERY_Fail = 2;
		public static final int NO_NEAR_SCENERY_DATA = 3;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_NEAR_SCENERY_SUCCESS:
				// A new adapter is built over the shared list on each success message.
				adapter = new NearSceneryListAdapter(context, sceneryLVList, true);
				
				spotsList.setAdapter(adapter);
				break;
			case NO_NEAR_SCENERY_DATA:
				findViewById(R.id.listview).setVisibility(View.GONE);
				findViewById(R.id.relativeLayout_empty).setVisibility(
						View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Sent as the "range" request parameter.
	 */
	public String rang = "20000";

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("景点附近景点列表页", "景点附近景点列表页");
		// Started here and ended in onPause under the same page name, so the analytics page visit
		// spans resume to pause.
		MobclickAgent.onPageStart("景点附近景点列表页"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("景点附近景点列表页");
		MobclickAgent.onPause(this);
	}
}
