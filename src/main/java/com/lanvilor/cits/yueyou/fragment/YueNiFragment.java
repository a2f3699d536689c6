/*
 * Shows a paged list of entries fetched by POST from MyConstant.YUEYOU_YUENI_LIST, optionally
 * narrowed to one scenic spot code passed in through the fragment arguments. init runs once per
 * inflated view: it wires pull-to-refresh, load-more and item clicks, then requests the first
 * page. The callback in getYueNiListData either replaces yueNiEntityList and rebuilds the adapter
 * for a first page, or appends to it for a later page. On a failed or empty first page it switches
 * to a retry area instead. A receiver registered in onResume patches single rows in place when
 * broadcasts arrive, or triggers a full reload.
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
import android.widget.AdapterView;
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
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiInfoActivity;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiReleaseActivity;
import com.lanvilor.cits.yueyou.yueni.adapter.YueNiListAdapter;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueNiFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 当前fragment的生命周期内所持有的activity对象
	 */
	private Activity mActivity;

	/**
	 * 当前fragment的根布局
	 */
	private View view;

	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place so the adapter and
	 * the receiver keep seeing the same object, and its last element gives the paging cursor.
	 */
	private List<YueNiEntity> yueNiEntityList = new ArrayList<YueNiEntity>();
	/**
	 * Holds the most recent page from the server before it is merged into yueNiEntityList.
	 */
	private List<YueNiEntity> tempList = new ArrayList<YueNiEntity>();
	/**
	 * 适配器
	 */
	private YueNiListAdapter adapter;
	/**
	 * listview工具类
	 */
	private XListView listView;

	/**
	 * 查询的性别类型
	 */
	private String queryType = "1";

	/**
	 * Null until onResume registers it; the non-null check there keeps it from being registered
	 * twice.
	 */
	private RefreshReceiver refreshReceiver;

	/**
	 * 景点代码
	 */
	private String scenic_spot_code = "";

	/**
	 * 最近创建的实例
	 */
	private static YueNiFragment yueNiFragment;

	/**
	 * 异步线程网络请求的实例对象
	 */
	private VolleyUtils mVolleyUtils = new VolleyUtils();

	/**
	 * Stores the spot code in the arguments bundle, where init reads it; an empty code means no
	 * spot filter is sent with the request.
	 */
	public static YueNiFragment newInstence(String scenic_spot_code) {
		Bundle bundle = new Bundle();
		bundle.putString("scenic_spot_code", scenic_spot_code);
		yueNiFragment = new YueNiFragment();
		yueNiFragment.setArguments(bundle);
		return yueNiFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used as the context for requests, intents, toasts and receiver registration, all of
		// which run after attach.
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated and initialised only once and then reused, so init and its
		// first-page request do not repeat each time the view is recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.yueniactivity, container, false);
			init();
		}
		// A reused view may still be attached to the previous container; detaching it first avoids
		// adding a view that already has a parent.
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
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("12");
		// 点赞，取消赞
		intentFilter.addAction("13");
		// 评论
		intentFilter.addAction("14");
		// 收藏，取消收藏
		intentFilter.addAction("15");
		// 成功参加
		intentFilter.addAction("16");
		// From API level 33 a receiver must declare whether it is exported; this one is registered
		// as not exported, so only broadcasts from within the app reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(refreshReceiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry shows the loading placeholder, hides the retry area and requests the first page
		// again.
		case R.id.again_load_area:// 再次加载
			view.findViewById(R.id.empty).setVisibility(View.VISIBLE);
			view.findViewById(R.id.again_load_area).setVisibility(View.GONE);
			getYueNiListData(queryType, "", false);
			break;
		case R.id.release_btn:// 发布
			// Publishing requires a logged-in user; otherwise the base class's login filter is
			// called with an empty intent.
			if (BaseActivity.loginStat) {
				Intent oneIntent = new Intent();
				oneIntent.setClass(mActivity, YueNiReleaseActivity.class);
				startActivity(oneIntent);
			} else {
				Intent data = new Intent();
				loginFilterMethod("", data);
			}
			break;
		}
	}

	private void init() {
		scenic_spot_code = getArguments().getString("scenic_spot_code");

		listView = (XListView) view.findViewById(R.id.listview);
		listView.setDivider(null);
		// 是否开放上下拉刷新
		listView.setPullRefreshEnable(true);
		// Load-more stays off here; only initListViewData turns it on, and only after a non-empty
		// first page.
		listView.setPullLoadEnable(false);

		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新
				getYueNiListData(queryType, "", false);
			}

			@Override
			public void onLoadMore() {
				// The id of the last loaded entry is the cursor for the next page; this relies on
				// load-more being enabled only once the list holds rows.
				getYueNiListData(queryType, yueNiEntityList.get(
						yueNiEntityList.size() - 1).getRendezvous_id(), true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Passes the clicked row's index with the entry; RefreshReceiver locates rows by a
				// "position" extra of the same kind.
				bundle.putInt("position", position);
				bundle.putSerializable("yueNiEntity",
						(Serializable) yueNiEntityList.get(position));
				intent.putExtras(bundle);
				intent.setClass(mActivity, YueNiInfoActivity.class);
				startActivity(intent);
			}
		});

		// 发起约你
		ImageView releaseBtn = (ImageView) view.findViewById(R.id.release_btn);
		releaseBtn.setOnClickListener(this);
		// First-page request: an empty cursor means start from the top.
		getYueNiListData(queryType, "", false);
	}

	/**
	 * @param queryType
	 * @param self_rendezvous_id
	 *            （分页的时候的id）
	 * @param isLoadMore
	 */
	private void getYueNiListData(String queryType,
			String self_rendezvous_id, final boolean isLoadMore) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sex_type", queryType);
		// Page size is fixed at 10, which initListViewData uses to decide whether another page can
		// exist.
		param.put("page_size", 10);
		// 查询分页,第一次请求传空串，上拉读取下一页提供最后一个活动的id
		param.put("current_rendezvous_id", self_rendezvous_id);

		// Guests send an empty member_id, so the key is always present.
		if (BaseActivity.loginStat) {
			param.put("member_id", BaseActivity.user.getMemberId());
		} else {
			param.put("member_id", "");
		}
		// The spot filter is added only when a code was given; an empty code sends no
		// scenic_spot_code key.
		if (!"".equals(scenic_spot_code)) {
			param.put("scenic_spot_code", scenic_spot_code);
		}

		mVolleyUtils.postHttp(mActivity,
				MyConstant.YUEYOU_YUENI_LIST, param, new TypeToken<List<YueNiEntity>>() {
				}.getType(), new CallBackData() {

					@Override
					public void getStringData(String str) {

					}

					@Override
					public void getErrorData(VolleyError error) {
						// Both indicators are stopped on every outcome, since either a refresh or
						// a load-more may be in progress.
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setRefreshTime();
						// A failed load-more keeps the existing rows; only a failed first page
						// replaces the list with the clickable retry area.
						if (!isLoadMore) {
							listView.setVisibility(View.GONE);
							view.findViewById(R.id.empty).setVisibility(View.GONE);
							view.findViewById(R.id.again_load_area).setVisibility(
									View.VISIBLE);
							view.findViewById(R.id.again_load_area)
									.setOnClickListener(YueNiFragment.this);
						}
					}

					@Override
					public void getObjectData(JsonModel jsonModel) {
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setRefreshTime();

						// Code 0 counts as success; ext is expected to hold the page already
						// parsed with the TypeToken given above.
						if (jsonModel.getCode() == 0) {
							tempList = (List<YueNiEntity>) jsonModel.getExt();
							// 填充数据
							if (isLoadMore) {
								// An empty later page means there is nothing more; setState and a
								// toast signal it and the list stays unchanged.
								if (tempList.size() == 0) {
									listView.setState();
									Toast.makeText(
											mActivity,
											mActivity.getResources().getString(
													R.string.no_more_data_str),
											0).show();
								} else {
									yueNiEntityList.addAll(tempList);
									adapter.notifyDataSetChanged();
								}
							} else {
								// An empty first page hides the list and reuses the retry area as
								// an empty-state message with an image and text.
								if (tempList.size() == 0) {
									listView.setVisibility(View.GONE);
									view.findViewById(R.id.empty).setVisibility(
											View.GONE);
									view.findViewById(R.id.again_load_area)
											.setVisibility(View.VISIBLE);
									ImageView againIV = (ImageView) view
											.findViewById(R.id.again_load_iv);
									againIV.setVisibility(View.VISIBLE);
									againIV.setImageResource(R.drawable.monkey);
									TextView againTV = (TextView) view
											.findViewById(R.id.again_load_tv);
									againTV.setVisibility(View.VISIBLE);
									againTV.setText("暂无活动信息");
								} else {
									// clear plus addAll keeps the same list object that the
									// adapter and the receiver hold.
									yueNiEntityList.clear();
									yueNiEntityList.addAll(tempList);


									// 判断约你
									if (scenic_spot_code != null
											&& !"".equals(scenic_spot_code)) {
										boolean isExist = false;
										List<ScenicSearchResult> scenicList = yueNiEntityList
												.get(0).getScenicList();
										int size = scenicList.size();
										for (int i = 0; i < size; i++) {
											if (scenic_spot_code
													.equals(scenicList.get(i)
															.getScenic_spot_code())) {
												isExist = true;
												break;
											}
										}
										if (!isExist) {
											showPromptDialog("暂时还没有相关景点的约游信息哦，快点击添加，发起约游，让我们领略四季的山川~");
										}
									}

									view.findViewById(R.id.empty).setVisibility(
											View.GONE);
									view.findViewById(R.id.again_load_area)
											.setVisibility(View.GONE);

									initListViewData();
								}
							}
						} else {
							// On a non-zero code, load-more only shows the server text, while a
							// first page also swaps in the retry area.
							if (isLoadMore) {
								Toast.makeText(mActivity, jsonModel.getText(),
										1).show();
							} else {
								listView.setVisibility(View.GONE);
								view.findViewById(R.id.empty).setVisibility(
										View.GONE);
								view.findViewById(R.id.again_load_area)
										.setVisibility(View.VISIBLE);
								view.findViewById(R.id.again_load_area)
										.setOnClickListener(YueNiFragment.this);
								Toast.makeText(mActivity, jsonModel.getText(),
										1).show();
							}
						}
					}

					@Override
					public void internetError(String error) {
						listView.stopLoadMore();
						listView.stopRefresh();
						listView.setRefreshTime();
						Toast.makeText(mActivity, error, 0).show();
						// A failed load-more keeps the current rows visible; only a first page
						// falls back to the retry area.
						if (isLoadMore) {
							return;
						}

						listView.setVisibility(View.GONE);
						view.findViewById(R.id.empty).setVisibility(View.GONE);
						view.findViewById(R.id.again_load_area).setVisibility(
								View.VISIBLE);
						view.findViewById(R.id.again_load_area)
								.setOnClickListener(YueNiFragment.this);
					}
				});
	}

	// 初始化适配器填充信息
	private void initListViewData() {
		listView.setVisibility(View.VISIBLE);
		// A page of fewer than 10 rows is treated as the last one, so load-more is disabled; 10 or
		// more enables it. A first page of 7 rows disables load-more, while one of 10 enables it.
		if (yueNiEntityList.size() > 0 && yueNiEntityList.size() < 10)
			listView.setPullLoadEnable(false);
		else
			listView.setPullLoadEnable(true);

		// A new adapter is built for each first page; appended pages only call
		// notifyDataSetChanged on the existing one.
		adapter = new YueNiListAdapter(mActivity, yueNiEntityList);
		listView.setAdapter(adapter);
	}

	// 刷新广播接收器
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Action "12" reloads the first page; the other actions update one row in place, found
			// by the "position" extra, and then notify the adapter.
			if (intent.getAction().equals("12")) {
				// 刷新约约瑞列表
				getYueNiListData(queryType, "", false);
			} else if (intent.getAction().equals("14")) {
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				// Counts are stored as strings, so each update parses, changes and writes the
				// number back; "4" becomes "5".
				int count = Integer.parseInt(yueNiEntityList.get(position)
						.getComment_amount());
				count++;
				yueNiEntityList.get(position).setComment_amount(count + "");
				adapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("13")) {
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				String type = intent.getStringExtra("type");
				int count = Integer.parseInt(yueNiEntityList.get(position)
						.getPraise_amount());
				// "add" increments the count and marks the row as praised; any other type,
				// including a missing one, decrements and clears it.
				if ("add".equals(type)) {
					count++;
					yueNiEntityList.get(position).setIs_praise("1");
				} else {
					count--;
					yueNiEntityList.get(position).setIs_praise("0");
				}
				yueNiEntityList.get(position).setPraise_amount(count + "");
				adapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("15")) {
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				String type = intent.getStringExtra("type");
				if ("collect".equals(type)) {
					// 收藏
					yueNiEntityList.get(position).setIs_collect("1");
				} else {
					// 取消收藏
					yueNiEntityList.get(position).setIs_collect("0");
				}
				adapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("16")) {
				//成功参加，参加人数更新
				int position = intent.getIntExtra("position", -1);
				if (!isValidPosition(position)) {
					return;
				}
				// Joining increments the signup count and marks the row as joined.
				int tempCount = Integer.parseInt(yueNiEntityList.get(position)
						.getSignup_amount());
				tempCount++;
				yueNiEntityList.get(position).setSignup_amount(tempCount + "");
				yueNiEntityList.get(position).setIs_join("1");
				adapter.notifyDataSetChanged();

			}
		}

		/**
		 * Rejects the default -1 used when the extra is missing, indexes outside the current list,
		 * and any broadcast arriving before an adapter exists.
		 */
		private boolean isValidPosition(int position) {
			return position >= 0 && position < yueNiEntityList.size()
					&& adapter != null;
		}
	}

}
