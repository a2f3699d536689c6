/*
 * Shows a paged, pull-to-refresh list of inland scenic spots of type "2", filtered by a theme code
 * from the fragment's arguments. Creating the view sends the page-1 request and builds the list.
 * When the device is offline and a cached array exists, it also fills the list from the array
 * saved by an earlier page-1 response. Pull-down reloads page 1 and pull-up requests pageIndex +
 * 1. Each response is parsed into Product rows that are appended to scenicLists, which the adapter
 * shows. Tapping a row opens VacationLandDetailActivity with the spot code, but only when a
 * network is available.
 */
package com.lanvilor.cits.scenic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.scenic.adapter.NewScenicListAdapter;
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

public class ScenicInlandFragment extends BaseFragment {
	private Activity mActivity;
	private VolleyUtils mVolleyUtils;

	private RefreshListView mPullToRefreshListView;
	private NewScenicListAdapter scenicListAdapter;
	/**
	 * The adapter, the cache fallback and the response callback all write to and read from this
	 * one list.
	 */
	private List<Product> scenicLists = new ArrayList<Product>();
	/**
	 * Holds the last page requested. Pull-up increments it, a page-1 response resets it to 1, and
	 * a failed later page rolls it back.
	 */
	private int pageIndex = 1;
	private ACache mCache;
	/**
	 * Sent as scenic_type on every request from this fragment.
	 */
	private String scenicType = "2";
	private String theme_code;
	private static ScenicInlandFragment scenicInlandFragment;

