/*
 * Builds the home tab, which has a banner ViewPager, two product ListViews and a theme GridView.
 * With a network, each section comes from its own POST request; offline, it comes from JSON cached
 * under a fixed key. Every success callback first replaces the cached JSON for its key and then
 * calls the same parse method the offline branch uses, so live and cached data render the same
 * way. The parse methods clear and refill the lists the adapters were built on, notify the adapter
 * and resize the view. initView must therefore run before any parse, because parsing touches the
 * adapters and the views it creates.
 */
package com.lanvilor.cits.newapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.activity.MainActivity;
import com.lanvilor.cits.newapp.home.adapter.BannerlAdapter;
import com.lanvilor.cits.newapp.home.adapter.HomeFirstAdapter;
import com.lanvilor.cits.newapp.home.adapter.HomeSecAdapter;
import com.lanvilor.cits.newapp.home.adapter.ThemeListAdapter;
import com.lanvilor.cits.newapp.home.bean.AvdEntity;
import com.lanvilor.cits.newapp.home.bean.DistEntity;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.serach.activity.SearchDataActivity;
import com.lanvilor.cits.newapp.theme.acticity.ThemeListActivity;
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
 * 新的首页导航--首页：轮播活动、精选推荐、热门产品、主题推荐
 */
public class FragmentHome extends Fragment implements View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; initView and every parse method find their children
	 * through it.
	 */
	private View view;
	/**
	 * Host activity saved in onAttach. It is later cast to MainActivity and BaseActivity, so this
	 * fragment only works inside an activity of those types.
	 */
	private Activity mActivity;
	/**
	 * Window manager of the host, handed to all three adapters in initView.
	 */
	private WindowManager wm;
	/**
	 * Created in onAttach, so it already exists when onCreateView starts the requests.
	 */
	private VolleyUtils mVolleyUtils;
	/**
	 * Holds the four section responses under "bannerData", "firstDataJO", "secondDataJO" and
	 * "thirdDataJO". Each is written on a successful response and read only when offline.
	 */
	private ACache mCache;

	private ViewPager mViewPager;
	private ListView lv_home_first, lv_home_sec;
	private GridView gv_home_buttom;
	/**
	 * These four lists are the same instances the adapters receive. Parse methods must therefore
	 * clear and add in place; assigning a new list would leave the adapters showing the old one.
	 */
	private List<AvdEntity> avdEntitys = new ArrayList<AvdEntity>();
	private List<ProductEntity> firstProducts = new ArrayList<ProductEntity>();
	private List<ProductEntity> secProducts = new ArrayList<ProductEntity>();
	private List<DistEntity> distEntities = new ArrayList<DistEntity>();
	private HomeFirstAdapter homeFirstAdapter;
	private HomeSecAdapter homeSecAdapter;
	private ThemeListAdapter themeListAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mVolleyUtils = new VolleyUtils();
	}

	/**
	 * The window manager and the cache both need mActivity, which onAttach has already set because
	 * it runs before onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wm = mActivity.getWindowManager();
		mCache = ACache.get(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container, false);
		initView();
		// 有网请求数据，无网显示缓存
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			// The four requests are independent and may finish in any order; each callback only
			// touches its own list, cache key and view.
			initBannerData();
			initFirstData();
			initSecData();
			initThirdData();
		} else {
			try {
				// Each cached section is checked and parsed on its own, so a missing key skips
				// just that section. All four share one try block, so a JSONException in one
				// section stops the sections after it.
				if (mCache.getAsJSONObject("bannerData") != null) {
					parseBannerData(mCache.getAsJSONObject("bannerData"));
				}
				if (mCache.getAsJSONObject("firstDataJO") != null) {
					parseProductData(mCache.getAsJSONObject("firstDataJO"), firstProducts, lv_home_first);
				}
				if (mCache.getAsJSONObject("secondDataJO") != null) {
					parseProductData(mCache.getAsJSONObject("secondDataJO"), secProducts, lv_home_sec);
				}
				if (mCache.getAsJSONObject("thirdDataJO") != null) {
					parseThemeData(mCache.getAsJSONObject("thirdDataJO"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 首次进入弹出活动
		if (mActivity.getSharedPreferences("isEventFirst", Context.MODE_PRIVATE).getBoolean("event_first", true)) {
			((MainActivity) mActivity).eventDialog();
		}
		return view;
	}

	/**
	 * Each adapter is bound to its still-empty list here, so later parses only need to refill the
	 * list and notify.
	 */
	private void initView() {
		view.findViewById(R.id.tv_home_search).setOnClickListener(this);
		mViewPager = (ViewPager) view.findViewById(R.id.carrousel_viewPager);
		lv_home_first = (ListView) view.findViewById(R.id.lv_home_first);
		lv_home_sec = (ListView) view.findViewById(R.id.lv_home_sec);
		gv_home_buttom = (GridView) view.findViewById(R.id.gv_home_buttom);
		homeFirstAdapter = new HomeFirstAdapter(mActivity, firstProducts, wm);
		lv_home_first.setAdapter(homeFirstAdapter);
		homeSecAdapter = new HomeSecAdapter(mActivity, secProducts, wm);
		lv_home_sec.setAdapter(homeSecAdapter);
		themeListAdapter = new ThemeListAdapter(mActivity, distEntities, wm);
		gv_home_buttom.setAdapter(themeListAdapter);

		lv_home_sec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The network is checked at click time because the list may be showing cached data
				// while offline. position indexes secProducts directly, since that list backs the
				// adapter.
				if (!NetworkUtil.isNetworkAvailable(mActivity)) {
					ToastUtil.show(mActivity, "请检查网络设置");
				} else {
					Intent intent = new Intent(mActivity, ProductInfo.class);
					intent.putExtra("productId", secProducts.get(position).getProductId());
					startActivity(intent);
				}
			}
		});
		gv_home_buttom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same click-time network check as the product list. The chosen theme's fields are
				// passed as extras to ThemeListActivity.
				if (!NetworkUtil.isNetworkAvailable(mActivity)) {
					ToastUtil.show(mActivity, "无网络连接");
				} else {
					Intent intent = new Intent(mActivity, ThemeListActivity.class);
					intent.putExtra("themeSubName", distEntities.get(position).getThemeName());
					intent.putExtra("themeEngName", distEntities.get(position).getThemeEngName());
					intent.putExtra("introPic", distEntities.get(position).getIntroPic());
					intent.putExtra("themeId", distEntities.get(position).getThemeId());
					intent.putExtra("productCount", distEntities.get(position).getProductCount());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 轮播活动
	 */
	private void initBannerData() {
		// This request sends an empty parameter map.
		HashMap<String, String> map = new HashMap<String, String>();
		mVolleyUtils.postStringRequest(mActivity, Constants.SERVER_IP + "/communicateAPI/listActivity.html", map,
				new ResultCallBack() {
					@Override
					public void getStringData(String result) {
						try {
							// The response is cached as soon as it is valid JSON, before parsing.
							// If it lacks a "result" array, parseBannerData throws here, and the
							// cached copy will make offline mode throw the same way.
							JSONObject jsonObject = new JSONObject(result);
							mCache.remove("bannerData");
							mCache.put("bannerData", jsonObject);
							parseBannerData(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Network errors are ignored, so the banner keeps whatever it already shows,
					// which is nothing on a first load.
					@Override
					public void getErrorData(VolleyError error) {
					}
				});
	}

	/**
	 * Every entry must carry all five string keys. getString throws on a missing key, which
	 * abandons the loop with the list partly refilled and no adapter set.
	 */
	private void parseBannerData(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		avdEntitys.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			AvdEntity avdEntity = new AvdEntity();
			avdEntity.setActivityType(jsonObject2.getString("activityType"));
			avdEntity.setActivityURL(jsonObject2.getString("activityURL"));
			avdEntity.setActivityName(jsonObject2.getString("activityName"));
			avdEntity.setActivityDesc(jsonObject2.getString("activityDesc"));
			avdEntity.setListPic(jsonObject2.getString("listPic"));
			avdEntitys.add(avdEntity);
		}
		// 没有活动时不设置适配器（取余需要至少一条）
		if (avdEntitys.size() > 0) {
			// A new BannerlAdapter over the same avdEntitys list is set on every parse.
			mViewPager.setAdapter(new BannerlAdapter(avdEntitys, mActivity));
		}
	}

	/**
	 * 精选推荐
	 */
	private void initFirstData() {
		// The two product sections share getProductData and differ only in request parameters,
		// cache key and target list and view. This one sends "paging" "0" with no page size or
		// index, unlike initSecData.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchType", "5");
		map.put("searchWords", "");
		map.put("returnType", "3");
		map.put("paging", "0");
		getProductData(map, "firstDataJO", firstProducts, lv_home_first);
	}

	/**
	 * 热门产品
	 */
	private void initSecData() {
		// Asks for page index 0 with a page size of 10, so at most ten hot products fill
		// lv_home_sec.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchType", "3");
		map.put("searchWords", "");
		map.put("returnType", "3");
		map.put("paging", "1");
		map.put("pageSize", "10");
		map.put("pageIndex", "0");
		getProductData(map, "secondDataJO", secProducts, lv_home_sec);
	}

	/**
	 * The parameters are final so the anonymous callback can capture them. For example,
	 * initSecData passes "secondDataJO", secProducts and lv_home_sec, so the reply lands in that
	 * cache entry, list and view.
	 */
	private void getProductData(HashMap<String, String> map, final String cacheKey, final List<ProductEntity> products,
			final ListView listView) {
		mVolleyUtils.postStringRequest(mActivity, Constants.SERVER_IP + "/productAPI/getList.html", map,
				new ResultCallBack() {
					@Override
					public void getStringData(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							mCache.remove(cacheKey);
							mCache.put(cacheKey, jsonObject);
							parseProductData(jsonObject, products, listView);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getErrorData(VolleyError error) {
					}
				});
	}

	/**
	 * The listView's adapter must be a BaseAdapter built on the same products list; the two
	 * pairings made in initView meet this. The height is recalculated after notifying, so the
	 * resize sees the new rows.
	 */
	private void parseProductData(JSONObject jsonObject, List<ProductEntity> products, ListView listView)
			throws JSONException {
		// This throws before clearing if "result" is missing, so the list then keeps its previous
		// rows.
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		products.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject2 = jsonArray.getJSONObject(i);
			ProductEntity productEntity = new ProductEntity();
			productEntity.setProductId(jsonObject2.getString("productId"));
			productEntity.setProductName(jsonObject2.getString("productName"));
			productEntity.setProductSubName(jsonObject2.getString("productSubName"));
			productEntity.setListPic(jsonObject2.getString("listPic"));
			productEntity.setLowPrice(jsonObject2.getString("lowPrice"));
			products.add(productEntity);
		}
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		// 放在 ScrollView 里，按条目撑开高度
		((BaseActivity) mActivity).setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * 主题推荐
	 */
	private void initThirdData() {
		// Requests page index 0 with a page size of 6, so at most six themes reach the grid.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("searchType", "1");
		map.put("searchId", "3");
		map.put("returnType", "2");
		map.put("paging", "1");
		map.put("pageSize", "6");
		map.put("pageIndex", "0");
		mVolleyUtils.postStringRequest(mActivity, Constants.SERVER_IP + "/productAPI/getList.html", map,
				new ResultCallBack() {
					@Override
					public void getStringData(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							mCache.remove("thirdDataJO");
							mCache.put("thirdDataJO", jsonObject);
							parseThemeData(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getErrorData(VolleyError error) {
					}
				});
	}

	/**
	 * Follows the same clear, refill and notify pattern as parseProductData. It then calls
	 * BaseActivity's grid sizing helper with 3 on gv_home_buttom.
	 */
	private void parseThemeData(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		distEntities.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject temp = jsonArray.getJSONObject(i);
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
		// The GridView's adapter is a field here, so it is notified directly rather than through a
		// cast.
		themeListAdapter.notifyDataSetChanged();
		((BaseActivity) mActivity).calGridViewWidthAndHeigh(3, gv_home_buttom);
	}

	@Override
	public void onClick(View v) {
		// Only the search box is registered with this listener; it opens SearchDataActivity.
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
