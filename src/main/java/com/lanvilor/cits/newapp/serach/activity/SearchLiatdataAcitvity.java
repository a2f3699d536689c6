/*
 * Shows paged product search results for the keyword passed in the launching intent, and falls
 * back to a list of recommended products when the first page of results is empty. onCreate reads
 * the keyword, init wires up two pull-to-refresh lists, and getsSearchData posts to the product
 * list endpoint. Pulling down resets pageIndex and clears the results before refetching, and
 * pulling up requests the next page. The two callbacks append parsed items to searchlist or list,
 * which back the two adapters, and then notify them. Each switch sets one list visible and the
 * other gone, so only one list shows at a time.
 */
package com.lanvilor.cits.newapp.serach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.serach.entity.SearchEntity;
import com.lanvilor.cits.newapp.theme.adapter.ThemeNewListDataAdpter;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLiatdataAcitvity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shows search results through searchAdpter, which is built over searchlist.
	 */
	private PullToRefreshListView listView;
	// 空白列表
	private PullToRefreshListView empoty_listView;
	private LayoutInflater inflater;
	private View view;
	private ThemeNewListDataAdpter searchAdpter;
	private ThemeNewListDataAdpter tuijianAdpter;
	/**
	 * The response callbacks append to these lists and then call notifyDataSetChanged on the
	 * matching adapter.
	 */
	private List<SearchEntity> list = new ArrayList<SearchEntity>();
	private List<SearchEntity> searchlist = new ArrayList<SearchEntity>();
	/**
	 * pageIndex is the zero-based page sent with each search request. pageIndex2 is passed to
	 * GetTuijianData, which never reads its argument.
	 */
	private int pageIndex = 0;
	private int pageIndex2 =0;
	private int page_size = 10;

	private String searchWords, productId;
	private RelativeLayout back_iv;
	private TextView title_tv;
	private TextView one_text,two_text;
	private VolleyUtils myVolleyUtils;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchlistdata_layout);
		myVolleyUtils = new VolleyUtils();
		searchWords = getIntent().getStringExtra("searchWords");
		init();
		// searchlist is empty in a new activity, so the first page is requested with the loading
		// animation shown.
		if (searchlist.size() <= 0) {
			showAniLoading();
			getsSearchData(pageIndex);
		}

	}

	private void init() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_search_listview_id);
		empoty_listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_search_empoty_listview_id);
		AbsListView.LayoutParams layoutPatams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		back_iv = (RelativeLayout) findViewById(R.id.rl_back);
		title_tv = (TextView) findViewById(R.id.title_name);
		back_iv.setVisibility(View.VISIBLE);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText(searchWords);
		back_iv.setOnClickListener(this);
		// Inflated against the list with attachToRoot false, so it becomes a header through
		// addHeaderView below rather than a direct child.
		view = inflater.inflate(R.layout.pullltorefresh_heard_item, empoty_listView,false);
		one_text = (TextView) view.findViewById(R.id.text_view_one_tv_id);
		two_text = (TextView) view.findViewById(R.id.text_view_two_tv_id);
		one_text.setText("没有搜到“" + searchWords + "”相关内容");
		two_text.setText("以下内容是热门推荐");
		// A list header needs AbsListView layout parameters, which is why these were built above.
		view.setLayoutParams(layoutPatams);

		ListView pullToRefreshListView = empoty_listView.getRefreshableView();
		pullToRefreshListView.setDivider(getResources().getDrawable(
				R.color.white));
		// The header is added before setAdapter, which older ListView versions require.
		pullToRefreshListView.addHeaderView(view);
		empoty_listView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		searchAdpter = new ThemeNewListDataAdpter(searchlist, this);
		listView.setAdapter(searchAdpter);
		tuijianAdpter = new ThemeNewListDataAdpter(list, this);
		empoty_listView.setAdapter(tuijianAdpter);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;
				// The results are cleared first so page 0 replaces the list instead of being
				// appended after the old entries.
				searchAdpter.clear();
				getsSearchData(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// An empty reply for a later page only shows a "no more products" toast.
				pageIndex++;
				getsSearchData(pageIndex);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(SearchLiatdataAcitvity.this,
						ProductInfo.class);
				// Position 0 is the pull-to-refresh header. For example, tapping the first result
				// gives position 1, which maps to searchlist index 0.
				intent.putExtra("productId", searchlist.get(position - 1)
						.getProductId());
				startActivity(intent);
				
			}
			
		});
		
		empoty_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(SearchLiatdataAcitvity.this,
						ProductInfo.class);
				// skip the refresh header and the "no results" header
				if (position >= 2) {
					// For example, position 2 is the first recommendation, list index 0.
					intent.putExtra("productId", list.get(position - 2)
							.getProductId());
					startActivity(intent);
				}
			}
		});
		
		
	}

	/**
	 * Requests recommendations with searchType 5, an empty keyword and paging "0". No page index
	 * is sent.
	 */
	public void GetTuijianData(int pageIndex2){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchType", "5");	
		map.put("searchWords", "");		
		map.put("returnType", "3");		
		map.put("paging", "0");
		myVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/productAPI/getList.html", map, new ResultCallBack() {

			@Override
			public void getStringData(String data) {
				// A null reply leaves both lists and their visibility unchanged.
				if (data != null) {
					empoty_listView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					Log.e("tag", data);
					try {
						JSONObject job = new JSONObject(data);
						
						JSONArray jsonArray = job.getJSONArray("result");
						List<SearchEntity> lists = new ArrayList<SearchEntity>();
						// Every key is read with getString, which throws JSONException if a key is
						// missing. Because items are collected in lists and only added after the
						// loop, one bad item drops the whole batch and skips onRefreshComplete.
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = (JSONObject) jsonArray
										.get(i);
								SearchEntity hotEntity = new SearchEntity();
								hotEntity.setProductId(jsonObject
										.getString("productId"));
								hotEntity.setProductName(jsonObject
										.getString("productName"));
								hotEntity.setProductSubName(jsonObject
										.getString("productSubName"));
								hotEntity.setProductAddress(jsonObject
										.getString("productAddress"));
								hotEntity
										.setRegion(jsonObject
												.getString("region"));
								hotEntity.setLatitude(jsonObject
										.getString("latitude"));
								hotEntity.setLongitude(jsonObject
										.getString("longitude"));
								hotEntity.setProductType(jsonObject
										.getString("productType"));
								hotEntity
										.setListPic(jsonObject
												.getString("listPic"));
								hotEntity.setLowPrice(jsonObject
										.getString("lowPrice"));
								hotEntity.setContactNumber(jsonObject
										.getString("contactNumber"));
								hotEntity.setProductEngName(jsonObject
										.getString("productEngName"));
								hotEntity.setTripDays(jsonObject
										.getString("tripDays"));
								hotEntity
										.setTripNights(jsonObject
												.getString("tripNights"));
								hotEntity.setCommendCount(jsonObject
										.getString("commendCount"));
								hotEntity
										.setSaleCount(jsonObject
												.getString("saleCount"));
								lists.add(hotEntity);
							}
							list.addAll(lists);
							tuijianAdpter.notifyDataSetChanged();
						} else if (pageIndex != 0) {
							toast("无更多产品");
						}
						// Stops the refresh indicator of the recommendation list only.
						empoty_listView.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}

			// A network error here leaves the recommendation list and the indicators as they are.
			@Override
			public void getErrorData(VolleyError error) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The back area is the only view registered with this listener, and it closes the
		// activity.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The parameter hides the field of the same name. The callback captures this final copy to
	 * choose between appending, falling back and the toast.
	 */
	public void getsSearchData(final int pageIndex) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchType", "3");
		map.put("returnType", "3");
		map.put("searchWords", searchWords);
		// Paging "1" together with the page index asks for one page. page_size is never sent.
		map.put("paging", "1");
		map.put("pageIndex",pageIndex+"");
		myVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/productAPI/getList.html", map, new ResultCallBack() {

			@Override
			public void getStringData(String data) {
				if (data != null) {
					Log.e("tag", data);
					try {
						JSONObject job = new JSONObject(data);
						List<SearchEntity> lists = new ArrayList<SearchEntity>();
						JSONArray jsonArray = job.getJSONArray("result");
						// Three outcomes are possible here. Items are appended. An empty first
						// page switches to recommendations. An empty later page shows a toast.
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								SearchEntity hotEntity = new SearchEntity();
								hotEntity.setProductId(jsonObject.getString("productId"));
								hotEntity.setProductName(jsonObject.getString("productName"));
								hotEntity.setProductSubName(jsonObject.getString("productSubName"));
								hotEntity.setProductAddress(jsonObject.getString("productAddress"));
								hotEntity.setRegion(jsonObject	.getString("region"));
								hotEntity.setLatitude(jsonObject.getString("latitude"));
								hotEntity.setLongitude(jsonObject.getString("longitude"));
								hotEntity.setProductType(jsonObject	.getString("productType"));
								hotEntity.setListPic(jsonObject	.getString("listPic"));
								hotEntity.setLowPrice(jsonObject	.getString("lowPrice"));
								hotEntity.setContactNumber(jsonObject.getString("contactNumber"));
								hotEntity.setProductEngName(jsonObject.getString("productEngName"));
								hotEntity.setTripDays(jsonObject.getString("tripDays"));
								hotEntity.setTripNights(jsonObject	.getString("tripNights"));
								hotEntity.setCommendCount(jsonObject.getString("commendCount"));
								hotEntity.setSaleCount(jsonObject.getString("saleCount"));
								lists.add(hotEntity);
							}
							// Appending lets pull-up add further pages, and pull-down has already
							// cleared the list for page 0.
							searchlist.addAll(lists);
							searchAdpter.notifyDataSetChanged();
						} else if (pageIndex == 0) {
							// The results list is hidden before the recommendation request is
							// made. GetTuijianData sets the same visibility again when its reply
							// arrives.
							listView.setVisibility(View.GONE);
							empoty_listView.setVisibility(View.VISIBLE);
							GetTuijianData(pageIndex2);
						} else {
							toast("无更多产品");
						}
						// This runs after each parsed reply, whatever its length, so the pull
						// indicator and the loading animation from onCreate both end.
						listView.onRefreshComplete();
						cancelAniLoading();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		

			@Override
			
			public void getErrorData(VolleyError error) {
				// A network error only stops the indicators. The results already shown stay in
				// place.
				listView.onRefreshComplete();
				cancelAniLoading();
			}
		});
	}
}