	/**
	 * Stores theme_code in the arguments bundle so that onCreate can read it back, including after
	 * the fragment is recreated.
	 */
	public static ScenicInlandFragment newInstence(String theme_code) {
		Bundle bundle = new Bundle();
		bundle.putString("theme_code", theme_code);
		scenicInlandFragment = new ScenicInlandFragment();
		scenicInlandFragment.setArguments(bundle);
		return scenicInlandFragment;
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
		// The page-1 request is sent first, even when offline. If a page-1 response arrives later,
		// it clears whatever the cache fallback below has put in the list.
		queryScenicSpots("" + scenicType, "", "", 1);
		initView();

		// 无网络时显示缓存的列表
		if (!NetworkUtil.isNetworkAvailable(mActivity)&&mCache.getAsJSONArray("scenicInlandArray") != null){
			// Rebuilds rows from the array saved by an earlier page-1 response, using the same
			// field mapping as queryScenicSpots.
			JSONArray scenicInlandArray=mCache.getAsJSONArray("scenicInlandArray");
			try {
				for (int i = 0; i < scenicInlandArray.length(); i++) {
					Product product = new Product();
					product.setProductName(scenicInlandArray.getJSONObject(i).getString("scenic_name"));
					product.setProductPic(scenicInlandArray.getJSONObject(i).getString("product_pic"));
					product.setCityName(scenicInlandArray.getJSONObject(i).getString("city_name"));
					product.setScenicLevel(scenicInlandArray.getJSONObject(i).getString("level"));
					product.setMarketPrice(scenicInlandArray.getJSONObject(i).getString("market_price"));
					product.setGiveIntegral(scenicInlandArray.getJSONObject(i).getString("give_integral"));
					product.setScenicName(scenicInlandArray.getJSONObject(i).getString("scenic_name"));
					product.setScenicCode(scenicInlandArray.getJSONObject(i).getString("scenic_spot_code"));
					product.setSalesPrice(scenicInlandArray.getJSONObject(i).getString("sales_price"));
					product.setCar_service(scenicInlandArray.getJSONObject(i).getInt("car_service"));
					product.setScenic_draw(scenicInlandArray.getJSONObject(i).getInt("scenic_draw"));
					product.setAddress(scenicInlandArray.getJSONObject(i).getString("address"));
					product.setComment_count(scenicInlandArray.getJSONObject(i).getInt("comment_count"));
					product.setBrowse_count(scenicInlandArray.getJSONObject(i).getInt("browse_count"));
					product.setSale_count(scenicInlandArray.getJSONObject(i).getInt("sale_count"));
					scenicLists.add(product);
				}
				scenicListAdapter.notifyDataSetChanged();
				// Stops the pull-down indicator, just as a live page-1 response would.
				mPullToRefreshListView.onPulldownRefreshComplete();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
					// Position 1 maps to scenicLists.get(0). The spot code is passed under the
					// extra key spotCode.
					intent.putExtra("spotCode", scenicLists.get(
								position - 1).getScenicCode());
						intent.setClass(getActivity(),
								VacationLandDetailActivity.class);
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
					// The counter is advanced before the request. If that page fails, getErrorData
					// rolls it back so the same page is asked for again.
					pageIndex++;
					queryScenicSpots(scenicType, "", "", pageIndex);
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
					// The list is not cleared here. The page-1 response clears it before adding
					// rows, so the old rows stay visible until then.
					queryScenicSpots(scenicType, "", "", 1);
				} else {
					mPullToRefreshListView.onPulldownRefreshComplete();
					Toast.makeText(mActivity,
							"请检查网络设置", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}
	/**
	 * 请求服务器
	 *
	 * @param spotType
	 *            景点类型
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @param page
	 *            页数
	 */
	private void queryScenicSpots(String spotType, String x, String y,
			final int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "10");// 大小
		params.put("pageIndex", page + "");// 页数
		params.put("scenic_type", spotType);
		// Every caller in this file passes empty strings for x and y, so position-x and position-y
		// are always sent empty.
		params.put("position-x", x);// 坐标
		params.put("position-y", y);// 坐标
		// A theme code of '0' is sent as an empty theme_code. Any other value is sent unchanged.
		if (theme_code.equals("0")) {
			params.put("theme_code", "");
		} else {
			params.put("theme_code", theme_code);
		}
		mVolleyUtils.postStringMethod(mActivity, MyConstant.NEW_PRODUCT_LIST, params, new CallBackData() {

			@Override
			public void getStringData(String string) {

				// A page-1 response replaces the list and resets the counter, so the next pull-up
				// asks for page 2.
				if (page == 1) {
					scenicLists.clear();
					pageIndex = 1;
				}
				Log.v("国内", string);

				try {
					JSONObject json = new JSONObject(string);
					JSONArray ja = json.getJSONArray("data");
					if (page == 1) {
						// Only page 1 is cached, under scenicInlandArray. onCreateView reads this
						// back when the device is offline.
						mCache.put("scenicInlandArray", ja);
					}

					if (ja.length() == 0) {
						Toast.makeText(mActivity,"没有更多数据", Toast.LENGTH_SHORT).show();
					}
					// scenic_spot_code becomes the scenic code that the click handler sends on. A
					// missing or non-numeric int field such as car_service throws JSONException,
					// and parsing stops at that entry.
					for (int i = 0; i < ja.length(); i++) {
						Product product = new Product();
						product.setProductName(ja.getJSONObject(i).getString("scenic_name"));
						product.setProductPic(ja.getJSONObject(i).getString("product_pic"));
						product.setCityName(ja.getJSONObject(i).getString("city_name"));
						product.setScenicLevel(ja.getJSONObject(i).getString("level"));
						product.setMarketPrice(ja.getJSONObject(i).getString("market_price"));
						product.setGiveIntegral(ja.getJSONObject(i).getString("give_integral"));
						product.setScenicName(ja.getJSONObject(i).getString("scenic_name"));
						product.setScenicCode(ja.getJSONObject(i).getString("scenic_spot_code"));
						product.setSalesPrice(ja.getJSONObject(i).getString("sales_price"));
						product.setCar_service(ja.getJSONObject(i).getInt("car_service"));
						product.setScenic_draw(ja.getJSONObject(i).getInt("scenic_draw"));
						product.setAddress(ja.getJSONObject(i).getString("address"));
						product.setComment_count(ja.getJSONObject(i).getInt("comment_count"));
						product.setBrowse_count(ja.getJSONObject(i).getInt("browse_count"));
						product.setSale_count(ja.getJSONObject(i).getInt("sale_count"));
						scenicLists.add(product);
					}
					scenicListAdapter.notifyDataSetChanged();
					// Page 1 ends the pull-down indicator, and any later page ends the pull-up
					// one.
					if (page == 1) {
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
				if (page == 1) {
					mPullToRefreshListView.onPulldownRefreshComplete();
				} else {
					// The counter is rolled back only if it still equals the failed page. For
					// example, pageIndex 4 fails and becomes 3, so the next pull-up retries page
					// 4. If a reload has already reset the counter to 1, it is left alone.
					if (pageIndex == page) {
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
