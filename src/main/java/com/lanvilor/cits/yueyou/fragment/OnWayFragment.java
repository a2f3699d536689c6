/*
 * Shows a pull-to-refresh list of on-the-road posts, fetched from the server ten at a time, and
 * keeps its rows in step with changes made on other screens. init runs once per inflated view; it
 * wires up the list and loads the first page. getOnTheLoadListData posts the query, and its
 * callback either replaces the rows, appends a further page or swaps the list for a retry area.
 * onTheRoadList is shared by the adapter, the load-more cursor and the broadcast receiver, which
 * edits counts and flags in it by position.
 */
package com.lanvilor.cits.yueyou.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.yueyou.road.activity.OnTheRoadReleaseActivity;
import com.lanvilor.cits.yueyou.road.adapter.OnTheLoadListAdapter;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnWayFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The root view is kept across onCreateView calls, so the list, adapter and loaded rows
	 * survive when the fragment's view is recreated.
	 */
	private View view;
	private VolleyUtils mVolleyUtils;
	private Activity mActivity;
	private XListView listView;
	/**
	 * These are the rows behind the adapter. The list is cleared and refilled in place, and its
	 * last element supplies the load-more cursor.
	 */
	private List<OnTheRoadEntity> onTheRoadList = new ArrayList<OnTheRoadEntity>();
	private List<OnTheRoadEntity> tempList = new ArrayList<OnTheRoadEntity>();
	private OnTheLoadListAdapter adapter;
	/**
	 * This is non-null once registered; onResume relies on that to register only a single time.
	 */
	private RefreshReceiver refreshReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and init only on the first call, so coming back to the fragment does not send
		// another first-page request.
		if (view == null) {
			view = inflater.inflate(R.layout.yueniactivity, container, false);
			init();
		}
		// 缓存的rootView需要判断是否已经被加过parent
		// 如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (refreshReceiver != null) {
			return;
		}
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		// 刷新列表
		filter.addAction("8");

		// 评论数、点赞、收藏状态变化
		filter.addAction("10");
		filter.addAction("9");
		filter.addAction("11");
		// RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts sent from
		// inside this app.
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(refreshReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This ends the registration made on the first onResume, which stays active until the
		// fragment is destroyed.
		mActivity.unregisterReceiver(refreshReceiver);
		
	}
	
	

	private void init() {
		mVolleyUtils = new VolleyUtils();
		listView = (XListView) view
				.findViewById(R.id.listview);
		//去掉listview的分割线
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a first page arrives; initListViewData switches it on when
		// that page is full.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getOnTheLoadListData("0", "", "",false);
			}

			@Override
			public void onLoadMore() {
				// Paging uses a cursor: the onway_id of the last row already loaded goes out as
				// current_onway_id, while the refresh paths send an empty string.
				getOnTheLoadListData("0", "",
						onTheRoadList.get(onTheRoadList.size() - 1)
								.getOnway_id(),true);
			}
		});

		ImageView releaseBtn = (ImageView) view
				.findViewById(R.id.release_btn);

		releaseBtn.setOnClickListener(this);
		

		getOnTheLoadListData("0", "", "",false);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_btn:
			if (BaseActivity.loginStat) {
				Intent intent = new Intent();
				intent.setClass(mActivity, OnTheRoadReleaseActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				loginFilterMethod("", intent);
			}

			break;
			// On a retry tap, show the loading view again, hide the retry area and ask for the
			// first page. The click listener for this area is set only in the failure branches of
			// the request callback.
			case R.id.again_load_area:
				view.findViewById(R.id.empty).setVisibility(View.VISIBLE);
				view.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				getOnTheLoadListData("0", "", "",false);
				
				break;
		default:
			break;
		}
	}

	// 获取在路上列表数据
	private void getOnTheLoadListData(String type, String member_id,
			String current_onway_id, final boolean isLoadMore) {
		// Every request asks for 10 rows. All callers here pass query_type "0" and an empty
		// member_id.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("query_type", type);
		map.put("member_id", member_id);
		map.put("page_size", "10");
		map.put("current_onway_id", current_onway_id);
		//判断用户是否登录
		if(BaseActivity.loginStat){
			map.put("current_member_id", BaseActivity.user.getMemberId());
		}else{
			map.put("current_member_id", "");
		}		
		mVolleyUtils.postHttp(mActivity, MyConstant.YUEYOU_ROAD_LIST, map,
				new TypeToken<List<OnTheRoadEntity>>() {
				}.getType(), new CallBackData() {

					@Override
					public void getObjectData(JsonModel jsonModel) {
						// Both indicators are stopped whether the request came from a refresh or a
						// load-more.
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setRefreshTime();
						if (jsonModel.getCode() == 0) {
							// On code 0, the cast relies on getExt holding the list parsed with
							// the TypeToken passed to postHttp.
							tempList = (List<OnTheRoadEntity>) jsonModel
									.getExt();
							if (isLoadMore) {
								// An empty further page leaves the rows unchanged, calls setState
								// on the list view and tells the user there is no more data.
								if (tempList.size() == 0) {
									listView.setState();
									Toast.makeText(
											mActivity,
											mActivity.getResources().getString(R.string.no_more_data_str),
											Toast.LENGTH_LONG).show();
								} else {
									onTheRoadList.addAll(tempList);
									adapter.notifyDataSetChanged();
								}

							} else {
								// An empty first page hides the list and shows the retry area with
								// a placeholder image and text; no click listener is attached in
								// this branch.
								if(tempList.size() == 0){
									listView.setVisibility(View.GONE);
									view.findViewById(R.id.empty).setVisibility(View.GONE);
									view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
									ImageView againIV = (ImageView)view.findViewById(R.id.again_load_iv);
									againIV.setVisibility(View.VISIBLE);
									againIV.setImageResource(R.drawable.monkey);
									TextView againTV= (TextView)view.findViewById(R.id.again_load_tv);
									againTV.setVisibility(View.VISIBLE);
									againTV.setText("暂无在路上信息");
								}else{
									// Refill in place, so onTheRoadList stays the same object that
									// initListViewData hands to the adapter.
									onTheRoadList.clear();
									onTheRoadList.addAll(tempList);
									view.findViewById(R.id.empty).setVisibility(View.GONE);
									view.findViewById(R.id.again_load_area).setVisibility(View.GONE);
									initListViewData();
								}
								
							}
						}else{
							// A non-zero code during load-more only shows the server's text. On a
							// first-page load, the list is also replaced by the tappable retry
							// area.
							if (isLoadMore) {
								Toast.makeText(mActivity,
										jsonModel.getText(), Toast.LENGTH_LONG)
										.show();
							} else {
								listView.setVisibility(View.GONE);
								view.findViewById(R.id.empty).setVisibility(View.GONE);
								view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
								view.findViewById(R.id.again_load_area).setOnClickListener(OnWayFragment.this);
								Toast.makeText(mActivity,
										jsonModel.getText(), Toast.LENGTH_LONG)
										.show();
							}
						}
					}

					@Override
					public void getStringData(String jsonStr) {

					}

					@Override
					public void getErrorData(VolleyError error) {
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setRefreshTime();
						// A Volley error during load-more keeps the rows already shown, and this
						// path shows no toast.
						if (!isLoadMore) {
							listView.setVisibility(View.GONE);
							view.findViewById(R.id.empty).setVisibility(View.GONE);
							view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
							view.findViewById(R.id.again_load_area).setOnClickListener(OnWayFragment.this);
						}
					}

					@Override
					public void internetError(String error) {
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setRefreshTime();
						Toast.makeText(mActivity, error, Toast.LENGTH_SHORT)
								.show();
						// A network error shows a toast in both modes, but swaps the list for the
						// retry area only on a first-page load.
						if (isLoadMore) {
							return;
						}
						listView.setVisibility(View.GONE);
						view.findViewById(R.id.empty).setVisibility(View.GONE);
						view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
						view.findViewById(R.id.again_load_area).setOnClickListener(OnWayFragment.this);
					}
				});
	}

	// 初始化列表
	private void initListViewData() {
		listView.setVisibility(View.VISIBLE);
		// Pull-to-load is enabled only when the page holds 10 or more rows: 7 rows disables it and
		// 10 enables it. A size of 0 never reaches here, because an empty first page takes the
		// placeholder branch.
		if(onTheRoadList.size() > 0 && onTheRoadList.size() < 10){
			listView.setPullLoadEnable(false);
		}else{
			listView.setPullLoadEnable(true);
		}
		
		// A new adapter is built on each successful first-page load; later load-more pages just
		// notify this one.
		adapter = new OnTheLoadListAdapter(mActivity, onTheRoadList);
		listView.setAdapter(adapter);
	}
	
	/*
	 * 广播接收类 处理相应的动作
	 */
	private class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("8")) {
				getOnTheLoadListData("0", "", "",false); 
			} else if (intent.getAction().equals("10")) {
				// position indexes onTheRoadList directly, so the sender's position must match
				// this list's row order. -1 is the default when the extra is missing.
				int position = intent.getIntExtra("position", -1);
				// Counts are stored as strings: "4" is parsed, incremented and written back as
				// "5".
				int comment_amount = Integer.parseInt(onTheRoadList
						.get(position).getComment_amount());
				comment_amount++;
				onTheRoadList.get(position).setComment_amount(
						comment_amount + "");
				adapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("9")) {
				int position = intent.getIntExtra("position", -1);
				String type = intent.getStringExtra("type");
				int praise_amount = Integer.parseInt(onTheRoadList
						.get(position).getPraise_amount());
				// Type "add" raises the count and sets is_praise to "1"; any other type lowers the
				// count and sets "0".
				if (type.equals("add")) {// 点赞
					praise_amount++;
					onTheRoadList.get(position).setIs_praise("1");
				} else {// 取消点赞
					praise_amount--;
					onTheRoadList.get(position).setIs_praise("0");
				}
				onTheRoadList.get(position).setPraise_amount(
						praise_amount + "");
				adapter.notifyDataSetChanged();
			}else if (intent.getAction().equals("11")) {
				int position = intent.getIntExtra("position", -1);

				String type = intent.getStringExtra("type");
				// Type "collect" sets is_collect to "1" and any other type sets "0"; no count
				// changes here.
				if (type.equals("collect")) {// 收藏
					onTheRoadList.get(position).setIs_collect("1");
				} else {// 取消收藏
					onTheRoadList.get(position).setIs_collect("0");
				}
				adapter.notifyDataSetChanged();
			}
		}
		
	}
}
