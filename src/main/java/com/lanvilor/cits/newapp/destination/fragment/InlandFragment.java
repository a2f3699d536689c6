/*
 * Shows a grid of domestic destination themes fetched page by page from the product list API, with
 * region "0" and eighteen rows per page, and opens a theme list screen when a row is tapped.
 * onCreate prepares the list, cache and request helper. onCreateView builds the grid, then either
 * requests the current page or, without a network, rebuilds the list from the cached page-0 reply.
 * The pull handlers change the shared page counter and call initData, whose callback clears or
 * appends, redraws and ends the refresh state.
 */
package com.lanvilor.cits.newapp.destination.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.destination.activity.DestiinationListdataActivity;
import com.lanvilor.cits.newapp.destination.adapter.DesInlandAdapter;
import com.lanvilor.cits.newapp.home.bean.DistEntity;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshGridView;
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
 * 国内游玩
 */
public class InlandFragment extends BaseFragment {
	private PullToRefreshGridView mPullToRefreshGridView;
	private View view;
	private Activity mActivity;
	private WindowManager wm;
	/**
	 * Stores the JSON of the most recent page-0 reply under "inlandDataJO".
	 */
	private ACache		mCache;
	
	private VolleyUtils mVolleyUtils;
	/**
	 * Rows the adapter shows; it is cleared and refilled in place, and every change is followed by
	 * notifyDataSetChanged.
	 */
	private List<DistEntity> distEntities;
	private DesInlandAdapter mDesInlandAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is already set by onAttach; the list is created here so initView can hand it
		// to the adapter.
		mCache = ACache.get(mActivity);
		mVolleyUtils = new VolleyUtils();
		distEntities = new ArrayList<DistEntity>();
		wm = mActivity.getWindowManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_des_inland, container, false);
		this.initView();
		
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			// Sends the field's current value, 0 when the fragment is new; without a network no
			// request is made and only cached rows appear.
			initData(index);
		}else{
			if (mCache.getAsJSONObject("inlandDataJO")!=null) {
				JSONObject dataJO = mCache.getAsJSONObject("inlandDataJO");
				try {
					parseInlandData(dataJO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return view;
	}
	
	/**
	 * 解析缓存中的国内数据
	 * @throws Exception 
	 */
	private void parseInlandData(JSONObject dataJO) throws Exception{
		 
			// Unlike the network path, this clears the list itself, so callers need not; an empty
			// "result" simply leaves the grid empty with no toast.
			JSONArray resultJA = dataJO.getJSONArray("result");
			distEntities.clear();
			if (resultJA.length()!=0) {	
				for (int i = 0; i < resultJA.length(); i++) {
					JSONObject temp = resultJA.getJSONObject(i);
						DistEntity distEntity = new DistEntity();
						distEntity.setThemeName(temp.getString("themeName")); // 主题名称
						distEntity.setThemeSubName(temp.getString("themeSubName")); // 主题副名称
						distEntity.setListPic(temp.getString("listPic")); // 列表图片
						distEntity.setIntroPic(temp.getString("introPic")); // 详情图片
						distEntity.setProductCount(temp.getString("productCount")); // 产品数量
						distEntity.setThemeId(temp.getString("themeId")); // 主题ID
						distEntity.setThemeEngName(temp.getString("themeEngName")); // 主题英文名称
						// A missing key makes getString throw out of the method before the redraw,
						// keeping the rows already added.
						distEntities.add(distEntity);
					}
				}
			
			mDesInlandAdapter.notifyDataSetChanged();
	}

	/**
	 * Page counter read by both pull handlers; initData's parameter shadows it, so each reply is
	 * handled with the page it requested.
	 */
	private int index = 0;
	//region 0:代表国内；1:代表国外
	//国内：paging:1  pageSize:18
	//国外：paging:1  pageSize:12
	private void initData(final int index) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("searchType", "1");
		paramsMap.put("searchId", "2");
		// The counter goes out as is, so the first request asks for page "0", with eighteen rows
		// per page.
		paramsMap.put("pageIndex", index+"");
		paramsMap.put("pageSize", "18");
		paramsMap.put("region", "0");
		paramsMap.put("paging","1");
		paramsMap.put("returnType", "2");
		mVolleyUtils.postStringRequest(mActivity, Constants.SERVER_IP
				+ "/productAPI/getList.html", paramsMap,
				new ResultCallBack() {
					@Override
                    public void getStringData(String result) {
					    // Page 0 starts the list over; later pages append to it.
					    if (index == 0) {
					    	distEntities.clear();
					    }					
						try {
							JSONObject dataJO = new JSONObject(result);
							dataJO.toString();
							// Caching only page 0 means a start-up without a network shows just
							// the first page.
							if (index==0) {
								mCache.remove("inlandDataJO");
								mCache.put("inlandDataJO", dataJO);
							}
							JSONArray resultJA = dataJO.getJSONArray("result");
							if (resultJA.length()!=0) {
								for (int i = 0; i < resultJA.length(); i++) {
									JSONObject temp = resultJA.getJSONObject(i);
										DistEntity distEntity = new DistEntity();
										distEntity.setThemeName(temp.getString("themeName")); // 主题名称
										distEntity.setThemeSubName(temp.getString("themeSubName")); // 主题副名称
										distEntity.setListPic(temp.getString("listPic")); // 列表图片
										distEntity.setIntroPic(temp.getString("introPic")); // 详情图片
										distEntity.setProductCount(temp.getString("productCount")); // 产品数量
										distEntity.setThemeId(temp.getString("themeId")); // 主题ID
										distEntity.setThemeEngName(temp.getString("themeEngName")); // 主题英文名称
										distEntities.add(distEntity);
									}
								}else {
									// An empty page after page 0 shows a "no more data" toast; an
									// empty page 0 stays silent.
									if (index!=0) {
										ToastUtil.show(mActivity, "没有更多数据");
									}
								}
							// Success and parse failure both redraw the grid and end the refresh
							// state; on failure, rows added before the bad entry stay.
							mDesInlandAdapter.notifyDataSetChanged();
							mPullToRefreshGridView.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							mDesInlandAdapter.notifyDataSetChanged();
							mPullToRefreshGridView.onRefreshComplete();
						}
					}
					@Override
					public void getErrorData(VolleyError error) {
						// Stops the spinner on network errors and steps back a page that did not come; the
						// list keeps whatever it held.
						if (index > 0) {
							// Example: the counter is 2 after a pull up; page 2 fails, so it
							// returns to 1 and the next pull up requests page 2 again.
							InlandFragment.this.index = index - 1;
						}
						mPullToRefreshGridView.onRefreshComplete();
					}
				});
	}

	private void initView() {
		mPullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.mPullToRefreshGridView);
		mDesInlandAdapter = new DesInlandAdapter(mActivity, distEntities, wm);
		mPullToRefreshGridView.setAdapter(mDesInlandAdapter);
		// BOTH allows pulling down and pulling up, routed to the two handlers set below.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Without a network the tap only shows a toast; otherwise the row's theme
						// name, English name, intro picture, id and product count go as extras.
						if (!NetworkUtil.isNetworkAvailable(mActivity)) {
							ToastUtil.show(mActivity, "请检查网络设置");
						}else {
							Intent intent = new Intent(
									getActivity(),
									DestiinationListdataActivity.class);
							intent.putExtra("themeName", distEntities
									.get(position).getThemeName());
							intent.putExtra("themeEngName", distEntities
									.get(position).getThemeEngName());
							intent.putExtra("introPic", distEntities
									.get(position).getIntroPic());
							intent.putExtra("themeId", distEntities
									.get(position).getThemeId());
							intent.putExtra("productCount", distEntities
									.get(position).getProductCount());
							startActivity(intent);
						}
					}
				});
		// 设置下拉刷新和上拉加载
		mPullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {

						if (NetworkUtil.isNetworkAvailable(mActivity)) {
							// Cleared before the request returns; the grid is notified at once so
							// it matches the emptied list.
							distEntities.clear();
							mDesInlandAdapter.notifyDataSetChanged();
							// Resetting to 0 makes the reply clear the list and refresh the cache.
							index = 0;
							initData(index);
						}else {
							// Offline, the refresh state ends and a toast shows after 500 ms.
							mPullToRefreshGridView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullToRefreshGridView.onRefreshComplete();
									Toast.makeText(mActivity, "请检查网络设置", Toast.LENGTH_SHORT).show();
								}
							}, 500);
						}
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {

						if (NetworkUtil.isNetworkAvailable(mActivity)) {
							// Raised before the request; if the request fails, the error callback
							// lowers it again.
							index++;
							initData(index);
						}else {
							mPullToRefreshGridView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullToRefreshGridView.onRefreshComplete();
									Toast.makeText(mActivity, "请检查网络设置", Toast.LENGTH_SHORT).show();
								}
							}, 500);
						}
					}
				});
	}

}
