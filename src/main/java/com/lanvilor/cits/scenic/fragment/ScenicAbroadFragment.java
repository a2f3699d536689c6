/*
 * Shows a paged, pull-to-refresh list of abroad destinations, filtered by a theme code passed in
 * through the fragment's arguments. Creating the view sends the page-1 request, then builds the
 * list and wires item clicks and pull gestures. Pull-down reloads page 1 and pull-up requests
 * pageIndex + 1. Each response is parsed into Product rows that are appended to scenicLists, the
 * same list the adapter displays. Tapping a row opens ShortTourInfoActivity with that row's
 * destination id, but only when a network is available.
 */
package com.lanvilor.cits.scenic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.weltavo.vo.Product;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.adapter.NewScenicListAdapter;
import com.lanvilor.cits.short_tour.activity.ShortTourInfoActivity;
import com.lanvilor.cits.util.ACache;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyErrorHelper;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicAbroadFragment extends Fragment {
	private Activity mActivity;
	private VolleyUtils mVolleyUtils;

	private RefreshListView mPullToRefreshListView;
	private NewScenicListAdapter scenicListAdapter;
	/**
	 * The adapter is built on this same list, so the callback changes rows here and then calls
	 * notifyDataSetChanged.
	 */
	private List<Product> scenicLists = new ArrayList<Product>();
	private int pageIndex = 1;
	private ACache mCache;
	private String scenicType = "3";
	private String theme_code;
	private static ScenicAbroadFragment scenicAbroadFragment;

	/**
	 * Puts theme_code in the arguments bundle so that onCreate can read it back. The new instance
	 * is also kept in the static field.
	 */
	public static ScenicAbroadFragment newInstence(String theme_code) {
		Bundle bundle = new Bundle();
		bundle.putString("theme_code", theme_code);
		scenicAbroadFragment = new ScenicAbroadFragment();
		scenicAbroadFragment.setArguments(bundle);
		return scenicAbroadFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVolleyUtils = new VolleyUtils();
		mCache = ACache.get(mActivity);
		theme_code = getArguments().getString("theme_code");
	}
	private View	view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_scenic_list11, container,
				false);
		// The page-1 request is sent before initView creates the adapter and list view that its
		// callback updates.
		initData(1);
		initView();
		return view;
	}

	private void initView() {
		mPullToRefreshListView = (RefreshListView) view
				.findViewById(R.id.pullToRefreshListView_scenic);
		scenicListAdapter = new NewScenicListAdapter(mActivity, scenicLists);
		mPullToRefreshListView.setAdapter(scenicListAdapter);

		mPullToRefreshListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					Intent intent = new Intent();
					// The click position is one past the product index: position 1 selects
					// scenicLists.get(0).
					intent.putExtra("product_id", scenicLists.get(
								position - 1).getScenicCode());
						intent.setClass(getActivity(),
								ShortTourInfoActivity.class);
						startActivity(intent);
				} else {
					Toast.makeText(mActivity,
							"无网络连接", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});

		mPullToRefreshListView
		.setRefreshListener(new RefreshListView.RefreshListener() {

			@Override
			public void pullUpRefresh() {
				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					// The counter is advanced before the request is sent. If that page fails,
					// getErrorData moves it back.
					pageIndex++;
					initData(pageIndex);
				} else {
					mPullToRefreshListView.onPullupRefreshComplete();
					Toast.makeText(mActivity,
							"请检查网络设置", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void pullDownRefresh() {
				if (NetworkUtil.isNetworkAvailable(mActivity)) {
					// Rows are cleared right away, before the response arrives, and then page 1 is
					// loaded again.
					scenicLists.clear();
					initData(1);
				} else {
					mPullToRefreshListView.onPulldownRefreshComplete();
				}
			}
		});

	}
	/**
	 * 请求服务器
	 *
	 * @param index
	 *            页数
	 */
	private void initData(final int index) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_size", "10");// 大小
		params.put("page_index", index + "");// 页数
		// A theme code of '0' is sent as an empty theme_code. Any other code is sent unchanged.
		if (theme_code.equals("0")) {
			params.put("theme_code", "");
		} else {
			params.put("theme_code", theme_code);
		}
		mVolleyUtils.postStringMethod(mActivity, MyConstant.NEW_ABROAD_PRODUCT_LIST, params, new CallBackData() {

			@Override
			public void getStringData(String string) {
				// A page-1 response replaces the list and resets the counter, so paging after a
				// reload starts again from 2.
				if (index == 1) {
					scenicLists.clear();
					pageIndex = 1;
				}
				Log.v("境外", string);

				try {
					JSONObject json = new JSONObject(string);
					JSONArray ja = json.getJSONArray("data");
					if (index == 1) {
						// Only the first page's raw array is saved, under the key
						// scenicForeignArray.
						mCache.put("scenicForeignArray", ja);
					}

					if (ja.length() == 0) {
						Toast.makeText(mActivity,"没有更多数据", Toast.LENGTH_SHORT).show();
					}
					// Fields this response lacks (city, prices, address, services) are set to 0 or
					// empty strings. destination_name sets both the product name and the scenic
					// name.
					for (int i = 0; i < ja.length(); i++) {
						Product product = new Product();
						product.setComment_count(ja.getJSONObject(i).getInt("comment_count"));
						product.setBrowse_count(ja.getJSONObject(i).getInt("browse_count"));
						product.setSale_count(ja.getJSONObject(i).getInt("sale_count"));

						product.setProductName(ja.getJSONObject(i).getString("destination_name"));
						product.setProductPic(ja.getJSONObject(i).getString("destination_title_pics"));
						product.setScenicLevel(ja.getJSONObject(i).getString("destination_level"));
						product.setScenicName(ja.getJSONObject(i).getString("destination_name"));
						product.setScenicCode(ja.getJSONObject(i).getString("destination_id"));
						product.setCar_service(0);
						product.setScenic_draw(0);
						product.setCityName("");
						product.setMarketPrice("");
						product.setGiveIntegral("");
						product.setSalesPrice("");
						product.setAddress("");
						scenicLists.add(product);
					}
					scenicListAdapter.notifyDataSetChanged();
					// The page number decides which indicator to stop: page 1 ends the pull-down
					// indicator, and later pages end the pull-up one.
					if (index == 1) {
						mPullToRefreshListView.onPulldownRefreshComplete();
					} else {
						mPullToRefreshListView.onPullupRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getObjectData(JsonModel jsonModel) {
			}

			@Override
			public void getErrorData(VolleyError error) {
				Toast.makeText(mActivity, VolleyErrorHelper.getMessage(error,mActivity),
						Toast.LENGTH_LONG).show();
				if (index == 1) {
					mPullToRefreshListView.onPulldownRefreshComplete();
				} else {
					// The counter is rolled back only if it still points at the failed page. For
					// example, if page 3 fails, pageIndex goes from 3 to 2, so the next pull-up
					// asks for page 3 again.
					if (pageIndex == index) {
						pageIndex--;
					}
					mPullToRefreshListView.onPullupRefreshComplete();
				}

			}

			@Override
			public void internetError(String netStatu) {
			}
		});
	}

}
