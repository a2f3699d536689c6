/*
 * Lists tucao (complaint) messages with pull-to-refresh and cursor-based load-more, and reflects
 * comment, praise and collect changes broadcast from other screens. init runs once per inflated
 * view and requests the first page through getTuCaoListDataByType. That method's callback decides
 * between replacing the rows, appending a page and showing the retry area. tuCaoList is the single
 * list that the adapter displays, that onLoadMore reads its cursor from and that the receiver
 * edits by position.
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
import com.lanvilor.cits.yueyou.tucao.activity.TuCaoReleaseActivity;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoListAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuCaoFragment extends BaseFragment implements View.OnClickListener {

	private Activity mActivity;
	/**
	 * The root view is cached, so later onCreateView calls reuse it along with the rows already
	 * loaded.
	 */
	private View view;
	private VolleyUtils mVolleyUtils;

	private XListView tuCaoLV;
	/**
	 * The rows behind tuCaoListAdapter are cleared and refilled in place, never reassigned. Their
	 * last element gives the message_id cursor.
	 */
	private List<TuCaoEntity> tuCaoList = new ArrayList<TuCaoEntity>();
	private List<TuCaoEntity> tempList = new ArrayList<TuCaoEntity>();

	private TuCaoListAdapter tuCaoListAdapter;
	/**
	 * A non-null value means the receiver is already registered, which makes onResume return
	 * early.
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
		// Only the first call inflates and runs init, so the first page is requested once per
		// cached view.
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
		filter.addAction("4");

		// 评论数、点赞、收藏状态变化
		filter.addAction("6");
		filter.addAction("5");
		filter.addAction("7");
		// From API 33 the registration passes RECEIVER_NOT_EXPORTED, so only broadcasts sent from
		// this app arrive.
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(refreshReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the single registration in onResume; the receiver keeps working while
		// the fragment is in the background.
		mActivity.unregisterReceiver(refreshReceiver);

	}

	private void init() {
		mVolleyUtils = new VolleyUtils();
		tuCaoLV = (XListView) view
				.findViewById(R.id.listview);
		// 去掉listview的分割线
		tuCaoLV.setDivider(null);
		tuCaoLV.setPullRefreshEnable(true);
		// Load-more is off until initTuCaoList sees a full first page.
		tuCaoLV.setPullLoadEnable(false);
		tuCaoLV.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getTuCaoListDataByType("0", "10", "",false);
			}

			@Override
			public void onLoadMore() {
				// The message_id of the last loaded row is sent as current_message_id to fetch the
				// next page; refreshes send an empty string instead.
				getTuCaoListDataByType("0", "10",
						tuCaoList.get(tuCaoList.size() - 1).getMessage_id(),true);
			}
		});

		ImageView releaseBtn = (ImageView) view
				.findViewById(R.id.release_btn);

		releaseBtn.setOnClickListener(this);

		getTuCaoListDataByType("0", "10", "",false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_btn:
			if (BaseActivity.loginStat) {
				Intent intent = new Intent();
				intent.setClass(mActivity, TuCaoReleaseActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				// Users who are not logged in are passed to loginFilterMethod instead of the
				// release screen.
				loginFilterMethod("", intent);
			}

			break;
			// A tap on the retry area shows the loading view and reloads the first page. This
			// listener is attached only by the failure branches of the request callback.
			case R.id.again_load_area:
				view.findViewById(R.id.empty).setVisibility(View.VISIBLE);
				view.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				getTuCaoListDataByType("0", "10", "",false);
				
				break;
		default:
			break;
		}
	}

	// 根据类型加载吐槽数据
	private void getTuCaoListDataByType(String type, String page_size,
			String current_message_id,final boolean isLoadMore) {
		// The page size is a parameter here, and every caller passes "10". message_type is always
		// "0".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("message_type", type);
		map.put("page_size", page_size);
		map.put("current_message_id", current_message_id);
		// 判断用户是否登录
		if (BaseActivity.loginStat) {
			// member_id is the logged-in user's id, or an empty string for a guest.
			map.put("member_id", BaseActivity.user.getMemberId());
		} else {
			map.put("member_id", "");
		}		
		mVolleyUtils.postHttp(mActivity, MyConstant.YUEYOU_TUCAO_LIST, map,
				new TypeToken<List<TuCaoEntity>>() {
				}.getType(), new CallBackData() {

					@Override
					public void getObjectData(JsonModel jsonModel) {
						// The refresh and load-more indicators are both stopped before the result
						// is handled.
						tuCaoLV.stopLoadMore();
						tuCaoLV.stopRefresh();
						tuCaoLV.setRefreshTime();
						if (jsonModel.getCode() == 0) {

							// The unchecked cast depends on getExt returning the list built from
							// the TypeToken given to postHttp.
							tempList = (List<TuCaoEntity>) jsonModel.getExt();
							if (isLoadMore) {
								// When load-more returns nothing, the existing rows stay, setState
								// is called and a "no more data" toast appears.
								if (tempList.size() == 0) {									
									tuCaoLV.setState();
									Toast.makeText(
											mActivity,
											mActivity.getResources().getString(R.string.no_more_data_str),
											Toast.LENGTH_LONG).show();
								} else {
									tuCaoList.addAll(tempList);
									tuCaoListAdapter.notifyDataSetChanged();
								}

							} else {
								// An empty first page shows the retry area with a placeholder
								// image and text in place of the list, without attaching a click
								// listener.
								if(tempList.size() == 0){
									tuCaoLV.setVisibility(View.GONE);
									view.findViewById(R.id.empty).setVisibility(View.GONE);
									view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
									ImageView againIV = (ImageView)view.findViewById(R.id.again_load_iv);
									againIV.setVisibility(View.VISIBLE);
									againIV.setImageResource(R.drawable.monkey);
									TextView againTV= (TextView)view.findViewById(R.id.again_load_tv);
									againTV.setVisibility(View.VISIBLE);
									againTV.setText("暂无吐槽信息");
								}else{
									// Clearing and refilling keeps tuCaoList the same object that
									// initTuCaoList passes to the adapter.
									tuCaoList.clear();
									tuCaoList.addAll(tempList);
									view.findViewById(R.id.empty).setVisibility(View.GONE);
									view.findViewById(R.id.again_load_area).setVisibility(View.GONE);
									initTuCaoList();
								}								
							}
						}else{
							// A failure code during load-more shows only a toast. A first-page
							// failure also hides the list and makes the retry area clickable.
							if (isLoadMore) {
								Toast.makeText(mActivity,
										jsonModel.getText(), Toast.LENGTH_LONG)
										.show();
							} else {
								tuCaoLV.setVisibility(View.GONE);
								view.findViewById(R.id.empty).setVisibility(View.GONE);
								view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
								view.findViewById(R.id.again_load_area).setOnClickListener(TuCaoFragment.this);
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
						tuCaoLV.stopLoadMore();
						tuCaoLV.stopRefresh();
						tuCaoLV.setRefreshTime();
						// After a Volley error, a load-more keeps the current rows and shows
						// nothing; a first-page load switches to the retry area.
						if (!isLoadMore) {
							tuCaoLV.setVisibility(View.GONE);
							view.findViewById(R.id.empty).setVisibility(View.GONE);
							view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
							view.findViewById(R.id.again_load_area).setOnClickListener(TuCaoFragment.this);
						}
					}

					@Override
					public void internetError(String error) {
						tuCaoLV.stopLoadMore();
						tuCaoLV.stopRefresh();
						tuCaoLV.setRefreshTime();
						Toast.makeText(mActivity, error, Toast.LENGTH_SHORT)
								.show();
						// Network errors always show a toast, and only a first-page load goes on
						// to show the retry area.
						if (isLoadMore) {
							return;
						}
						tuCaoLV.setVisibility(View.GONE);
						view.findViewById(R.id.empty).setVisibility(View.GONE);
						view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
						view.findViewById(R.id.again_load_area).setOnClickListener(TuCaoFragment.this);
					}
				});
	}

	// 初始化吐槽列表
	private void initTuCaoList() {
		tuCaoLV.setVisibility(View.VISIBLE);
		// Load-more is enabled for 10 or more rows, so a first page of 3 turns it off and a page
		// of 10 turns it on. An empty list never gets here.
		if(tuCaoList.size() > 0 && tuCaoList.size() < 10){
			tuCaoLV.setPullLoadEnable(false);
		}else{
			tuCaoLV.setPullLoadEnable(true);
		}
		// Each successful first-page load installs a fresh adapter; load-more pages only notify
		// it.
		tuCaoListAdapter = new TuCaoListAdapter(mActivity, tuCaoList);
		tuCaoLV.setAdapter(tuCaoListAdapter);
	}

	/*
	 * 广播接收类 处理相应的动作
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("4")) {
				// Action "4" reloads the first page and replaces every row.
				getTuCaoListDataByType("0", "10", "",false);
			} else if (intent.getAction().equals("6")) {
				// position must index tuCaoList in its current order; it defaults to -1 if the
				// sender gives none.
				int position = intent.getIntExtra("position", -1);
				// The comment count is a string, so it is parsed, incremented and written back;
				// for example "0" becomes "1".
				int comment_amount = Integer.parseInt(tuCaoList.get(position)
						.getComment_amount());
				comment_amount++;
				tuCaoList.get(position)
						.setComment_amount(comment_amount + "");
				tuCaoListAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("5")) {
				int position = intent.getIntExtra("position", -1);
				String type = intent.getStringExtra("type");
				int praise_amount = Integer.parseInt(tuCaoList.get(position)
						.getPraise_amount());
				// Type "add" adds one praise and marks is_praise "1"; any other type removes one
				// and marks "0".
				if (type.equals("add")) {// 点赞
					praise_amount++;
					tuCaoList.get(position).setIs_praise("1");					
				} else {// 取消点赞
					praise_amount--;
					tuCaoList.get(position).setIs_praise("0");
				}
				tuCaoList.get(position).setPraise_amount(praise_amount + "");
				tuCaoListAdapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("7")) {
				int position = intent.getIntExtra("position", -1);

				String type = intent.getStringExtra("type");
				// Type "collect" marks is_collect "1" and anything else marks "0"; the row's
				// counts are left as they are.
				if (type.equals("collect")) {// 收藏
					tuCaoList.get(position).setIs_collect("1");
				} else {// 取消收藏
					tuCaoList.get(position).setIs_collect("0");
				}
				tuCaoListAdapter.notifyDataSetChanged();
			}
		}

	}

}
