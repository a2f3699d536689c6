/*
 * Shows a paged list of scenic spots near the device's current position. Each load starts a
 * location request, and the first fix triggers a POST of the coordinates, page number, scenic type
 * and theme code. The JSON "data" array in the reply is turned into Product entries appended to
 * scenicLists, which backs the list adapter. Pulling down reloads page 1, pulling up asks for
 * pageIndex + 1, and the page-1 array is cached so it can be shown when the fragment opens
 * offline. Tapping a row opens the detail screen for that spot's code.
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
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 景区周边
 *
 */
public class ScenicNearbyFragment extends BaseFragment{
	/**
	 * Set in onAttach and used as the Context for the cache, location client, toasts and network
	 * checks, so onAttach must run before onCreate.
	 */
	private Activity mActivity;
	private ACache mCache;
	private View view;
	private RefreshListView mPullToRefreshListView;// 上拉刷新，下拉刷新
	/**
	 * The same list instance is handed to the adapter in initView, so it is changed in place and
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private List<Product> scenicLists = new ArrayList<Product>();
	private NewScenicListAdapter scenicListAdapter;
	private LocationClient mLocClient;// 定位SDK的核心类
	/**
	 * Highest page loaded so far: reset to 1 after a page-1 reply, raised on each pull-up, and
	 * lowered again when that page's request fails.
	 */
	private int pageIndex = 1;//请求数据第几页
	private VolleyUtils mVolleyUtils;
	/**
	 * Sent unchanged as the scenic_type parameter of every request.
	 */
	private String scenicType = "1";
	private String theme_code;
	/**
	 * Decides whether the first load in onCreateView shows a progress dialog; it becomes false
	 * after any successful reply, so a recreated view loads without the dialog.
	 */
	private boolean flag = true;
	
