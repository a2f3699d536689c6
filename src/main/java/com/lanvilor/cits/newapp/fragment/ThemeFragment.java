/*
 * Shows a pull-to-refresh list of site themes, loaded page by page from the product list service
 * with ten rows per page. onCreateView builds the list, then either requests page 0 or, when
 * offline, fills the list from the first-page JSON cached under "themeDataJO". Pull-down reloads
 * from page 0 and pull-up requests the next page. Each response appends to themeLists, which the
 * adapter displays, while page 0 replaces both the list and the cache. Scrolling recolours the top
 * search bar, and tapping a row opens ThemeListActivity for that theme.
 */
package com.lanvilor.cits.newapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.serach.activity.SearchDataActivity;
import com.lanvilor.cits.newapp.theme.acticity.ThemeListActivity;
import com.lanvilor.cits.newapp.theme.adapter.ThemeListAdapter;
import com.lanvilor.cits.newapp.theme.entity.ThemeEntity;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.ACache;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的首页导航--网站专题
 */
public class ThemeFragment extends Fragment implements View.OnClickListener {

	private ImageView top_bar;
	private TextView tv_home_search;
	private RelativeLayout rl_theme_search;
	private PullToRefreshListView mListView;
	private ThemeListAdapter themeListAdapter;
	private List<ThemeEntity> themeLists;
	private VolleyUtils mVolleyUtils;
	private Activity mActivity;
	private View view;
	/**
	 * Page index last requested: pull-down resets it to 0, pull-up adds one, and a failed request
	 * rolls it back.
	 */
	private int index = 0;
	private WindowManager wm;
	/**
	 * Disk cache holding the last first-page response, read when the fragment is created without a
	 * network.
	 */
	private ACache mCache;
	private RelativeLayout rl_theme_top_bar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here so it exists before onCreateView issues the first request.
		mVolleyUtils = new VolleyUtils();
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wm = mActivity.getWindowManager();
		mCache = ACache.get(mActivity);
		// Created once per fragment instance and handed to the adapter in initView, so later
		// responses only change this list and call notifyDataSetChanged.
		themeLists = new ArrayList<ThemeEntity>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_theme, container, false);
		// 初始化方法
		initView();
		((BaseActivity) getActivity()).showAniLoading();
		// The loading animation is already showing here. The online branch hides it when the
		// request succeeds or fails; the offline branch hides it right after reading the cache.
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			initData(index);// 根据获取到的值，请求数据。
		} else {
			// If no first page has been cached yet, the list stays empty offline.
			if (mCache.getAsJSONObject("themeDataJO") != null) {
				JSONObject jsonObject = mCache.getAsJSONObject("themeDataJO");
				try {
					parseThemeData(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			((BaseActivity) getActivity()).cancelAniLoading();
		}
		return view;
	}

	/**
	 * Turns the "result" array of a cached response into ThemeEntity rows appended to themeLists,
	 * then refreshes the adapter. getString throws JSONException on any missing field, so rows
	 * read before it stay added and the adapter is not notified.
	 */
	private void parseThemeData(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		if (jsonArray.length() == 0) {
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				ThemeEntity themeEntity = new ThemeEntity();
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				themeEntity.setCategoryId(jsonObject2.getString("categoryId"));
				themeEntity.setCreateTime(jsonObject2.getString("createTime"));
				themeEntity.setCreateUser(jsonObject2.getString("createUser"));
				themeEntity.setIntroPic(jsonObject2.getString("introPic"));
				themeEntity
						.setIsRecommend(jsonObject2.getString("isRecommend"));
				themeEntity.setLastModifyTime(jsonObject2
						.getString("lastModifyTime"));

				themeEntity.setLastModifyUser(jsonObject2
						.getString("lastModifyUser"));
				themeEntity.setListPic(jsonObject2.getString("listPic"));
				themeEntity.setProductCount(jsonObject2
						.getString("productCount"));
				themeEntity.setRegion(jsonObject2.getString("region"));
				themeEntity.setSortNum(jsonObject2.getString("sortNum"));
				themeEntity.setStatus(jsonObject2.getString("status"));
				themeEntity.setThemeDesc(jsonObject2.getString("themeDesc"));

				themeEntity.setThemeEngName(jsonObject2
						.getString("themeEngName"));
				themeEntity.setThemeId(jsonObject2.getString("themeId"));
				themeEntity.setThemeName(jsonObject2.getString("themeName"));
				themeEntity.setThemeSubName(jsonObject2
						.getString("themeSubName"));

				themeLists.add(themeEntity);
			}
		}
		themeListAdapter.notifyDataSetChanged();
	}

	/**
	 * Posts one page request with paging on and ten rows per page. index starts at 0 and is sent
	 * as pageIndex; the callbacks compare it with 0 to tell a fresh load from a next-page load.
	 */
	private void initData(final int index) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchType", "1");
		map.put("searchId", "3");
		map.put("returnType", "2");
		map.put("paging", "1");
		map.put("pageSize", "10");
		map.put("pageIndex", index + "");
		mVolleyUtils.postStringRequest(mActivity,
				Constants.SERVER_IP + "/productAPI/getList.html", map,
				new ResultCallBack() {

					@Override
					public void getStringData(String result) {
						// A first-page response replaces the list instead of appending to it.
						if (index == 0) {
							themeLists.clear();
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.toString();
							// Only the first page is cached, so the offline path in onCreateView
							// shows at most that page.
							if (index == 0) {
								mCache.remove("themeDataJO");
								mCache.put("themeDataJO", jsonObject);
							}
							JSONArray jsonArray = jsonObject
									.getJSONArray("result");
							// An empty first page hides the list; an empty later page shows a "no
							// more data" toast.
							if (jsonArray.length() == 0) {
								if (index == 0) {
									mListView.setVisibility(View.GONE);
								} else {
									ToastUtil.show(mActivity, "没有更多数据");
								}
							} else {
								// Fields are copied the same way parseThemeData copies them.
								for (int i = 0; i < jsonArray.length(); i++) {
									ThemeEntity themeEntity = new ThemeEntity();
									JSONObject jsonObject2 = jsonArray
											.getJSONObject(i);
									themeEntity.setCategoryId(jsonObject2
											.getString("categoryId"));
									themeEntity.setCreateTime(jsonObject2
											.getString("createTime"));
									themeEntity.setCreateUser(jsonObject2
											.getString("createUser"));
									themeEntity.setIntroPic(jsonObject2
											.getString("introPic"));
									themeEntity.setIsRecommend(jsonObject2
											.getString("isRecommend"));
									themeEntity.setLastModifyTime(jsonObject2
											.getString("lastModifyTime"));

									themeEntity.setLastModifyUser(jsonObject2
											.getString("lastModifyUser"));
									themeEntity.setListPic(jsonObject2
											.getString("listPic"));
									themeEntity.setProductCount(jsonObject2
											.getString("productCount"));
									themeEntity.setRegion(jsonObject2
											.getString("region"));
									themeEntity.setSortNum(jsonObject2
											.getString("sortNum"));
									themeEntity.setStatus(jsonObject2
											.getString("status"));
									themeEntity.setThemeDesc(jsonObject2
											.getString("themeDesc"));

									themeEntity.setThemeEngName(jsonObject2
											.getString("themeEngName"));
									themeEntity.setThemeId(jsonObject2
											.getString("themeId"));
									themeEntity.setThemeName(jsonObject2
											.getString("themeName"));
									themeEntity.setThemeSubName(jsonObject2
											.getString("themeSubName"));

									themeLists.add(themeEntity);
								}
							}
							// Refresh completion and hiding the loading animation run both on
							// success and in the catch below. getActivity is checked because the
							// response can arrive after the fragment has been detached.
							themeListAdapter.notifyDataSetChanged();
							// 停止刷新列表
							mListView.onRefreshComplete();

							if (getActivity() != null) {
								((BaseActivity) getActivity()).cancelAniLoading();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							themeListAdapter.notifyDataSetChanged();
							mListView.onRefreshComplete();
							if (getActivity() != null) {
								((BaseActivity) getActivity()).cancelAniLoading();
							}
						}
					}

					@Override
					public void getErrorData(VolleyError error) {
						// Rolls back the page counter so the next pull-up asks for the same page
						// again: if page 3 fails, the field becomes 2 and the next pull-up
						// requests 3. The qualified name is needed because the parameter hides the
						// field.
						if (index > 0) {
							ThemeFragment.this.index = index - 1;
						}
						mListView.onRefreshComplete();
						if (getActivity() != null) {
							((BaseActivity) getActivity()).cancelAniLoading();
						}
					}
				});
	}

	private void initView() {
		rl_theme_top_bar = (RelativeLayout) view
				.findViewById(R.id.rl_theme_top_bar);
		view.findViewById(R.id.tv_home_search).setOnClickListener(this);
		top_bar = (ImageView) view.findViewById(R.id.top_bar);

		tv_home_search = (TextView) view.findViewById(R.id.tv_home_search);
		rl_theme_search = (RelativeLayout) view
				.findViewById(R.id.rl_theme_search);

		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_theme);
		themeListAdapter = new ThemeListAdapter(mActivity, themeLists, wm);
		mListView.setAdapter(themeListAdapter);
		// BOTH enables pull-down for a fresh first page and pull-up for the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					index = 0;
					initData(index);
				} else {
					// Offline, no request is made; after 500 ms the refresh indicator is closed
					// and a "check network settings" toast is shown.
					mListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mListView.onRefreshComplete();
							Toast.makeText(mActivity, "请检查网络设置", Toast.LENGTH_SHORT)
									.show();
						}
					}, 500L);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					// Advanced before the request; getErrorData undoes this if the page fails.
					index++;
					initData(index);
				} else {
					mListView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mListView.onRefreshComplete();
							Toast.makeText(mActivity, "请检查网络设置", Toast.LENGTH_SHORT)
									.show();
						}
					}, 500L);
				}
			}

		});
		mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					com.lanvilor.cits.refresh.PullToRefreshBase.State state,
					com.lanvilor.cits.refresh.PullToRefreshBase.Mode direction) {
				// The top bar is hidden while the list is being pulled and shown again once the
				// refresh widget returns to RESET.
				if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
					rl_theme_top_bar.setVisibility(View.GONE);
				} else if (state.equals(PullToRefreshBase.State.RESET)) {
					rl_theme_top_bar.setVisibility(View.VISIBLE);
				}
			}
		});

		// 设置列表项的点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetworkUtil.isNetworkAvailable(mActivity)) {
					ToastUtil.show(mActivity, "无网络连接");
				} else {
					// List positions run one ahead of themeLists indexes, so the row at position 1
					// reads themeLists.get(0).
					Intent intent = new Intent(getActivity(),
							ThemeListActivity.class);
					intent.putExtra("themeSubName", themeLists
							.get(position - 1).getThemeName());
					intent.putExtra("themeEngName", themeLists
							.get(position - 1).getThemeEngName());
					intent.putExtra("introPic", themeLists.get(position - 1)
							.getIntroPic());
					intent.putExtra("themeId", themeLists.get(position - 1)
							.getThemeId() + "");
					intent.putExtra("productCount", themeLists
							.get(position - 1).getProductCount() + "");
					startActivity(intent);
				}
			}
		});
		// 设置滚动的监听事件
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView abListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// There is no first child while the list has no rows shown.
				View c = abListView.getChildAt(0);
				if (c == null) {
					return;
				}
				int top = c.getTop();
				// Estimates the scroll distance from the first child's height, which is exact only
				// when all rows share that height. With firstVisibleItem 1, top -20 and height
				// 300, the result is 20 + 300 = 320.
				int scrollY = -top + firstVisibleItem * c.getHeight();
				Log.d("firstVisibleItem", firstVisibleItem + "");
				Log.d("top", top + "");
				Log.d("view.getHeight()", c.getHeight() + "");
				Log.d("scrollY", scrollY + "");
				// Within the first 200 px the bar is transparent with white search text. A first
				// row at top -150 gives 150 and stays transparent, while 320 switches to the white
				// bar with dark text.
				if (scrollY >= 0 && scrollY < 200) {
					top_bar.setBackgroundColor(Color.TRANSPARENT);
					tv_home_search.setTextColor(mActivity.getResources()
							.getColor(R.color.white));
					rl_theme_search
							.setBackgroundResource(R.drawable.shap_search_theme);

				} else {
					top_bar.setBackgroundColor(Color.WHITE);
					tv_home_search.setTextColor(mActivity.getResources()
							.getColor(R.color.light_text_color));
					rl_theme_search
							.setBackgroundResource(R.drawable.shap_search2);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home_search:
			Intent intent = new Intent(mActivity, SearchDataActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