	/**
	 * Holds the most recently created instance; each newInstence call overwrites it.
	 */
	private static ScenicNearbyFragment scenicNearbyFragment = null;
	/**
	 * theme_code travels in the arguments Bundle and is read back in onCreate, so it is set before
	 * any request is built.
	 */
	public static ScenicNearbyFragment newInstence(String theme_code){
		Bundle bundle = new Bundle();
		bundle.putString("theme_code", theme_code);
		scenicNearbyFragment = new ScenicNearbyFragment();
		scenicNearbyFragment.setArguments(bundle);
		return scenicNearbyFragment;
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_scenic_list11, container,
				false);
		// Starts the location lookup even when offline; the listener only sends the request if the
		// network is available at the time the fix arrives.
		getBDlocation(flag,1);
		initView();
		// Offline with a cached page-1 array: the list is filled from the cache, using the same
		// field names the live parser reads, so something is shown without a server reply.
		if(!NetworkUtil.isNetworkAvailable(mActivity) && mCache.getAsJSONArray("scenicAroundArray") !=null){
			JSONArray jsonArray = mCache.getAsJSONArray("scenicAroundArray");
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						Product product = new Product();
						product.setProductName(jsonArray.getJSONObject(i).getString("scenic_name"));
						product.setProductPic(jsonArray.getJSONObject(i).getString("product_pic"));
						product.setCityName(jsonArray.getJSONObject(i).getString("city_name"));
						product.setScenicLevel(jsonArray.getJSONObject(i).getString("level"));
						product.setMarketPrice(jsonArray.getJSONObject(i).getString("market_price"));
						product.setGiveIntegral(jsonArray.getJSONObject(i).getString("give_integral"));
						product.setScenicName(jsonArray.getJSONObject(i).getString("scenic_name"));
						product.setScenicCode(jsonArray.getJSONObject(i).getString("scenic_spot_code"));
						product.setSalesPrice(jsonArray.getJSONObject(i).getString("sales_price"));
						product.setCar_service(jsonArray.getJSONObject(i).getInt("car_service"));
						product.setScenic_draw(jsonArray.getJSONObject(i).getInt("scenic_draw"));
						product.setAddress(jsonArray.getJSONObject(i).getString("address"));
						product.setComment_count(jsonArray.getJSONObject(i).getInt("comment_count"));
						product.setBrowse_count(jsonArray.getJSONObject(i).getInt("browse_count"));
						product.setSale_count(jsonArray.getJSONObject(i).getInt("sale_count"));
						scenicLists.add(product);
					}
					// Ends the pull-down indicator so the list does not stay in a refreshing state
					// after the cache is shown.
					scenicListAdapter.notifyDataSetChanged();
					mPullToRefreshListView.onPulldownRefreshComplete();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
		}
		return view;
	}

	private void initView() {
		mPullToRefreshListView = (RefreshListView) view.findViewById(R.id.pullToRefreshListView_scenic);
		scenicListAdapter = new NewScenicListAdapter(mActivity, scenicLists);
		mPullToRefreshListView.setAdapter(scenicListAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(NetworkUtil.isNetworkAvailable(mActivity)){
					Intent intent = new Intent();
					// The tapped position is one ahead of the list index, so row position 1 maps
					// to scenicLists entry 0.
					intent.putExtra("spotCode", scenicLists.get(position-1).getScenicCode());
					intent.setClass(getActivity(), VacationLandDetailActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mPullToRefreshListView.setRefreshListener(new RefreshListView.RefreshListener() {
			@Override
			public void pullUpRefresh() {
				if(NetworkUtil.isNetworkAvailable(mActivity)){
					// The page is incremented before the request so it can be passed along;
					// getErrorData steps it back if that page fails.
					pageIndex++;
					getBDlocation(false,pageIndex);
				}else{
					mPullToRefreshListView.onPullupRefreshComplete();
					Toast.makeText(mActivity, "请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void pullDownRefresh() {
				if(NetworkUtil.isNetworkAvailable(mActivity)){
					// A refresh always asks for page 1, and the old rows stay visible until the
					// reply clears them.
					getBDlocation(false,1);
				}else{
					mPullToRefreshListView.onPulldownRefreshComplete();
					Toast.makeText(mActivity, "请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 经纬度定位
	 * 获取当前位置信息
	 */
	private void getBDlocation(final boolean showProgress,final int pageNumber){
		// A new LocationClient is created on each call and replaces the field, which the listener
		// reads when it stops the client.
		mLocClient = new LocationClient(mActivity);
		LocationClientOption option = new LocationClientOption();
		// GPS is enabled and coordinates are requested in the bd09ll type; those values become
		// position-x and position-y.
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					String Longitude = location.getLongitude() + "";
					String latitude = location.getLatitude() + "";
					if(NetworkUtil.isNetworkAvailable(mActivity)){
						//获取经纬度信息成功之后请求景区数据列表
						queryScenicSpots(scenicType, Longitude, latitude,showProgress,pageNumber);
					}
					// Stopping after the first non-null fix means each getBDlocation call sends at
					// most one request.
					mLocClient.stop();
				}
				else {
					// A null location makes the client ask again instead of sending a request
					// without coordinates.
					mLocClient.requestLocation();
				}
			}
		});
		mLocClient.start();
	}
	
	
	/**
	 * 请求景区的列表数据
	 * @param scenicTyep 请求商品数据的类型
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	private void queryScenicSpots(String scenicTyep,String longitude,String latitude,final boolean showProgress,final int pageNumber){
		HashMap<String, String> hashParams = new HashMap<String, String>();
		// Pages hold 10 items, so pageNumber 3 asks for items 21 to 30.
		hashParams.put("pageSize", "10");
		hashParams.put("pageIndex", pageNumber+"");
		hashParams.put("scenic_type", scenicTyep);
		hashParams.put("position-x", longitude);
		hashParams.put("position-y", latitude);
		// A theme code of "0" is sent as an empty string.
		if(theme_code.equals("0")){
			hashParams.put("theme_code", "");
		}else{
			hashParams.put("theme_code", theme_code);
		}
		Log.v("around", hashParams.toString());
		// The dialog is opened only when showProgress is true, and both reply paths close it under
		// the same condition.
		if(showProgress){inintProgressDialog();}
		//POST方式，参数为字符串(String)类型
		mVolleyUtils.postStringMethod(mActivity , MyConstant.NEW_PRODUCT_LIST , hashParams, new CallBackData() {
			@Override
			public void getStringData(String result) {
				// The list is cleared only when the page-1 reply arrives, not when the request is
				// sent, so a failed refresh keeps the old rows.
				if(pageNumber == 1){
					scenicLists.clear();
					// After a refresh succeeds, the next pull-up asks for page 2 no matter how far
					// paging had gone before.
					pageIndex = 1;//列表显示的页数 每次刷新重头结束下拉
				}
				
				Log.v("周边", result);
				try {
					JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
					// Only the page-1 array goes into the cache, which is exactly what the offline
					// branch in onCreateView reads back.
					if(pageIndex == 1){
						mCache.put("scenicAroundArray", jsonArray);
					}
					// An empty page still runs the rest of the handler, so the indicator is ended
					// and the list is notified.
					if(jsonArray.length() == 0){
						Toast.makeText(mActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						Product product = new Product();
						product.setProductName(jsonArray.getJSONObject(i).getString("scenic_name"));
						product.setProductPic(jsonArray.getJSONObject(i).getString("product_pic"));
						product.setCityName(jsonArray.getJSONObject(i).getString("city_name"));
						product.setScenicLevel(jsonArray.getJSONObject(i).getString("level"));
						product.setMarketPrice(jsonArray.getJSONObject(i).getString("market_price"));
						product.setGiveIntegral(jsonArray.getJSONObject(i).getString("give_integral"));
						product.setScenicName(jsonArray.getJSONObject(i).getString("scenic_name"));
						product.setScenicCode(jsonArray.getJSONObject(i).getString("scenic_spot_code"));
						product.setSalesPrice(jsonArray.getJSONObject(i).getString("sales_price"));
						product.setCar_service(jsonArray.getJSONObject(i).getInt("car_service"));
						product.setScenic_draw(jsonArray.getJSONObject(i).getInt("scenic_draw"));
						product.setAddress(jsonArray.getJSONObject(i).getString("address"));
						product.setComment_count(jsonArray.getJSONObject(i).getInt("comment_count"));
						product.setBrowse_count(jsonArray.getJSONObject(i).getInt("browse_count"));
						product.setSale_count(jsonArray.getJSONObject(i).getInt("sale_count"));
						scenicLists.add(product);
					}
					scenicListAdapter.notifyDataSetChanged();
					// The indicator that is closed matches the gesture that started the request,
					// because page 1 comes only from a pull-down or the first load.
					if(pageNumber ==1){
						mPullToRefreshListView.onPulldownRefreshComplete();
					}else{
						mPullToRefreshListView.onPullupRefreshComplete();
					}
					if(showProgress){cancelProgressDialog();}
					flag = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void getErrorData(VolleyError arg0) {
				Toast.makeText(mActivity, VolleyErrorHelper.getMessage(arg0, mActivity), Toast.LENGTH_LONG).show();
				if(showProgress){cancelProgressDialog();}
				if(pageNumber == 1){
					mPullToRefreshListView.onPulldownRefreshComplete();
				}else{
					// Rolls back only if no later pull-up has moved pageIndex. For example, if
					// page 3 fails while pageIndex is 3, it returns to 2, and the next pull-up
					// asks for page 3 again.
					if(pageIndex == pageNumber){pageIndex--;}
					mPullToRefreshListView.onPullupRefreshComplete();
				}
			}
			@Override
			public void getObjectData(JsonModel jsonModel) {
				
			}
			@Override
			public void internetError(String errstr) {
			}
		});
	}
	
}
